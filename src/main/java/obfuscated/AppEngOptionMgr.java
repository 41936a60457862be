/*
 * Keeps the app's engineering and debug options, mostly in one encrypted SharedPreferences file
 * named after the package plus "_preferences_new". Many setters also push the new value into
 * GlobalSettingsAgent, the native layer through JNIBridge, or a UI controller, so the stored value
 * and the live value change together. The class is a lazily created singleton, and setContext must
 * run before most methods; a few getters fall back to PocApplication.appContext instead. It also
 * copies configuration files from the SD card into app storage, and gathers app files into a PTT
 * folder on external storage. That gathering is a fixed sequence: clear the file list, scan and
 * decrypt database copies, copy them on an AsyncTask, then delete the copies.
 */
package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Xml;
import android.widget.Toast;

import com.kn.jni.KN_GENERIC_API_ID;
import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;
import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.util.logger.AutoLogPublisherIntentService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class AppEngOptionMgr {
	/**
	 * Shared instance, created by getInstance on its first call and returned unchanged afterwards.
	 */
	public static AppEngOptionMgr instance = null;
	/**
	 * Set through setContext. Most methods dereference it directly; isLoggerEnabled,
	 * isConsoleEnabled, the macro getters, getAutoLogPublishState2 and a few others first replace
	 * a null value with PocApplication.appContext.
	 */
	public Context context = null;
	/**
	 * Reassigned by the email and auto-log methods every time they run; the other methods open the
	 * preferences into local variables instead.
	 */
	public SharedPreferences preferences = null;
	final private static String TAG = "com.pelvatix.pushtotalkplus.util.AppEngOptionMgr";
	/**
	 * Names of files under a "ptx" path found by checkFiles2 inside subdirectories of app storage;
	 * CopyPttFilesTask copies them from ptxFilesDir into the cbPTX folder.
	 */
	public final Vector<String> ptxFiles = new Vector<String>();
	/**
	 * Names of the other files found one level down by checkFiles2; CopyPttFilesTask copies them
	 * from sourceDir into the cbPTT folder.
	 */
	public final Vector<String> otherFiles = new Vector<String>();
	/**
	 * Plain file names, not paths, inside the app files directory, collected by checkFiles2.
	 * copyPttFilesToSdcard clears this list before each scan, and CopyPttFilesTask opens each
	 * entry with openFileInput.
	 */
	public final Vector<String> fileNames = new Vector<String>();
	/**
	 * Parent directory of the last non-ptx inner file recorded by checkFiles2; every entry of
	 * otherFiles is read from this one directory.
	 */
	public String sourceDir = null;
	public String ptxFilesDir = null;
	/**
	 * Fallback values for the stored email address and password, used when the preference has
	 * never been written; the setters update them before committing.
	 */
	public static String emailId = null;
	public static String emailPassword = null;

	/**
	 * Creates the instance on the first call; later calls return that same object, whose context
	 * may still be null until setContext runs.
	 */
	public static AppEngOptionMgr getInstance() {
		if (instance == null)
			instance = new AppEngOptionMgr();

		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when the state string equals MEDIA_MOUNTED, so removed, unmounted and
	 * read-only mounted storage all give false.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Rewrites kn_up_custom.xml with the given SMS address and server URLs.
	 */
	public void changeConfiguration(final String imsUrl, final String inetUrl,
			final String imsInetUrl) {
		// Builds the output path by appending the file name directly to the string from
		// getServiceId, so that string is used as a directory prefix and needs its own trailing
		// separator.
		Logger2.info(TAG, "-------------chageConfiguration()-------------");
		File file;
		FileOutputStream fileOutput = null;
		String Path = AppVersionInfo.getInstance().getServiceId() + "kn_up_custom.xml";
		file = new File(Path);
		try {
			// The old file is deleted and recreated so the serializer always writes into an empty
			// file instead of appending to earlier content.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e2) {
			Logger2.error(TAG,
					"-------------chageConfiguration(): Exception in create new File",
					e2);
		}

		try {
			// If the stream cannot be opened, fileOutput stays null and this failure is recorded
			// only in the debug log.
			fileOutput = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Logger2.debug(TAG, e1.toString());
		}
		XmlSerializer serialize = Xml.newSerializer();
		try {
			serialize.setOutput(fileOutput, "UTF-8");
			serialize.startDocument(null, null);
			serialize.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			// The document is one pocdefaults element with id 1 holding server-smsaddr with the
			// raw imsUrl, a server-url-cell group whose ims-url and inet-url both take the
			// formatted inetUrl, and server-url-wifi with the formatted imsInetUrl.
			serialize.startTag(null, "pocdefaults");
			serialize.attribute(null, "id", "1");
			serialize.startTag(null, "server-smsaddr");
			serialize.text(imsUrl);
			serialize.endTag(null, "server-smsaddr");
			serialize.startTag(null, "server-url-cell");
			serialize.startTag(null, "ims-url");
			serialize.text(getFormattedIpv6Address(inetUrl));
			serialize.endTag(null, "ims-url");
			serialize.startTag(null, "inet-url");
			serialize.text(getFormattedIpv6Address(inetUrl));
			serialize.endTag(null, "inet-url");
			serialize.endTag(null, "server-url-cell");
			serialize.startTag(null, "server-url-wifi");
			serialize.text(getFormattedIpv6Address(imsInetUrl));
			serialize.endTag(null, "server-url-wifi");
			serialize.endTag(null, "pocdefaults");
			serialize.endDocument();
			serialize.flush();
			// Closing here lets a failed flush or close reach the catch below; the second close in
			// the finally block then has no effect on an already closed FileOutputStream.
			fileOutput.close();
			Logger2.debug(TAG,
					"-------------chageConfiguration(): configfaration replaced---------------");
		} catch (Exception e) {
			Logger2.error(TAG,
					"-------------chageConfiguration(): Exception occured in wroting",
					e);
		} finally {
			// Runs on every path, so the stream is closed even when serializing throws halfway
			// through.
			closeQuietly(fileOutput);
		}
	}

	/**
	 * Wraps the host of an IPv6 URL in brackets; other URLs are returned as
	 * they are.
	 */
	public final String getFormattedIpv6Address(String imsUrl) {
		String groomedUrl = imsUrl;
		char[] ipv6CountArray = imsUrl.toCharArray();
		int ipv6Count = 0;

		for (char character : ipv6CountArray) {
			if (character == ':')
				ipv6Count++;
		}

		// More than four colons is the test for IPv6, because a scheme plus a port add at most two
		// colons to an IPv4 or host-name URL.
		if (ipv6Count > 4) {
			Logger2.debug(TAG,
					"-----getFormatedIPV6IpAddress() >> URL is a IPv6 Ip address -----");
			// Brackets are added only when neither bracket is present; a URL with both brackets is
			// returned as is, and one with a single bracket is only logged and returned unchanged.
			if (!imsUrl.contains("[") && !imsUrl.contains("]")) {
				StringBuilder urlBuilder = new StringBuilder(imsUrl);
				// The opening bracket goes right after "//"; if there is no "//", indexOf returns
				// -1 and the bracket lands at index 1.
				int positionOfUrlStart = urlBuilder.indexOf("//");
				urlBuilder.insert(positionOfUrlStart + 2, '[');
				// The closing bracket goes before the last colon, which the input is expected to
				// use for its port, so the colon and port stay outside the brackets.
				int positionOfUrlEnd = urlBuilder.lastIndexOf(":");
				urlBuilder.insert(positionOfUrlEnd, ']');
				groomedUrl = urlBuilder.toString();
			} else if (imsUrl.contains("[") && !imsUrl.contains("]")) {
				Logger2.debug(TAG,
						"-----chageConfiguration() >> Warning!! Malformed Ip address -----");
			} else if (!imsUrl.contains("[") && imsUrl.contains("]")) {
				Logger2.debug(TAG,
						"-----chageConfiguration() >> Warning!! Malformed Ip address -----");
			} else {
				groomedUrl = imsUrl;
			}
		} else {
			Logger2.debug(TAG,
					"-----getFormatedIPV6IpAddress() >> URL is not a IPv6 Ip address -----");

			groomedUrl = imsUrl;
		}

		return groomedUrl;
	}

	/**
	 * Reads the fake.crosscarrier flag with a default of false; any exception, including one from
	 * a null context, also yields false.
	 */
	public boolean isCrossCarrierSettingsEnabled() {
		boolean boolValue = false;

		try {
			Logger2.info(TAG,
					"------------- isCrossCarrierSettingsEnabled() -------------");
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			boolValue = preferences.getBoolean("fake.crosscarrier", false);
		} catch (Exception e) {
			Logger2.error(TAG,
					"-----------isFakeCrossCarrierSettingsEnabled(): Error in reading shared preference",
					e);
		}

		Logger2.debug(TAG, "--------- isFakeCrossCarrierSettingsEnabled : " + boolValue);

		return boolValue;
	}

	/**
	 * The commit runs on a new thread, so the caller returns before the value is written. When
	 * context is null, nothing is stored and nothing is logged.
	 */
	public void setCrossCarrierSettingsEnabled(final boolean isEnabled) {
		Logger2.debug(TAG,
				"------------ setCrossCarrierSettingsEnabled() --------");

		Thread thread = new Thread(new Runnable() {
			public void run() {
				Thread.currentThread().setName(
						"setCrossCarrierSetttingsEnabled Thread");
				if (context != null) {
					try {
						boolean isCommitDone = EncryptedSharedPreferences.getPreferences(context,
								context.getPackageName() + "_preferences_new").edit().putBoolean("fake.crosscarrier", isEnabled)
								.commit();
						Logger2.debug(TAG,
								"------------ setCrossCarrierSettingsEnabled(): "
										+ "-------- set Is enabled = "
										+ isEnabled + "  Is commit success? "
										+ isCommitDone);
					} catch (Exception e) {
						Logger2.error(
								TAG,
								"------------ setCrossCarrierSettingsEnabled(): Exception while setting cross carrier settings enabled pref-----",
								e);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Description: set cross carrier info such as mcc, mnc in shared
	 * preference
	 *
	 * @param mcc
	 * @param mnc
	 * @param sid
	 * @param nid
	 */
	public void setCrossCarrierInfo2(final String mcc, final String mnc,
			final String sid, final String nid, final String deviceType) {
		Logger2.debug(TAG,
				"----- setCrossCarrierInfo() >> Setting cross carrier info preferences -----");

		// The five values go into one editor and one commit, so the presence manager refresh that
		// follows reads all the new values together, never a mix of old and new.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Thread.currentThread()
						.setName("setCrossCarrierInfo Thread");
				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("home.mcc", mcc);
				editor.putString("home.mnc", mnc);
				editor.putString("home.sid", sid);
				editor.putString("home.nid", nid);
				editor.putString("device_Type", deviceType);
				editor.commit();

				Logger2.debug(TAG,
						"----- setCrossCarrierInfo() >> Cross Carrier info set "
								+ "as MCC = " + mcc + ", MNC = " + mnc
								+ ", SID = " + sid + ", NID = " + nid
								+ ", DeviceType = " + deviceType + " -----");

				// Runs after commit returns so the refreshed cross-carrier data is taken from the
				// values just saved.
				UIController.getInstance().getPresenceManager().refreshCrossCarrierInfo();
			}
		});
		thread.start();
	}

	/**
	 * Stores the fake roaming location and passes it on to the native layer.
	 */
	public void setMccMnc(final String mcc, final String mnc,
			final String lac, final String cellId) {
		Logger2.debug(TAG,
				"----- setMccMnc() >> Setting roaming preferences -----");

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName("setMccMnc Thread");
				EncryptedSharedPreferences.getPreferences(context,
						context.getPackageName() + "_preferences_new").edit()
						.putString("mcc", mcc).putString("mnc", mnc)
						.putString("lac", lac).putString("cell_id", cellId).commit();
				if (GlobalSettingsAgent.getInstance().isRoamingEnabled()) {
					GlobalSettingsAgent.getInstance().setMcc(mcc);
					GlobalSettingsAgent.getInstance().setMnc(mnc);
					GlobalSettingsAgent.getInstance().setCurrentMcc(mcc);
					GlobalSettingsAgent.getInstance().setCurrentMnc(mnc);
				}
				// The native event is sent whether or not roaming is enabled; only the
				// GlobalSettingsAgent update above depends on that flag.
				JNIBridge.receivedEventString(12, mcc + ";" + mnc + ";" + lac
						+ ";" + cellId, "", -1L);
				Logger2.debug(TAG,
						"----- setMccMnc() >> Roaming prefs set as MCC = " + mcc
								+ ", MNC = " + mnc + " -----");
			}
		});
		thread.start();
	}

	/**
	 * Stores fake.roaming on a new thread. When the flag is turned off it also overwrites the
	 * current MCC and MNC in GlobalSettingsAgent and sends native event 12, built the same way as
	 * in setMccMnc, from four values of AppVersionInfo.
	 */
	public void setRoamingEnabled(final boolean isEnabled) {
		Logger2.debug(TAG, "------------ setRaomingEnabled() --------");

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Thread.currentThread().setName("setRoamingEnabled Thread");
				if (context != null) {
					try {
						boolean isCommitDone = EncryptedSharedPreferences.getPreferences(context, 
								context.getPackageName() + "_preferences_new").edit().putBoolean("fake.roaming", isEnabled).commit();
						Logger2.debug(TAG, "------------ setRaomingEnabled(): "
								+ "-------- set Is enabled = " + isEnabled
								+ "  Is commit success? " + isCommitDone);

						if (!isEnabled) {
							// The current values are first set to empty strings and then at once
							// to the values from getBssid and getMacAddress, in that order.
							GlobalSettingsAgent.getInstance().setCurrentMcc("");
							GlobalSettingsAgent.getInstance().setCurrentMnc("");

                            GlobalSettingsAgent.getInstance().setCurrentMcc(AppVersionInfo.getInstance().getBssid());
                            GlobalSettingsAgent.getInstance().setCurrentMnc(AppVersionInfo.getInstance().getMacAddress());
                            // Like setMccMnc, the four values are joined with semicolons into one
                            // string for event 12.
                            JNIBridge.receivedEventString(
                                    12, AppVersionInfo.getInstance().getBssid() + ";"
                                            + AppVersionInfo.getInstance().getMacAddress() + ";"
                                            + AppVersionInfo.getInstance().getWakeLockInfo() + ";"
                                            + AppVersionInfo.getInstance().getNetworkMode(), "", -1L);

						}
					} catch (Exception e) {
						Logger2.error(
								TAG,
								"------------ setRaomingEnabled(): Exception while setting roaming enabled pref-----",
								e);
					}
				}
			}

		});
		thread.start();

	}

	/**
	 * Stores the cstd.tool.preference flag synchronously. Only when commit succeeds does it start
	 * the thread that sends the two Bluetooth events; a null context returns early without writing
	 * anything.
	 */
	public void setCstdToolSupportPreference2(final boolean isEnabled) {
		try {
			if (this.context == null) {
				Logger2.debug(TAG,
						"----- setCstdToolSupportPreference() >> Warning! Context is Null -----");
				return;
			}

			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(this.context, 
					this.context.getPackageName() + "_preferences_new");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("cstd.tool.preference", isEnabled);

			if (editor.commit()) {
				Logger2.debug(TAG,
						"----- setCstdToolSupportPreference() >> CSTD pref successfully added. Value = "
								+ isEnabled + "-----");

				// Reconnects the Bluetooth headset so the new setting takes effect
				Thread restartBTThread = new Thread(new Runnable() {
					public void run() {
						Thread.currentThread().setName(
								"setCstdToolSupportPreference Thread");
						// The events are sent only while UiEventStateMachine reports state 2; in
						// any other state the new value is stored but nothing is resent.
						if (UiEventStateMachine.getInstance().getState() == 2) {
							BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
									.getDefaultAdapter();
							if (mBluetoothAdapter == null) {
								// Device does not support Bluetooth
								Logger2.debug(TAG,
										"----- onReceiveBtEvent() >> Bluetooth adapter instance in NULL ----");
								return;
							} else {
								// When enabling, the sequence needs the adapter to be switched on;
								// when disabling, it needs AppVersionInfo to report a connected
								// headset.
								if (isEnabled) {
									if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
										// Event 2 is sent with 0, then after a 500 ms pause with
										// 1; the pause keeps the two events apart, and an
										// interrupt only cuts the wait short.
										KapMessenger.getInstance().sendEvent(2, "", 0);

										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

										KapMessenger.getInstance().sendEvent(2, "", 1);
									}
								} else {
									if (AppVersionInfo
											.getInstance()
											.getBluetoothHeadsetState() == BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) {
										KapMessenger.getInstance().sendEvent(2, "", 0);

										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

										KapMessenger.getInstance().sendEvent(2, "", 1);
									}
								}
							}
						}
					}

				});
				restartBTThread.start();

			} else {
				Logger2.debug(TAG,
						"----- setCstdToolSupportPreference() >> CSTD pref commit failed!-----");
			}
		} catch (Exception e) {
			Logger2.debug(TAG, "" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns false for a null context, a missing value or any exception while reading the
	 * preference.
	 */
	public boolean isCstdToolSupportEnabled() {
		boolean isEnabled = false;
		try {
			if (this.context == null) {
				Logger2.debug(TAG,
						"----- isCSTDToolSupportEnabled() >> Warning! Context is Null -----");
				return false;
			}

			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(this.context, 
					this.context.getPackageName() + "_preferences_new");
			isEnabled = preferences.getBoolean("cstd.tool.preference", false);

			Logger2.debug(TAG, "----- isCSTDToolSupportEnabled() >> Is Enabled = "
					+ isEnabled + " -----");

		} catch (Exception e) {
			Logger2.debug(TAG, "" + e.getMessage());
			e.printStackTrace();
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * Decrypts backup copies of the CDE databases.
	 */
	public void sqliteDbDecryption2() {
		try {
			if (((Build.VERSION.SDK_INT < 23) && (Build.VERSION.SDK_INT < 23))) {
				Logger2.debug(TAG,
						"sqliteDbDecryption()>> CDE Sqlite DB Decryption using IMIE");
			} else {
				String privatePath = new File(context.getFilesDir()
						.getAbsolutePath()).getPath()
						+ "/";
				// Decryption is skipped when a source database is missing, so the native call
				// never runs on a backup that was not made.
				if (!backupDbFiles()) {
					return;
				}

				// The first path is the master database copy and the second the other copy, both
				// built from the same privatePath prefix with a trailing slash.
				ApiManager.getInstance().callingSetCdeGenericApiForString(
						KN_GENERIC_API_ID.KN_GENERIC_API_ID_DEC_DB.swigValue(),
						privatePath + "fenmezoMasterP2T_DC.db",
						privatePath + "fenmezoP2T_DC.db");
				Logger2.debug(TAG,
						"sqliteDbDecryption() CDE Sqlite DB Decryption done");
			}
		} catch (Exception e) {
			Logger2.debug(TAG, "sqliteDbDecryption()>> Error! CDE Sqlite DB Decryption");
			e.printStackTrace();
		}
	}

	/**
	 * This function backup the CDE DB files.
	 */
	public boolean backupDbFiles() {
		// Copies each of two databases X.db in the app files directory to X_DC.db, deleting any
		// earlier copy first. Returns false as soon as one source is missing, leaving copies
		// already made in place. An I/O error is only printed, and the loop goes on to the next
		// file.
		Vector<String> dbFiles = new Vector<String>();
		dbFiles.add("fenmezoMasterP2T");
		dbFiles.add("fenmezoP2T");
		int filesSize = dbFiles.size();

		for (int i = 0; i < filesSize; i++) {
			String srcFile = dbFiles.elementAt(i) + ".db";
			String destFile = dbFiles.elementAt(i) + "_DC.db";

			File file = new File(context.getFilesDir().getAbsolutePath());
			String sourcePath = file.getPath() + "/" + srcFile;
			String destPath = file.getPath() + "/" + destFile;

			InputStream in = null;
			OutputStream out = null;
			try {
				File filecopy = new File(destPath);
				if (filecopy.exists()) {
					filecopy.delete();
				}
				File src = new File(sourcePath);
				if (!src.exists()) {
					Logger2.debug(TAG, "Error! DB file not exist" + sourcePath);
					return false;
				}
				in = new FileInputStream(sourcePath);
				out = new FileOutputStream(destPath);

				byte[] buffer = new byte[1024];
				int read;
				// Copies in 1024-byte chunks until read returns -1 at end of file.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();

				File f = new File(destPath);
				// The output stream is flushed and closed only after the copy file is confirmed to
				// exist; the finally block closes both streams on every other path.
				if (!f.exists()) {
					Logger2.debug(TAG,
							"sqliteDbDecryption()>> Backup DB file creation issue!:"
									+ destFile);
					return false;
				} else {
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
		}
		return true;
	}

	/**
	 * Deletes the two _DC copies made by backupDbFiles if they exist. CopyPttFilesTask calls it
	 * after copying so the copies do not stay in app storage.
	 */
	public void deleteDbCopies() {
		try {
			File file = new File(context.getFilesDir().getAbsolutePath());

			Vector<String> dbFiles = new Vector<String>();
			dbFiles.add("fenmezoMasterP2T_DC.db");
			dbFiles.add("fenmezoP2T_DC.db");
			int filesSize = dbFiles.size();

			for (int i = 0; i < filesSize; i++) {
				String srcFile = dbFiles.elementAt(i);

				// creating string with all DB file path
				String filePath = file.getPath() + "/" + srcFile;
				File lfile = new File(filePath);
				if (lfile.exists()) {
					lfile.delete();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores logger.enable and sets the GlobalSettingsAgent fields isRinging and
	 * isSettingsDataGivenToUiFlag to the same value. It starts Logger2 if needed and finally tells
	 * UIController whether to log to file. A failed commit is only logged; the in-memory flags and
	 * the UI change still follow.
	 */
	public void setLoggerEnabled2(boolean isEnabled) {
		try {
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			boolean isPreferenceAdded = preferences.edit()
					.putBoolean("logger.enable", isEnabled).commit();

			Logger2.debug(TAG, "------ setLoggerEnabled(): set isEnabled = " + isEnabled
					+ "; Is shared pref commit success? " + isPreferenceAdded
					+ "--------");
		} catch (Exception e) {
			Logger2.debug(TAG,
					"------------ setLoggerEnabled(): Commit failed!-----");
		}
        GlobalSettingsAgent.isRinging = isEnabled;

        GlobalSettingsAgent.isSettingsDataGivenToUiFlag = isEnabled;

		// Logger2 is initialised only once per process. The session header and feature list below
		// are written only on the call that starts it, so turning logging off and on again does
		// not repeat them.
		if (isEnabled && !Logger2.isInitialized() && context != null) {

			// Start Logger
            Logger2.init(
					AppVersionInfo.getInstance().getServiceId(), context);

			Logger2.debug(TAG,
					"---------------------------- New Log Session ------------------------");
			Logger2.debug(
					TAG,
					"---------------------------- AppEngOptionMgr init logs ------------------------");

			StringBuilder featureLogBuilder = new StringBuilder();
			// A fixed list of feature names, where most values are literals and the rest come from
			// FeatureFlags fields, logged as one multi-line entry.
			featureLogBuilder
					.append("----- Feature enabled details:")
					.append("\n").append("bleSupported:true")
					.append("\n").append("btAccessorySupported:true")
					.append("\n").append("crossCarrierSupported:true")
					.append("\n")
					.append("drxChangeSupported:false")
					.append("\n")
					.append("forceDataSupported:" + FeatureFlags.forceDataSupported)
					.append("\n").append("ipV6Supported:true")
					.append("\n").append("mobileApiSupported:true")
					.append("\n").append("pagerModeSupported:false")
					.append("\n").append("pdrTestClientSupported:false")
					.append("\n")
					.append("smsOnlyActivationSupported:false")
					.append("\n").append("uiStatsSupportedphase1:true")
					.append("\n").append("uiStatsSupportedphase2:true")
					.append("\n").append("vibrateCallSupported:true")
					.append("\n").append("wifiIpV6Supported:true")
					.append("\n").append("wiredAccessorySupported:true")
					.append("\n").append("fipsSupported:true")
					.append("\n").append("PocAppStateToCDE:true")
					.append("\n")
					.append("securityFeatureSupported:true")
					.append("\n")
					.append("launcherConfigSupported:false")
					.append("\n")
					.append("immediateReconnectSupported:true")
					.append("\n").append("isCBClient:" + FeatureFlags.isCbClient)
					.append("\n").append("sfBitSupported:true")
					.append("\n").append("PMODealSupported: false")
					.append("\n")
					.append("callPrioritySupported: " + FeatureFlags.callPrioritySupported)
					.append("\n")
					.append("pttKeyUserAssignSupported: " + FeatureFlags.pttKeyUserAssignSupported)
					.append("\n")
					.append("audioProfileSupported: " + FeatureFlags.audioProfileSupported)
					.append("\n")
					.append("accessoryCompatibilitySupported: " + FeatureFlags.accessoryCompatibilitySupported)
					.append("\n")
					.append("javaTimersSupported: " + FeatureFlags.javaTimersSupported)
					.append("\n")
					.append("subLCDSupported: " + FeatureFlags.subLcdSupported)
					.append("\n").append("cellularIpv4Supported: true")
					.append("\n").append("pttKeyAssignmentSupported: false")
					.append("\n")
					.append("isWifiOnlyActivationSupported: false")
					.append("\n").append("isPOCAccountSyncEnabledtrue")
					.append("\n").append("isBackgroundModeSupportedtrue")
					.append("\n").append("callPermissiontrue")
					.append("\n").append("isSimpleUI" + FeatureFlags.isSimpleUi)
					.append("\n").append("isFetchConfigInfotrue")
					.append("\n").append("lMRSubscriberIndentification:true")
					.append("\n").append("isAppRestartFeatureSupported:true")
					.append("\n")
					.append("cblFipsSupported:" + FeatureFlags.cblFipsSupported)
					.append("\n").append("RESTbasedCGP:false")
					.append("\n").append("RESTbasedPTX:" + FeatureFlags.restBasedPtx)
					.append("\n").append("isMovetoBackDelaySupported:")
					.append("\n").append("true").append("\n")
					.append("clientCertChange:").append("\n").append("false")
					.append("\n").append("clientConfigChange:false")
					.append("\n").append("isPLTPlayToneEnabled:true")
					.append("\n").append("isTabletCCFeatureEnabled:true")
					.append("\n").append("isIDENSwGwSupported:false")
					.append("\n").append("tonePlayMode:true")
					.append("\n")
					.append("oneTouchPttKeyAction:" + FeatureFlags.oneTouchPttKeyAction).append("\n")
					.append("android_N_Supported:true").append("\n")
					.append("deeplinkingPhase2:false").append("\n")
					.append("nonTouchSpeedDial:" + FeatureFlags.nonTouchSpeedDial)
					.append("\n").append("isCODP3FeatureEnabledPhase3:true")
					.append("\n").append("isCODFeatureEnabled:true")
					.append("\n").append("downloadMgrSupported:false")
					.append("\n")
					.append("volumeSliderSupported:" + FeatureFlags.volumeSliderSupported)
					.append("\n").append("ptxSupported:" + FeatureFlags.ptxSupported)
					.append("\n").append("isEulaUpdateSupported:true")
					.append("\n").append("isConvergedClient:true")
					.append("instaDrxSupported:true").append("\n")
					.append("InCallTones:" + FeatureFlags.inCallTones).append("\n")
					.append("NetworkTones:true").append("\n")
					.append("\n").append("NativeDialerSpeedDialEnabled:"
							+ FeatureFlags.nativeDialerSpeedDialEnabled).append("\n")
					.append("enhanceLoudness:true").append("\n")
					.append("ipV4FilterSupported:false")
					.append("\n").append("ipV4FallbackSupported:false")
					.append("\n").append("isCBSRoamingSupported:false")
					.append("\n")
					.append("isCBSAPNSupported:" + FeatureFlags.cbsApnSupported)
					.append("\n")
					.append("languageSupport:" + FeatureFlags.languageSupport)
					.append("\n").append("isEXTJSEnabled:false")
					.append("\n").append("isPTXOverInet: true")
					.append("\n").append("isStealthModeEnabled :" + FeatureFlags.stealthModeEnabled)
					.append("\n").append("scanTalkBackSupport:true")
					.append("\n")
					.append("isUADFeatureEnabled"
							+ FeatureFlags.uadFeatureEnabled).append("\n")
					.append("emrCallnAlertsSupported:" + FeatureFlags.emrCallnAlertsSupported)
					.append("\n")
					.append("isStatusMessageEnabled:" + FeatureFlags.statusMessageEnabled)
					.append("\n")
					.append("isPTXSIPPushMessageSupported:" + FeatureFlags.ptxSipPushMessageSupported)
					.append("\n")
					.append("isActivationViaCode:" + FeatureFlags.activationViaCode)
					.append("\n")
					.append("isPortingViaLCMS:" + FeatureFlags.portingViaLcms)
					.append("\n")
					.append("playIncallToneUsingSoundPool:" + FeatureFlags.playIncallToneUsingSoundPool)
					.append("\n")
					.append("isNativeDialerSpeedDialEnabled:" + FeatureFlags.nativeDialerSpeedDialEnabled)
					.append("\n")
					.append("javaTimersSupported :" + FeatureFlags.javaTimersSupported)
					.append("isEnhancedStatusMessageSupportedtrue")
					.append("isLocReportingSupported :true")
					.append("\n")
					.append("isFileTypeValidationSupported:true")
					.append("\n")
					.append("isHookSignallingSupported: true")
					.append("\n")
					.append("isFullDuplexSupported: true")
					.append("\n")
					.append("isCopyZipSupported: false")
					.append("\n")
					.append("isMcPttBannerSupported: true")
					.append("\n")
					.append("isQuickCallSupported:" + FeatureFlags.globalFeatureQuickCallSupport);


			Logger2.debug(TAG, featureLogBuilder.toString());

			Logger2.debug(
					TAG,
					"--------------- Build Version UI--- "
							+ context
									.getString(R.string.app_platform_version_tag));

		}

		UIController.getInstance().setLogToFile(isEnabled);
	}

	/**
	 * Changes only the in-memory flag without storing it. That flag is the default isLoggerEnabled
	 * returns while logger.enable has never been written.
	 */
	public void setLoggerEnabledFlag(boolean isEnabled) {
		GlobalSettingsAgent.isRinging = isEnabled;
	}

	/**
	 * Returns the stored logger.enable value, or GlobalSettingsAgent.isRinging when the key has
	 * never been written.
	 */
	public boolean isLoggerEnabled() {
		if (context == null)
			context = PocApplication.appContext;

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		return preferences.getBoolean("logger.enable", GlobalSettingsAgent.isRinging);
	}

	/**
	 * Stores console.enable, mirrors it into GlobalSettingsAgent.isFalseStub, and tells
	 * UIController to log to the console or not. setLogLevel applies a new level right away only
	 * while isFalseStub is true.
	 */
	public void setPrintLogToConsoleEnabled2(boolean isEnabled) {
		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		boolean isPreferenceAdded = preferences.edit()
				.putBoolean("console.enable", isEnabled).commit();

		Logger2.debug(TAG,
				"------ setPrintLogToConsoleEnabled(): set isEnabled = "
						+ isEnabled + "; Is shared pref commit success? "
						+ isPreferenceAdded + "--------");

		GlobalSettingsAgent.isFalseStub = isEnabled;

		UIController.getInstance().setLogToConsole(isEnabled);
	}

	public boolean isConsoleEnabled() {
		if (context == null)
			context = PocApplication.appContext;

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		// Returns the stored console.enable value, or GlobalSettingsAgent.isFalseStub when the key
		// has never been written.
		return preferences.getBoolean("console.enable", GlobalSettingsAgent.isFalseStub);
	}

	/**
	 * Writes the default values of the secret settings.
	 *
	 * @return whether the values were committed
	 */
	public boolean setDefaultSecretValues2() {
		// Writes every default into one editor so a single commit either stores all of them or
		// none. Returns false for a null context, an exception or a failed commit.
		Logger2.debug(TAG, "setDefaultSecretValues()");
		boolean isCommitDone = false;
		if (context != null) {
			try {

				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("fake.roaming", false);
				// The logger and console defaults are copied from the current in-memory flags, not
				// from fixed values.
				editor.putBoolean("logger.enable", GlobalSettingsAgent.isRinging);
				editor.putBoolean("console.enable", GlobalSettingsAgent.isFalseStub);
				// The email values are read back through getEmailId and getEmailPassword, so a
				// stored address and password survive the reset, and only missing ones take the
				// static defaults.
				editor.putString(
						"com.pelvatix.pushtotalkplus.autolog.publisher.email.address",
						getEmailId());
				editor.putString(
						"com.pelvatix.pushtotalkplus.autolog.publisher.email.password",
						getEmailPassword());
				editor.putInt("log.level",3);
				// The current auto-log state is read first and written back as its decimal string,
				// the format getAutoLogPublishState2 parses.
				editor.putString("autoLogPublish",
						String.valueOf(getAutoLogPublishState2()));
				editor.putString("mcc", "");
				editor.putString("mnc", "");
				editor.putString("lac", "");
				editor.putString("cell_id", "");

				// set default value for cstd tool preference
				editor.putBoolean("cstd.tool.preference", false);

				editor.putBoolean("audio.debug", false);
				// The key "audio.mode " ends with a space; setAudioModePref, getAudioModePref2,
				// resetAudioParams and getSecretSettingsData2 use the identical string, so any
				// change must be made in all of them at once.
				editor.putInt("audio.mode ",
						DeviceSpecificConfiguration.getDefaultAudioMode());
				editor.putInt("audio.source",
						DeviceSpecificConfiguration.getDefaultAudioSource());
				editor.putInt("audio.stream",
						DeviceSpecificConfiguration.getDefaultAudioStream2());
				isCommitDone = editor.commit();

				Logger2.debug(TAG,
						"setDefaultSecretValues() >> Is commit success? "
								+ isCommitDone);

			} catch (Exception e) {
				Logger2.error(TAG,
						"setDefaultSecretValues() >> Exception while setting default secret values");
			}
		} else {
			Logger2.debug(TAG, "setDefaultSecretValues() >> AppEngOptionMgr is NULL");
		}
		return isCommitDone;
	}

	public String getEmailId() {

		Logger2.info(TAG, "getEMAIL_ID()");

		String emailAdd = null;

		try {
			// Refreshes the shared preferences field on every call; the static emailId is the
			// default when the key was never written. Returns null if the preferences cannot be
			// opened.
			preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			emailAdd = preferences
					.getString(
							"com.pelvatix.pushtotalkplus.autolog.publisher.email.address",
							emailId);

		} catch (Exception e) {
			Logger2.error(TAG,
					"getEMAIL_ID() >> Error while retrieving shared preference ",
					e);
		}

		return emailAdd;
	}

	public void setEmailId(String emailAdd) {

		String EMAIL_ID = emailAdd;
		try {
			// The static fallback is updated before committing, so later reads see the new address
			// even if the commit fails.
			emailId = emailAdd;
			preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(
					"com.pelvatix.pushtotalkplus.autolog.publisher.email.address",
					EMAIL_ID);
			boolean isEmailAddressPrefAdded = editor.commit();

			if (isEmailAddressPrefAdded) {
				Logger2.debug(TAG,
						"setEMAIL_ID() >> Email Id successfully added to Shared preference");
			} else {
				Logger2.debug(TAG,
						"setEMAIL_ID() >> Shared preference failed to add Email Id");
			}
		} catch (Exception e) {
			Logger2.error(TAG, "setEMAIL_ID() >> Exception while setting email Id", e);
		}
	}

	public String getEmailPassword() {

		Logger2.debug(TAG, "getEMAIL_PASSWD()");

		String emailPass = null;

		try {

			// Same pattern as getEmailId, with the static emailPassword as the default and null on
			// an exception.
			preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			emailPass = preferences
					.getString(
							"com.pelvatix.pushtotalkplus.autolog.publisher.email.password",
							emailPassword);

		} catch (Exception e) {
			Logger2.error(TAG,
					"getEMAIL_PASSWD() >> Exception while retrieving shared preference",
					e);
		}

		return emailPass;
	}

	public void setEmailPassword(String emailPass) {
		try {
			Logger2.debug(TAG, "setEMAIL_PASSWD()");

			// The static fallback is updated before committing, so later reads see the new value
			// even if the commit fails.
			emailPassword = emailPass;
			preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(
					"com.pelvatix.pushtotalkplus.autolog.publisher.email.password",
					emailPass);
			boolean isEmailPasswordPrefAdded = editor.commit();

			if (isEmailPasswordPrefAdded) {
				Logger2.debug(TAG,
						"setEMAIL_PASSWD() >> Email password successfully added to Shared preference");
			} else {
				Logger2.debug(TAG,
						"setEMAIL_PASSWD() >> Shared preference failed to add Email password");
			}
		} catch (Exception e) {
			Logger2.error(TAG,
					"setEMAIL_PASSWD() >> Exception while setting email id preference",
					e);
		}
	}

	/**
	 * Starts copying the configuration files from the SD card.
	 */
	public boolean copyCfgFileFromSdcard() {
		try {
			Logger2.debug(TAG, "-------copyCfgFilefromSDCARD()-----");
			// Returns true as soon as the copy task is scheduled, not when copying has finished.
			// The string result of copyConfigFilesFromSdcard is discarded by the task, so failures
			// appear only in the log.
			if (isSdCardMounted()) {
				new CopyConfigToSdTask().execute();
				return true;
			}
			Logger2.debug(TAG,
					"------copyCfgFilefromSDCARD(): SD card not available------");
			return false;
		} catch (Exception e) {
			Logger2.error(TAG, "------copyCfgFilefromSDCARD(): Error------", e);
			return false;
		}
	}

	/**
	 * Description: copies the configuration files from the SD card to internal
	 * memory
	 * @return String
	 */
	public final String copyConfigFilesFromSdcard() {
		Logger2.debug(TAG, "Entering copyConfigFilefromSDCARD()");
		String fileName;
		// Copies five fixed files from the PTT folder of the SD card into the app files directory,
		// in array order. Returns "success" only when all five are copied. It returns "failed" at
		// the first file that cannot be read or that still exists internally, leaving files copied
		// before it in place.
		String status = "";
		try {
			String[] EMLFiles;
			EMLFiles = new String[] { "/kn_up_custom.xml",
					"/kn_up_custom_fenmezo.xml",
					"/kn_up_config_7_4.xml",
					"/kn_kodiakincludedcacert.pem", "/fenmezoP2T.db",
					 };
			// The bound of 5 has to match the number of entries in EMLFiles; adding or removing a
			// name needs this number changed too.
			for (int index = 0; index < 5; index++) {
				fileName = EMLFiles[index];
				File file = new File(this.context.getFilesDir().getAbsolutePath()
						+ fileName);
				File sdFile = new File(ApiAgent.getOrCreateInstance().getSdCardPath() + "/PTT" + fileName);
				// An existing internal file is deleted only when the SD copy is readable.
				// Otherwise it stays, and the exists check below then stops the loop with
				// "failed".
				if (file.isFile() && sdFile.canRead()) {
					Logger2.debug(TAG, "File " + fileName
							+ " is already exist; deleting it");
					if (!file.delete()) {
						Logger2.debug(TAG, "Unable to delete file " + fileName);
					}
				}

				File newFile = new File(this.context.getFilesDir()
						.getAbsolutePath() + fileName);
				Logger2.debug(TAG, "newFile : " + fileName + "--And exists?"
						+ newFile.exists());
				if (!newFile.exists()) {
					Logger2.debug(TAG,
							"started writing file contents from external memory to internal "
									+ fileName);
					InputStream inputStream = null;
					OutputStream outputStream = null;
					try {
						inputStream = new FileInputStream(sdFile);
						outputStream = new FileOutputStream(newFile);
						byte[] buffer = new byte[1024];
						int len;
						// Reads in 1024-byte chunks; read returns -1 at end of file and a positive
						// count otherwise, so the > 0 test ends the loop only at end of file.
						while ((len = inputStream.read(buffer)) > 0) {
							outputStream.write(buffer, 0, len);
						}
						inputStream.close();
						outputStream.flush();
						outputStream.close();
					} catch (FileNotFoundException e1) {
						Logger2.debug(TAG, "FileNotFoundException =" + e1.toString());
						status = "failed";
						return status;
					} catch (IOException e2) {
						Logger2.debug(TAG, "IOException =" + e2.toString());
						status = "failed";
						return status;
					} finally {
						closeQuietly(inputStream);
						closeQuietly(outputStream);
					}
					status = "success";
				} else {
					Logger2.debug(
							TAG,
							"File Already exist in internal memory, so not writing "
									+ newFile.getName());
					// Returning here skips all remaining names, so one file that is still present
					// internally stops the whole copy.
					status = "failed";
					return status;
				}
			}
		} catch (Exception emlEx) {
			status = "failed";
			Logger2.error(TAG, "--------copyConfigFilefromSDCARD()--------",
					emlEx.toString());
		}
		return status;
	}


	/**
	 * Description: The class extending AsyncTask and copy the configuration
	 * files from external memory to internal memory
	 */
	public class CopyConfigToSdTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			Logger2.debug(TAG,
					"-------copyConfigFiletoSDCARD.doInBackground()-----");
			try {
				copyConfigFilesFromSdcard();
			} catch (Exception e) {
				Logger2.error(TAG,
						"-------copyConfigFiletoSDCARD.doInBackground()-----",
						e);
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger2.debug(TAG,
					"-------copyConfigFiletoSDCARD.doInBackground(): file copying completed -----");
		}
	}

	/**
	 * Description: copy the files to SDCard/root/PTT directory from data
	 * storage
	 */
	public boolean copyPttFilesToSdcard() {
		// Clears fileNames, deletes an old shared zip and scans the app files on the calling
		// thread, then copies on a background task. Returns true once that task is scheduled; a
		// missing SD card gives false, and a SecurityException shows a toast about the storage
		// permission.
		Logger2.debug(TAG, "-----copyPttFilesToSDcard()-------");
		boolean status = false;
		try {
			if (isSdCardMounted()) {
                if(fileNames!=null)
				 fileNames.clear();
				deleteOldZips();
				// The scan has to finish before the task starts, because the task only reads
				// fileNames, otherFiles and ptxFiles and never fills them.
				checkFiles2();
				// From API 11 on, the task runs on the shared thread pool so it is not queued
				// behind other tasks on the default serial executor.
				if (Build.VERSION.SDK_INT >= 11) {
					new CopyPttFilesTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, null);
				} else {
					new CopyPttFilesTask().execute();
				}
				status = true;
			} else {
				Logger2.debug(TAG,
						"------copyPttFilesToSDcard(): SD card not available------");
			}
		} catch (SecurityException se2) {
            Toast.makeText(context, "Write_External_Storage Permission in settings is disabled", Toast.LENGTH_SHORT).show();
			Logger2.debug(TAG, "copyPTTLogs SecurityException" + se2.toString());
			se2.printStackTrace();
		} catch (Exception e) {
			Logger2.error(TAG, "------copyPttFilesToSDcard(): Error------", e);
		}
		return status;
	}

	/**
	 * Description: The class extending AsyncTask and copy all the app
	 * related files from data storage to SDCard/root/PTT
	 */
	public class CopyPttFilesTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			Logger2.debug(TAG, "------CopyPttFilesAsyncTask.doInBackground()------");
			try {
				// The destination root is the string from AppVersionInfo.getNetworkName followed
				// by "/PTT/"; the older folder there is first removed recursively, so no earlier
				// output is left behind.
				String SdCardPath = AppVersionInfo.getInstance()
						.getNetworkName() + "/PTT/";

				callDeleteExistingPttFolder(SdCardPath);

				File pttFolder = new File(SdCardPath);
				if (pttFolder.exists()) {
					Logger2.debug(
							TAG,
							"------ CopyPttFilesAsyncTask.doInBackground(): The directory is already exists; deleting the Directory ------");
					// After the recursive delete the folder normally no longer exists; this plain
					// delete only succeeds on an empty folder and just logs when it fails.
					if (!pttFolder.delete()) {
						Logger2.debug(
								TAG,
								"------ CopyPttFilesAsyncTask.doInBackground(): Unable to delete directory ------");
					}
				}
				pttFolder.mkdirs();
				if (!pttFolder.isDirectory()) {
					Logger2.debug(TAG,
							"------ CopyPttFilesAsyncTask.doInBackground(): Directory may not exist------");
				}
				int totalFiles = fileNames.size();
				Logger2.debug(TAG,
						"------- CopyPttFilesAsyncTask.doInBackground(): Number of Files = "
								+ totalFiles + "-------");
				for (int i = 0; i < totalFiles; i++) {
					String fileName = fileNames.elementAt(i);
					// The decrypted _DC copies are written under plain .db names on external
					// storage; the master copy also takes a different base name from its source.
					// Other files keep their names.
					if (fileNames.elementAt(i)
							.contains("fenmezoMasterP2T_DC.db")) {
						fileName = "kodiakMasterP2T" + ".db";
					}

					if (fileNames.elementAt(i).contains("fenmezoP2T_DC.db")) {
						fileName = "fenmezoP2T" + ".db";
					}

					Logger2.debug(TAG,
							"---- CopyPttFilesAsyncTask.doInBackground(): Copying File <"
									+ i + ">, File Name = " + SdCardPath
									+ fileName + "------");

					// The source is the bare name from fileNames, opened inside the app files
					// directory, while the destination uses the possibly renamed name.
					copyFile(context, fileNames.elementAt(i), SdCardPath + fileName);
				}

				// Only CB clients copy the files found in subdirectories, into cbPTT and cbPTX
				// folders under the same root; each group is read from the single directory
				// checkFiles2 recorded for it.
				if (FeatureFlags.isCbClient) {
					int totalPttFile;
					int totalPtxFile;

					totalPttFile = otherFiles.size();
					totalPtxFile = ptxFiles.size();

					if (totalPttFile > 0) {
						String cbPttFilePath = AppVersionInfo
								.getInstance().getNetworkName()
								+ "/PTT/cbPTT/";
						File cbPttFile = new File(cbPttFilePath);

						if (cbPttFile.exists()) {
							Logger2.debug(
									TAG,
									"------ CopyPttFilesAsyncTask.doInBackground(): The directory is already exists; deleting the Directory ------");
							if (!cbPttFile.delete()) {
								Logger2.debug(
										TAG,
										"------ CopyPttFilesAsyncTask.doInBackground(): Unable to delete directory ------");
							}
						}

						cbPttFile.mkdirs();

						for (int i = 0; i < totalPttFile; i++) {
							Logger2.debug(
									TAG,
									"---- CopyPttFilesAsyncTask.doInBackground(): Copying File <"
											+ i + ">, File Name = " + SdCardPath
											+ otherFiles.elementAt(i)
											+ "------");

							// Each entry of otherFiles is joined to sourceDir, the parent recorded
							// for the last such file, so all of these files are expected to share
							// one directory.
							copyFileAndScan(sourceDir + "/"
									+ otherFiles.elementAt(i), cbPttFilePath
									+ otherFiles.elementAt(i));
						}
					}

					if (totalPtxFile > 0) {
						String cbPtxFilePath = AppVersionInfo
								.getInstance().getNetworkName()
								+ "/PTT/cbPTX/";
						File cbPtxFile = new File(cbPtxFilePath);

						if (cbPtxFile.exists()) {
							Logger2.debug(
									TAG,
									"------ CopyPttFilesAsyncTask.doInBackground(): The directory is already exists; deleting the Directory ------");
							if (!cbPtxFile.delete()) {
								Logger2.debug(TAG,
										"------ CopyPttFilesAsyncTask.doInBackground(): Unable to delete directory ------");
							}
						}

						cbPtxFile.mkdirs();

						for (int i = 0; i < totalPtxFile; i++) {
							Logger2.debug(
									TAG,
									"---- CopyPttFilesAsyncTask.doInBackground(): Copying File <"
											+ i + ">, File Name = " + SdCardPath
											+ ptxFiles.elementAt(i)
											+ "------");

							// Each ptx file is read from ptxFilesDir, the parent recorded for the
							// last ptx file, so these files are expected to share one directory
							// too.
							copyFileAndScan(
									ptxFilesDir + "/"
											+ ptxFiles.elementAt(i),
									cbPtxFilePath
											+ ptxFiles.elementAt(i));
						}
					}
				}

				Logger2.debug(
						TAG,
						"------ CopyPttFilesAsyncTask.doInBackground(): Copying of files Completed ------ ");

			} catch (Exception e) {
				Logger2.error(
						TAG,
						"------ CopyPttFilesAsyncTask.doInBackground(): error in copying files ------"
								+ e);
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger2.debug(TAG,
					"------CopyPttFilesAsyncTask.onPostExecute(): ------");
			UIController.getInstance().getCallPolicy().onLogsCopied();
			deleteDbCopies();
		}
	}

	/**
	 * Description: Adding all files to fileNames
	 */
	public final void checkFiles2() {
		// When CDE initialisation is done, the databases are decrypted into _DC copies first, so
		// the scan below finds them and lists them for copying.
		if (UiEventStateMachine.getInstance().isCdeInitDone()) {
			getInstance().sqliteDbDecryption2();
		}

		Logger2.debug(TAG, "------checkFiles()------");
		try {
			File dir = new File(context.getFilesDir()
					.getAbsolutePath());
			// listFiles returns null when the directory cannot be read; the loop then throws, the
			// catch below logs it, and fileNames stays empty.
			File[] fileList = dir.listFiles();
			for (File file : fileList) {
				String fileName = null;
				String absolutePath = file.getAbsolutePath();
				fileName = absolutePath.substring(absolutePath
						.lastIndexOf("/") + 1);

				// Recordings (names containing .amr, .wav or .opus) are skipped, and so are the
				// two original database files on API 23 and later or after the database key
				// change. A copy such as X_DC.db does not contain the text X.db, so the decrypted
				// copies still pass the filter.
				if (fileName != null
						&& !fileName.contains(".amr")
						&& !fileName.contains(".wav")
						&& !fileName.contains(".opus")
						&& (!((fileName.contains("fenmezoP2T.db") || fileName
								.contains("fenmezoMasterP2T.db")) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)))
						&& (!((fileName.contains("fenmezoP2T.db") || fileName
								.contains("fenmezoMasterP2T.db")) && (GlobalSettingsAgent.getInstance().isDbKeyChangeDone())))) {
					if (file.isFile()) {
						Logger2.debug(TAG, "-----checkFiles(): File NAME: "
								+ fileName + "------");
						fileNames.add(fileName);
					} else if (file.isDirectory() && FeatureFlags.isCbClient) {
						Logger2.debug(TAG, "-----checkFiles(): isDirectory " + fileName
								+ "------");
						File[] childrenInner = new File(absolutePath)
								.listFiles();

						for (File fileInner : childrenInner) {
							String innerFileName = null;
							String innerPath = fileInner.getAbsolutePath();
							innerFileName = innerPath.substring(innerPath
									.lastIndexOf("/") + 1);

							if (fileInner.isFile()) {
								// The test is on the whole path, so any file whose path contains
								// "ptx" anywhere goes to ptxFiles, and each such file overwrites
								// ptxFilesDir with its parent.
								if (innerPath.contains("ptx")) {
									ptxFilesDir = fileInner.getParent();
									ptxFiles.add(innerFileName);
								} else {
									sourceDir = fileInner.getParent();
									otherFiles.add(innerFileName);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger2.error(TAG, "Exception in checkFiles : " + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Description: copy a file from data storage to the given path and let the
	 * media scanner know about it
	 *
	 * @param fileName
	 */
	public final void copyFile(Context context, String fileName, String Path) {
		// Reads fileName from app storage through the context argument, writes it to Path, then
		// asks the media scanner through this.context to index the new file. Errors are logged and
		// both streams are closed in every case.
		Logger2.debug(TAG, "-------copyFile()-----");

		InputStream in = null;
		OutputStream out = null;
		try {
			File outputFile = new File(Path);
			if (outputFile.exists())
				outputFile.delete();

			// If the earlier delete failed, the file still exists here, so the copy is skipped and
			// only the already-exists message is logged.
			File File = new File(Path);
			if (!File.exists()) {
				Logger2.debug(TAG, "--- Writing ---" + fileName);

				in = context.openFileInput(fileName);
				out = new FileOutputStream(outputFile);

				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				in.close();

				out.flush();
				out.close();
				// API 19 and later get a scan request for the single file; older versions get
				// ACTION_MEDIA_MOUNTED with the file URI.
				if (Build.VERSION.SDK_INT >= 19) {
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(File);
					mediaScanIntent.setData(contentUri);
					this.context.sendBroadcast(mediaScanIntent);
				} else {

					this.context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(File)));
				}
			} else
				Logger2.debug(TAG, "------copyFile(): file " + File.getName()
						+ " already exist------");

		} catch (Exception e) {
			Logger2.error(TAG, "------copyFile()-----", e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Description: copy a file to the given path and let the media scanner
	 * know about it
	 */
	public void copyFileAndScan(String inputFilePath, String outputFilePath) {
		// Copies between two absolute paths, overwriting any existing output, then requests a
		// media scan like copyFile. A missing input file is only printed, and nothing is written
		// in that case.
		InputStream in = null;
		OutputStream out = null;
		try {
			File outputFile = new File(outputFilePath);
			in = new FileInputStream(inputFilePath);
			out = new FileOutputStream(outputFile);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			if (Build.VERSION.SDK_INT >= 19) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(outputFile);
				mediaScanIntent.setData(contentUri);
				context.sendBroadcast(mediaScanIntent);
			} else {

				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(outputFile)));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException es) {
			es.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Closes a stream that may be null, printing instead of throwing an IOException so cleanup in
	 * finally blocks cannot replace an earlier exception.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description: delete the given PTT folder with all its contents
	 */
	public final void callDeleteExistingPttFolder(String SdCardPath) {
		// Removes the folder and everything in it through FileUtils.deleteDirectory; a folder that
		// does not exist is left alone, and an IOException is only printed.
		Logger2.debug(TAG, "-------DeleteExistPTTFolder-----");
		File existingPttFolder = new File(SdCardPath);
		try {
			if (existingPttFolder.exists()) {
				FileUtils.deleteDirectory(existingPttFolder);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description: deletes an old shared log zip from the PTT_LOGS directory
	 */
	public final void deleteOldZips() {
		// Deletes at most one file in PTT_LOGS whose name contains both "SHARE" and ".zip",
		// stopping at the first match. A missing directory makes listFiles return null, and the
		// resulting exception is only logged.
		Logger2.debug(TAG, "----- DeleteOldZips() Entered-----");
		try {
			File dir = new File(context.getFilesDir()
					.getAbsolutePath() + "/PTT_LOGS");
			File[] fileList = dir.listFiles();

			for (File file : fileList) {
				String fileName = null;
				String absolutePath = file.getAbsolutePath();
				fileName = absolutePath.substring(absolutePath
						.lastIndexOf("/") + 1);

				if (fileName.contains("SHARE") && fileName.contains(".zip")) {
					file.delete();
					Logger2.debug(TAG, "----- DeleteOldZips() >> deleted file-----"
							+ fileName);
					break;
				}
			}
			Logger2.debug(TAG, "----- DeleteOldZips() Exit-----");

		} catch (Exception e) {
			e.printStackTrace();
			Logger2.debug(TAG, "----- DeleteOldZips() >> Error! " + e.getMessage());
		}
	}

	/**
	 * Description: Setting the value of the Audio Mode
	 *
	 * @param audioModeValue
	 */
	public void setAudioModePref(int audioModeValue) {

		if (context != null) {
			try {
				Logger2.debug(TAG, "---- setAudioModePref -------- " + audioModeValue);
				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");
				preferences.edit().putInt("audio.mode ", audioModeValue).commit();
			} catch (Exception e) {
				Logger2.debug(TAG, "---- setAudioModePref failed -----");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description: Setting the value of the Audio Source
	 *
	 * @param audioSourceValue
	 */
	public void setAudioSourcePref(int audioSourceValue) {
		if (context != null) {
			try {
				Logger2.debug(TAG, "---- setAudioSourcePref -------- "
						+ audioSourceValue);
				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");
				preferences.edit().putInt("audio.source", audioSourceValue)
						.commit();
			} catch (Exception e) {
				Logger2.debug(TAG, "---- setAudioSourcePref failed -----");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description: Setting the value of the Audio Stream
	 *
	 * @param audioStreamVolume
	 */
	public void setAudioStreamPref(int audioStreamVolume) {
		if (context != null) {
			try {
				Logger2.debug(TAG, "---- setAudioStreamPref -------- "
						+ audioStreamVolume);
				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");
				preferences.edit()
						.putInt("audio.stream", audioStreamVolume).commit();
			} catch (Exception e) {
				Logger2.debug(TAG, "---- setAudioStreamPref failed -----");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description: Getting the value of the Audio Mode preference
	 *
	 * @return audioMode.
	 */
	public int getAudioModePref2() {
		int audioMode = 0;
		try {
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			audioMode = preferences.getInt("audio.mode ",
					DeviceSpecificConfiguration.getDefaultAudioMode());
			Logger2.debug(TAG, " --------- getAudioModePref ??? ---------  " + audioMode);
		} catch (Exception e) {
			Logger2.error(TAG,
					"------------- getAudioModePref(): Exception while retrieving shared preference",
					e);
		}
		return audioMode;
	}

	/**
	 * Description: Getting the value of the Audio Source preference.
	 *
	 * @return audioSource.
	 */
	public int getAudioSourcePref() {
		SharedPreferences preferences;
		int audioSource = 0;
		try {
			preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			audioSource = preferences.getInt("audio.source",
					DeviceSpecificConfiguration.getDefaultAudioSource());
			Logger2.debug(TAG, "---- getAudioSourcePref -------- " + audioSource);

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return audioSource;
	}

	/**
	 * Description: Getting the value of the Audio Stream preference
	 *
	 * @return audioStream.
	 */
	public int getAudioStreamPref() {
		SharedPreferences preferences;
		int audioStream = 0;
		try {
			preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			audioStream = preferences.getInt("audio.stream",
					DeviceSpecificConfiguration.getDefaultAudioStream2());
			Logger2.debug(TAG, "---- getAudioStreamPref -------- " + audioStream);

		} catch (Exception e2) {
			Logger2.debug(TAG, "---- getAudioStreamPref failed -----");
			e2.printStackTrace();
		}
		return audioStream;
	}

	/**
	 * Description: Set Preference isAudioDebugging
	 *
	 * @param isAudioDebugging -
	 *            true or false
	 */
	public void setIsAudioDebugging(boolean isAudioDebugging) {
		if (context != null) {
			try {
				Logger2.debug(TAG, "---- setIsAudioDebugging -------- "
						+ isAudioDebugging);
				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");

				preferences.edit()
						.putBoolean("audio.debug", isAudioDebugging).commit();

				// Turning audio debugging off also restores the three audio values to their device
				// defaults, so values tried while debugging do not stay in effect.
				if (!isAudioDebugging) {
					resetAudioParams();
				}
			} catch (Exception e) {
				Logger2.debug(TAG, "---- setIsAudioDebugging failed -----");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description: This API returns status of audio debugging preference
	 *
	 * @return isAudioDebugEnabled -
	 * 		true or false
	 */
	public boolean isAudioDebuggingEnabled2() {
		boolean isAudioDebugEnabled = false;
		try {
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			isAudioDebugEnabled = preferences.getBoolean("audio.debug",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger2.debug(TAG,
				"isAudioDebuggingEnabled() >> Is audio debug mode active? "
						+ isAudioDebugEnabled);

		return isAudioDebugEnabled;

	}

	/**
	 * Description: This API resets the audio params to default in case audio
	 * debugging switched off.
	 */
	public void resetAudioParams() {
		// Writes the three device defaults in one editor so they are committed together; nothing
		// happens while context is null.
		Logger2.debug(TAG, "------------- reSetAudioParams() -----------");
		if (context != null) {
			try {
				SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
						context.getPackageName() + "_preferences_new");
				SharedPreferences.Editor edit = preferences.edit();
				edit.putInt("audio.mode ",
						DeviceSpecificConfiguration.getDefaultAudioMode());
				edit.putInt("audio.source",
						DeviceSpecificConfiguration.getDefaultAudioSource());
				edit.putInt("audio.stream",
						DeviceSpecificConfiguration.getDefaultAudioStream2());
				boolean audioModeReset = edit.commit();
				Logger2.debug(TAG,
						"------------- reSetAudioParams() : Reset Done ?-----------"
								+ audioModeReset);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description: set Preference MapType.
	 *
	 * @param mapType
	 */
	public void setMapType(int mapType) {

		if (context != null) {
			Logger2.debug(TAG, "---- setMapType -------- " + mapType);
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			preferences.edit().putInt("engMapType", mapType).commit();
		}
	}

	public int getMapType() {
		int mapType = 0;
		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		mapType = preferences.getInt("engMapType", 0);
		Logger2.debug(TAG, "---- getMapType -------- " + mapType);
		return mapType;
	}

	public void setFakeLte(boolean fakeLte) {

		if (context != null) {
			try {

				boolean b = false;

				b = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
						.edit().putBoolean("fakelte", b).commit();
				Logger2.debug(TAG, "---- setFakeLTE : -------- set Value is---------- "
						+ fakeLte + "Comment is " + b);

			} catch (Exception e) {
				Logger2.debug(TAG, "---- setMissCallAlertEnabled failed -----");
				e.printStackTrace();
			}
		}

	}

	public synchronized boolean isFakeLteEnabled2() {

		boolean isFakeLteEnabled = false;

		try {
			isFakeLteEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
					.getBoolean("fakelte", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger2.debug(TAG, "----- isFakeLteEnabled() -----" + isFakeLteEnabled);

		return false;
	}

	/**
	 * Reads fake.roaming, with false both as the default and on any exception.
	 */
	public synchronized boolean isFakeRoamingSettingsEnabled2() {

		boolean isFakeRoamingSettingsEnabled = false;
		try {
			Logger2.info(TAG,
					"------------- isFakeRoamingSettingsEnabled() -------------");
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			isFakeRoamingSettingsEnabled = preferences.getBoolean("fake.roaming", false);
		} catch (Exception e) {
			Logger2.error(TAG,
					"-----------FakeRoamingSettingsEnabled(): Error in reading shared preference",
					e);
		}

		return isFakeRoamingSettingsEnabled;
	}

	/**
	 * Returns the stored text "true" or "false", or "uninitialized" when it was never written or
	 * reading fails, so callers can tell an unset value apart from "false".
	 */
	public String getRootDetectMacro2() {

		String rootDetectPref = "uninitialized";
		Logger2.debug(TAG, "------ getRootDetectMacro() called --------");

		try {
			if(context == null){
				context = PocApplication.appContext;
			}
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			rootDetectPref = preferences
					.getString("root.detect.macro", "uninitialized");

			Logger2.debug(TAG, "------ getRootDetectMacro() rootDetectMacro ="
					+ rootDetectPref);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootDetectPref;
	}

	/**
	 * The preference is committed before the app is restarted 3000 ms later, so the new process
	 * reads the new value; the root-detect alarm and its API timeout timer are stopped first.
	 */
	public void setRootDetectMacroAndRestart(boolean isRootDetectMacroEnabled) {

		setRootDetectMacroPref2(isRootDetectMacroEnabled);

		RootDetector.getInstance().stopRootDetectAlarm2();
		RootDetector.getInstance().cancelApiReqTimeoutTimer();

		CallWindowController.getInstance().restartApp(true, 3 * 1000);
	}

	public void setRootDetectMacroPref2(boolean isEnabled) {
		Logger2.debug(TAG, "------ setRootDetectMacroPref() called --------");
		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		boolean isPreferenceAdded = false;

		// The flag is stored as the text "true" or "false", not as a boolean, to match
		// getRootDetectMacro2 and its "uninitialized" default.
		isPreferenceAdded = (isEnabled) ? preferences.edit()
				.putString("root.detect.macro", "true").commit() : preferences.edit()
				.putString("root.detect.macro", "false").commit();

		Logger2.debug(TAG, "------ setRootDetectMacroPref(): set isEnabled = "
				+ isEnabled + "; Is shared pref commit success? "
				+ isPreferenceAdded + "--------");
	}

	/**
	 * Like getRootDetectMacro2, returns "true", "false" or "uninitialized" for the screenshot
	 * setting.
	 */
	public String getScreenShotNotAllowedMacro2() {

		String screenShotPref = "uninitialized";
		Logger2.debug(TAG, "------ getScreenShotNotAllowedMacro() called --------");

		try {
			if(context == null){
				context = PocApplication.appContext;
			}
			SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			screenShotPref = preferences
					.getString("screenshot.not.allowed.macro", "uninitialized");

			Logger2.debug(TAG, "------ getScreenShotNotAllowedMacro() isScreenShotNotAllowedMacro ="
					+ screenShotPref);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenShotPref;
	}

	/**
	 * Stores the screenshot setting, then restarts the app after 3000 ms so the new value is in
	 * use from the next start.
	 */
	public void setScreenShotNotAllowedMacro2(boolean isEnabled) {

		Logger2.debug(TAG, "------ setScreenShotNotAllowedMacro() called --------");

		setScreenShotNotAllowedPref(isEnabled);

		CallWindowController.getInstance().restartApp(true, 3 * 1000);

	}

	public void setScreenShotNotAllowedPref(boolean isEnabled) {
		Logger2.debug(TAG, "------ setRootDetectMacroPref() called --------");
		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		boolean isPreferenceAdded = false;

		// Stored as text in the same way as the root-detect value.
		isPreferenceAdded = (isEnabled) ? preferences.edit()
				.putString("screenshot.not.allowed.macro", "true").commit() : preferences.edit()
				.putString("screenshot.not.allowed.macro", "false").commit();

		Logger2.debug(TAG, "------ setRootDetectMacroPref(): set isEnabled = "
				+ isEnabled + "; Is shared pref commit success? "
				+ isPreferenceAdded + "--------");
	}

	/**
	 * Writes the given value into the ims-restriction element of
	 * kn_up_custom_fenmezo.xml.
	 *
	 * @param value
	 */
	public void editCustomFile2(int value) {
		Logger2.debug(TAG,
				"-------editCustomFile():kn_up_custom_fenmezo-----value from UI"
						+ value);
		try {
			GlobalSettingsAgent.getInstance().setImsRestriction(value);
			String MY_CONFIGURATION;
			MY_CONFIGURATION = this.context.getFilesDir().getAbsolutePath()
					+ "/kn_up_custom_fenmezo.xml";
			File mConfigFile = new File(MY_CONFIGURATION);

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			// Entity references are left unexpanded while parsing the configuration file.
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(mConfigFile);
			Node node = doc.getElementsByTagName("ims-restriction").item(0);
			node.setTextContent(value + "");

			TransformerFactory tf = TransformerFactory.newInstance();
			// The transformer writes the whole document back with indentation, replacing the
			// file's previous content.
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult result = new StreamResult(mConfigFile);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
		} catch (Exception e) {
			Logger2.debug(TAG,
					"-------editCustomFile():kn_up_custom_fenmezo-----", e);
			e.printStackTrace();
		}
	}

	/**
	 * Description: Initiate the log zipping for sharing
	 */
	public void shareLogs() {
		Logger2.info(TAG, "-------------ShareLogs()-------------");
		try {
			// Hands a share_log intent to AutoLogPublisherIntentService from a new thread, so the
			// caller returns at once.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					Thread.currentThread().setName("ShareLogs Thread");
					Intent intent = new Intent(context
							.getApplicationContext(),
							AutoLogPublisherIntentService.class);
					intent.setAction("share_log");
					AutoLogPublisherIntentService.startLogPublish(
							context, intent);
				}

			});
			thread.start();

		} catch (Exception e) {
			Logger2.debug(TAG, "Exception in ShareLogs " + e.getMessage());
		}

	}

	/**
	 * Description: Initiate the email and log zipping process to
	 * AutoLogPublisherIntentService by passing body
	 * 
	 * @param body
	 *            :E-mail body
	 */
	public void sendMail2(final String body) {

		Logger2.info(TAG, "-------------sendMail()-------------");
		try {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					Thread.currentThread().setName("sendMail Thread");
					// A null or empty body is replaced by a fixed placeholder text, so the service
					// always receives a non-empty message body.
					String messageBody = body;
					if (messageBody == null || messageBody.equals("")) {

						messageBody = "No message Body!";

					}

					Intent intent = new Intent(context
							.getApplicationContext(),
							AutoLogPublisherIntentService.class);
					// The action and the body extra key are the strings the intent service is
					// given for a manual publish.
					intent.setAction("manual_log_publish");
					intent.putExtra(
							"log_publish.massege_body",
							messageBody);
					AutoLogPublisherIntentService.startLogPublish(
							context, intent);
				}

			});
			thread.start();

		} catch (Exception e) {

		}
	}

	/**
	 * Description: Save the E-mail id and password used by Auto log publisher
	 * service
	 * 
	 * @param emailAdd
	 *            : Email id sender/ account holder
	 * @param emailPass
	 *            : Email password
	 */
	public void saveMailConfig2(String emailAdd, String emailPass) {
		try {
			Logger2.info(TAG, "-------------saveMailConfig()-------------");

			// Both values must be non-null; if either is null, neither is stored.
			if (emailAdd != null && emailPass != null) {
				emailAdd = emailAdd.toString();
				emailPass = emailPass.toString();
				setEmailId(emailAdd);
				setEmailPassword(emailPass);
			}

		} catch (Exception e) {
			Logger2.error(TAG, "Error!", e);
		}
	}

	/**
	 * Description: Set auto log publisher state in shared preference
	 * 
	 * @param mLogPublishState
	 */
	public void setAutoLogPublisherState2(String mLogPublishState) {

		try {
			Logger2.debug(TAG, "setAutoLogPublisherState()");
			preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("autoLogPublish", mLogPublishState);
			boolean isAutoLogPublisherPrefAdded = editor.commit();

			if (isAutoLogPublisherPrefAdded) {
				Logger2.debug(TAG,
						"setAutoLogPublisherState() >> Auto log publisher state successfully added to Shared preference");
			} else {
				Logger2.debug(TAG,
						"setAutoLogPublisherState() >> Shared preference failed to add Auto log publisher state");
			}

		} catch (Exception e) {
			Logger2.error(TAG,
					"setAutoLogPublisherState() >> Exception in settings auto log publish pref",
					e);
		}
	}

	/**
	 * Description: Get auto log publisher state in shared preference
	 * 
	 * @return autoLogState
	 */
	public int getAutoLogPublishState2() {

		// Parses the stored text, defaulting to "0". Example: "2" gives 2, while a non-numeric
		// value such as "on" throws NumberFormatException and gives 0.
		try {
			Logger2.debug(TAG, "getAutoLogPublishState()");

			if(context == null){
				context = PocApplication.appContext;
				Logger2.debug(TAG, "getAutoLogPublishState() >> Context is null");
			}

			String autoLogState = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
					.getString("autoLogPublish", "0");

			Logger2.debug(TAG, "getAutoLogPublishState() >> autoLogPublishState = "
					+ autoLogState);

			return Integer.parseInt(autoLogState);
		} catch (Exception e) {
			Logger2.error(
					TAG,
					"getAutoLogPublishState() >> Exception while retrieving auto log shared pref",
					e);
			e.printStackTrace();
			return 0;

		}
	}

	/**
	 * Description: Request for WRITE_EXTERNAL_STORAGE permission
	 */
	public void requestStoragePermissionAndCopy() {
		// On API 23 and later this only asks CallWindowController for the storage permission with
		// request code 3 and does not start the copy; on older versions the permission is granted
		// at install time, so copying starts at once.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				CallWindowController.getInstance().requestPermissionForCode(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			} else {
				copyPttFilesToSdcard();
			}
		} catch (Exception e) {
			Logger2.debug(TAG, "----" + e.getMessage());
		}
	}

	/**
	 * This method will be used for showing user Settings
	 */
	public JSONArray getSecretSettingsData2() {
		// Puts every value into one JSONObject, appended to the array only after all reads
		// succeed; any exception therefore returns an empty array.
		Logger2.debug(TAG, "------------- getSecretSettingsData() -----------");
		JSONObject data = null;
		JSONArray array = new JSONArray();

		try {
			data = new JSONObject();
			SharedPreferences mPrefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");

			data.put("fakemenu", mPrefs.getBoolean("fake.roaming", false));
			data.put("enablePttLauncher", mPrefs.getBoolean("EnableDisableLauncherApk", false));
			data.put("loggerenable", mPrefs.getBoolean("logger.enable", GlobalSettingsAgent.isRinging));
			data.put("logPrintConsole", mPrefs.getBoolean("console.enable", GlobalSettingsAgent.isFalseStub));
			data.put("cstdtool", mPrefs.getBoolean("cstd.tool.preference", false));
			data.put("emailId", mPrefs.getString("com.pelvatix.pushtotalkplus.autolog.publisher.email.address", emailId));
			data.put("credntls",
					mPrefs.getString("com.pelvatix.pushtotalkplus.autolog.publisher.email.password", emailPassword));
			// The stored text is parsed here without its own try block, so a non-numeric stored
			// value throws and makes the whole result empty.
			data.put("autolog",
					Integer.parseInt(
							mPrefs.getString("autoLogPublish", String.valueOf(getAutoLogPublishState2()))));


			data.put("logLevel", mPrefs.getInt("log.level", 3));
			data.put("mcc", mPrefs.getString("mcc", ""));
			data.put("mnc", mPrefs.getString("mnc", ""));
			data.put("lac", mPrefs.getString("lac", ""));
			data.put("cellid", mPrefs.getString("cell_id", ""));
			data.put("fakeCrossCarrierSettings", mPrefs.getBoolean("fake.crosscarrier", false));
			data.put("homemcc", mPrefs.getString("home.mcc", ""));
			data.put("homemnc", mPrefs.getString("home.mnc", ""));
			data.put("homesid", mPrefs.getString("home.sid", ""));
			data.put("homenid", mPrefs.getString("home.nid", ""));
			data.put("deviceType", mPrefs.getString("device_Type", ""));

			data.put("configInfo", AppVersionInfo.getInstance().getServiceId() + "kn_up_custom.xml");

			Logger2.error(TAG, "------------- getSecretSettingsData():fakeLte ---" + false);
			// The fakelte entry is always reported as false, regardless of what is stored.
			data.put("fakelte", false);

			// The stored integer 1 maps to true; any other value, or a missing key, gives false.
			if (mPrefs.getInt("wifi.activation.allowed", 0) == 1) {
				data.put("allowWifiActivation", true);
			} else {
				data.put("allowWifiActivation", false);
			}

			if (GlobalSettingsAgent.getInstance().getMosState() == 1) {
				data.put("mosenable", true);
			} else {
				data.put("mosenable", false);
			}

			data.put("audioDebug", mPrefs.getBoolean("audio.debug", false));

			data.put("audioMode",
					mPrefs.getInt("audio.mode ", DeviceSpecificConfiguration.getDefaultAudioMode()));

			data.put("audioSource",
					mPrefs.getInt("audio.source", DeviceSpecificConfiguration.getDefaultAudioSource()));

			data.put("audioStream", mPrefs.getInt("audio.stream", DeviceSpecificConfiguration.getDefaultAudioStream2()));

			data.put("mapType", AppEngOptionMgr.getInstance().getMapType());

			// Reading this value also pushes it into GlobalSettingsAgent, so opening the settings
			// data keeps the live flag in step with storage.
			boolean videoStatsEnabled = AppEngOptionMgr.getInstance().isVideoDebugInfoEnabled();
			GlobalSettingsAgent.getInstance().setVideoDebugInfoEnabled(videoStatsEnabled);
			data.put("videoStatsEnabled",videoStatsEnabled);

			boolean isWebContentDebugEnabled = isWebContentDebugEnabled();
			data.put("webContentDebugEnabled", mPrefs.getBoolean("web.content.debug",isWebContentDebugEnabled));


			// Anything other than "false", ignoring case, counts as enabled, so a value never
			// written ("uninitialized") is reported as true.
			boolean isRootDetectMacroEnabled = !(mPrefs.getString("root.detect.macro",
					getRootDetectMacro2()).equalsIgnoreCase("false")) ? true : false;
			data.put("rootDetectMacro", isRootDetectMacroEnabled);

			// The JSON reports the inverse: a stored "true" means screenshots are not allowed, so
			// screenShotEnabled is false; an unset value also gives false.
			boolean isScreenShotNotAllowedMacro = !(mPrefs.getString("screenshot.not.allowed.macro",
					getScreenShotNotAllowedMacro2()).equalsIgnoreCase("false")) ? true : false;
			data.put("screenShotEnabled", !isScreenShotNotAllowedMacro);

			array.put(data);
		} catch (Exception ex) {
			Logger2.error(TAG,
					"------------- getSecretSettingsData(): Exception while fetching secret data",
					ex);
		}

		return array;
	}

	/**
	 * Description: This method return the JSON for UI Stats data for device
	 * 
	 * @return data: UI Stats data.
	 */
	public JSONArray getStatsJson() {
		JSONArray jsonArray = UiStatsCollector.getInstance().getStatsJson();
		return jsonArray;
	}

	/**
	 * Stores the log level and, when console logging is on, applies it.
	 *
	 * @param logLevel 1 verbose, 2 info, 3 debug, 4 warn, 5 error
	 */
	public void setLogLevel(int logLevel) {
		// Always stores the level, but applies it to the logging flags and the native layer only
		// while GlobalSettingsAgent.isFalseStub (the console flag) is true. A value outside 1 to 5
		// is stored and nothing else happens.
		SharedPreferences preferences = null;
		try {
			preferences = EncryptedSharedPreferences.getPreferences(context, 
					context.getPackageName() + "_preferences_new");
			boolean isPreferenceAdded = preferences.edit()
					.putInt("log.level", logLevel).commit();

			Logger2.debug(TAG, "------ logLevels(): Set type = " + logLevel
					+ "; Is shared pref commit success? " + isPreferenceAdded
					+ "--------");
		} catch (Exception e) {
			Logger2.error(TAG, "------ logLevels()-----", e);
		}

		if (GlobalSettingsAgent.isFalseStub) {
			// Level 1 sets all five log flags true. Each of levels 2 to 5 leaves exactly one flag
			// true: 2 debug, 3 warning, 4 error, 5 fatal. Every branch also sends native event 30
			// with the matching LogLevel value and stores the level number in isXcapCouchEnabled.
			if (logLevel == 1) {
				Logger2.info(TAG,
						"------ logLevels(): Log level = LOG_LEVEL_VERBOSE -------------");
				GlobalSettingsAgent.infoLogEnabled = true;
				GlobalSettingsAgent.debugLogEnabled = true;
				GlobalSettingsAgent.warningLogEnabled = true;
				GlobalSettingsAgent.errorLogEnabled = true;
				GlobalSettingsAgent.fatalLogEnabled = true;

				JNIBridge.receivedEvent(30,
						LogLevel.LOG_LEVEL_VERBOSE.getLevel());
				GlobalSettingsAgent.isXcapCouchEnabled = 1;

			} else if (logLevel == 3) {
				Logger2.info(TAG,
						"------ logLevels(): Log level = LOG_LEVEL_DEBUG -------------");
				GlobalSettingsAgent.infoLogEnabled = false;
				GlobalSettingsAgent.debugLogEnabled = false;
				GlobalSettingsAgent.warningLogEnabled = true;
				GlobalSettingsAgent.errorLogEnabled = false;
				GlobalSettingsAgent.fatalLogEnabled = false;

				JNIBridge.receivedEvent(30,
						LogLevel.LOG_LEVEL_DEBUG.getLevel());
				GlobalSettingsAgent.isXcapCouchEnabled = 3;

			} else if (logLevel == 2) {
				Logger2.info(TAG,
						"------ logLevels(): Log level = LOG_LEVEL_INFO -------------");
				GlobalSettingsAgent.infoLogEnabled = false;
				GlobalSettingsAgent.debugLogEnabled = true;
				GlobalSettingsAgent.warningLogEnabled = false;
				GlobalSettingsAgent.errorLogEnabled = false;
				GlobalSettingsAgent.fatalLogEnabled = false;

				JNIBridge.receivedEvent(30,
						LogLevel.LOG_LEVEL_INFO.getLevel());
				GlobalSettingsAgent.isXcapCouchEnabled = 2;

			} else if (logLevel == 4) {
				Logger2.info(TAG,
						"------ logLevels(): Log level = LOG_LEVEL_WARN -------------");
				GlobalSettingsAgent.infoLogEnabled = false;
				GlobalSettingsAgent.debugLogEnabled = false;
				GlobalSettingsAgent.warningLogEnabled = false;
				GlobalSettingsAgent.errorLogEnabled = true;
				GlobalSettingsAgent.fatalLogEnabled = false;

				JNIBridge.receivedEvent(30,
						LogLevel.LOG_LEVEL_WARN.getLevel());
				GlobalSettingsAgent.isXcapCouchEnabled = 4;

			} else if (logLevel == 5) {
				Logger2.info(TAG,
						"------ logLevels(): Log level = LOG_LEVEL_ERROR -------------");
				GlobalSettingsAgent.infoLogEnabled = false;
				GlobalSettingsAgent.debugLogEnabled = false;
				GlobalSettingsAgent.warningLogEnabled = false;
				GlobalSettingsAgent.errorLogEnabled = false;
				GlobalSettingsAgent.fatalLogEnabled = true;

				JNIBridge.receivedEvent(30,
						LogLevel.LOG_LEVEL_ERROR.getLevel());
				GlobalSettingsAgent.isXcapCouchEnabled = 5;

				System.out.println("Error Level Selected");

			}
		}
	}

	/**
	 * Description: deletes the app files in data storage except the
	 * configuration, certificate, recording and master DB files
	 */
	public void deleteFiles2() {
		// Deletes top-level files in app storage except the custom XML configuration, the CA
		// certificate, .amr and .opus recordings, the master database and the security-key XML;
		// names are compared exactly or by ending, so similarly named files are deleted. For CB
		// clients it also deletes files one and two levels inside subdirectories, leaving the
		// subdirectories themselves.
		Logger2.debug(TAG, "------deleteFiles() start------");
		try {
			File dir = new File(this.context.getFilesDir()
					.getAbsolutePath());
			File[] fileList = dir.listFiles();
			for (File file : fileList) {
				String fileName = null;
				String absolutePath = file.getAbsolutePath();
				if (file.isFile()) {
					fileName = file.getName();
					Logger2.debug("deleteAllFiles: ", file.getName());
					if (!((fileName.equalsIgnoreCase("kn_up_custom.xml")
							|| fileName.equalsIgnoreCase("kn_kodiakincludedcacert.pem")
							|| fileName.endsWith(".amr")
							|| fileName.endsWith(".opus")
							|| fileName.endsWith("fenmezoMasterP2T.db") || fileName
							.endsWith("kn_up_config_sec_key.xml"))))
					{
						file.delete();

					}
				} else if (file.isDirectory()) {
					fileName = file.getName();
					if (FeatureFlags.isCbClient) {
						File[] childrenInner = new File(absolutePath)
								.listFiles();

						int childrenInnerLength = childrenInner.length;
						Logger2.debug(TAG,
								"-----checkFiles(): childrenInner size " +
								childrenInnerLength);

						for (int i = 0; i < childrenInnerLength; i++) {
							File fileInner = childrenInner[i];
							String innerFileName = fileInner.getName();
							if (fileInner.isFile()) {
								fileInner.delete();
							} else if (fileInner.isDirectory()) {
								// Only one more level is cleared here; anything deeper stays, and
								// deleting a non-empty entry fails without notice.
								File[] children = fileInner.listFiles();
								for (File listFile : children) {
									listFile.delete();
								}
							}
						}
					}
				}
			}
			Logger2.debug(TAG, "------deleteFiles() end------");
		} catch (Exception e) {
			Logger2.debug(TAG, e.toString());
		}

	}

	/**
	 * Also pushes the stored value into GlobalSettingsAgent on every read, so callers that only
	 * query it still update the live flag.
	 */
	public boolean isVideoDebugInfoEnabled() {
		if (context == null)
			context = PocApplication.appContext;

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		boolean isVideoDebugInfoEnabled = preferences.getBoolean("video.debug.info", false);
		GlobalSettingsAgent.getInstance().setVideoDebugInfoEnabled(isVideoDebugInfoEnabled);
		return isVideoDebugInfoEnabled;
	}

	public void setVideoStatsEnabled2(final boolean isEnabled) {
		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");

		boolean isPreferenceAdded = preferences.edit()
				.putBoolean("video.debug.info", isEnabled).commit();

		// The live flags in GlobalSettingsAgent and VideoCallHandler change only after the commit
		// succeeds, so storage and runtime stay in step.
		if(isPreferenceAdded) {
			GlobalSettingsAgent.getInstance().setVideoDebugInfoEnabled(isEnabled);
			VideoCallHandler.getInstance().setVideoStatsEnabled(isEnabled);
		}

		Logger2.debug(TAG, "------ setVideoStatsEnabled(): set isEnabled = " + isEnabled
				+ "; Is shared pref commit success? " + isPreferenceAdded
				+ "--------");
	}

	/**
	 * Returns web.content.debug, defaulting to false, with a null context first replaced by the
	 * application context.
	 */
	public boolean isWebContentDebugEnabled() {
		if (context == null)
			context = PocApplication.appContext;

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		return preferences.getBoolean("web.content.debug", false);
	}

	public void setWebContentDebugEnabled2(final boolean isEnabled) {

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");

		boolean isPreferenceAdded = preferences.edit()
				.putBoolean("web.content.debug", isEnabled).commit();

		Logger2.debug(TAG, "------ setWebContentDebugEnabled(): set isEnabled = " + isEnabled
				+ "; Is shared pref commit success? " + isPreferenceAdded
				+ "--------");

		// Applied to CallWindowController whether or not the commit succeeded.
		CallWindowController.getInstance().setWebDebugging(isEnabled);
	}

	public boolean isLauncherApkEnabled() {
		if (context == null) {
			context = PocApplication.appContext;
		}

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context,
				context.getPackageName() + "_preferences_new");
		// Returns EnableDisableLauncherApk, defaulting to false when it was never written.
		return preferences.getBoolean("EnableDisableLauncherApk", false);
	}

	/**
	 * Description: set shared preference for launcher
	 *
	 * @param mLauncherState
	 */
	public void setLauncherApkEnabled(boolean mLauncherState) {
		if (context == null) {
			context = PocApplication.appContext;
		}

		SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, 
				context.getPackageName() + "_preferences_new");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("EnableDisableLauncherApk", mLauncherState);
		editor.commit();

		// After storing the flag, a CB client that is not in the isXcapCouchActive state also
		// sends lifecycle event 4 to the CbLite interface from AppInterfaceFactory.
		if (FeatureFlags.isCbClient
				&& !GlobalSettingsAgent.getInstance().isXcapCouchActive()) {
			CbLiteInterface cblInterface = (CbLiteInterface) AppInterfaceFactory
					.getInstance().getInterface(
							ServiceType.ENUM_CBLITE_INTERFACE);

			cblInterface.handleLifecycleEvent(4);
		}
	}

}
