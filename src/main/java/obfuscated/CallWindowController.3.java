/*
 * Holds app-wide call and startup state: a lazily created singleton, a static context and tag,
 * native library loading with a fallback loader, creation of a temporary pictures directory,
 * reflective probes for ending cellular calls, and a task that re-attaches the video window. The
 * static helpers read nAppContext, so it must be assigned before the deepLoad fallback,
 * checkGsmEndCallSupport or endCellularCall run. The instance fields hold receivers, surfaces and
 * reflection handles that other code assigns, and ClearSurfaceTask reads clearSurfaceView and
 * localSurface from its enclosing instance. Several methods hand work to other threads and report
 * failures only through Logger2.
 */
package obfuscated;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.internal.telephony.ITelephony;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.pelvatix.pushtotalkplus.receivers.BluetoothHeadsetStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertClearBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver;
import com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.RingerModeReceiver;
import com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallWindowController {
	public static final String TAG = "com.fenmezo.AppInitMgr";
	public static String appTag;
	public static CallWindowController nInstance;
	public static Context nAppContext;
	public static KeyguardManager keyguardManager;
	public static boolean enabled = true;

	/**
	 * Builds the shared instance on the first call and returns that same object afterwards;
	 * because nInstance is public, code elsewhere can also replace it directly.
	 */
	public static CallWindowController getInstance(){
		if(nInstance == null)
			nInstance = new CallWindowController();
		return nInstance;
	}

	/**
	 * Used instead of NATIVE_LIBRARIES when FeatureFlags.loadAllNativeLibraries is false, so only
	 * these two libraries are loaded in that mode.
	 */
	public static final String[] CORE_NATIVE_LIBRARIES = {"wolfssl", "cdeAndroidPort"};

	public static final String[] NATIVE_LIBRARIES = {"wolfssl", "wolfssljni", "cdeAndroidPort", "sqlcipher", "cbljavakey", "cbljavasqlcipher"};

	public static void setAppTag(String pAppTag) {
		appTag = pAppTag;
	}

	public static String getAppTag() {
		return appTag;
	}

	/**
	 * Loads the native libraries, falling back to deep loading when System.loadLibrary fails.
	 */
	public static void loadNativeLibraries(String[] args) {
		String[] libraries;
		// The flag is read on every call, so the set of libraries loaded depends on its value at
		// call time; the args parameter plays no part in the choice.
		if (FeatureFlags.loadAllNativeLibraries) {
			libraries = NATIVE_LIBRARIES;
		} else {
			libraries = CORE_NATIVE_LIBRARIES;
		}
		// Libraries load in array order, so each earlier entry is attempted before the later ones.
		// A library that fails by both routes is only logged and the loop moves on; nothing is
		// thrown or returned, so the outcome shows up only in the log.
		for (String library : libraries) {
			boolean loaded;
			try {
				System.loadLibrary(library);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				Logger2.log(TAG, "Failed to load native library via System.loadLibrary: " + library);
				Logger2.log(TAG, " Starting deepLoading");
				// Only UnsatisfiedLinkError triggers the fallback, and deepLoad receives
				// nAppContext, so the context has to be set before this point.
				loaded = NativeLibraryLoader.deepLoad(nAppContext, library);
			}
			if (loaded) {
				Logger2.log(TAG, "Successfully load native library: " + library);
			} else {
				Logger2.log(TAG, "Failed to load native library: " + library);
			}
		}
	}

	/**
	 * Returns a directory named after the app-name string resource plus "_temp" inside the public
	 * Pictures folder; an app name of "Ptt", for example, gives Pictures/Ptt_temp. Returns null
	 * when external storage is not mounted or when the directory can be neither created nor found.
	 */
	public static File getTempPictureDir()
	{
		File storageTempPictureDir = null;

		try
		{
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				String appnName = PocApplication.appContext.getString(com.pelvatix.pushtotalkplus.R.string.str_app_name);
				storageTempPictureDir = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						appnName + "_temp");

				// mkdirs returns false both on failure and when the directory already exists, so
				// existence is checked before the call is treated as a failure.
				if (!storageTempPictureDir.mkdirs())
				{
					if (storageTempPictureDir.exists())
					{
					}
					else
					{
						Logger2.log(TAG, "failed to create directory");
						return null;
					}
				}
			}
			else
			{
				Logger2.log(TAG, "External storage is not mounted READ/WRITE.");
			}
		}
		catch(Exception e)
		{
			// After an exception the method still returns whatever directory object was built
			// before the throw, which may be non-null even though it was never created.
			Logger2.log(TAG, "Exception in clearAndroidNImgFile()"+e.getMessage());
			e.printStackTrace();
		}

		return (storageTempPictureDir);
	}

	public String callInfo;

	public PendingIntent pendingIntent;
	public SelectedIndexIntentReceiver selectedIndexReceiver;
	public UsbManager usbManager;

	public Object iTelephonyInstance = null;

	public WebView mWebView = null;
	public boolean mQueryPttOrSwitchSupported = false;
	public long mTimeStamp = 0L;

	public Object nGroupContainer = null;
	public boolean mQueryPrivateOrSwitchSupported2 = false;
	public Class<?> mGroupContainerCls = null;
	public boolean mPrivateKeySupported = false;
	public Class<?> mPrivateKeyMgrCls = null;
	public boolean mPttKeySupported = false;

	public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
	public RingerModeReceiver ringerModeReceiver = null;
	public EmergencyAlertClearBCReceiver emergencyAlertClearReceiver = null;
	public SMKeyIntentReceiver smKeyReceiver = null;
	public PttKeyIntentReceiver pttKeyReceiver = null;
	public PseudoPowerOffReceiver pseudoPowerOffReceiver = null;
	public BluetoothHeadsetStateReceiver headsetStateReceiver = null;

	public SurfaceView localSurface = null;
	public SurfaceView clearSurfaceView = null;

	public AutoFitTextureView textureView = null;

	public String nPendingAcceptEvent = null;

	public int state = 1;

	public final BroadcastReceiver bootReceiver;
	public final BroadcastReceiver bootReceiver2;
	public final BroadcastReceiver alertReceiver;
	public final BroadcastReceiver stateReceiver;

	public final ServiceConnection serviceConnection;

	public static boolean isPocAppPackageType() {
		return ApiAgent.getOrCreateInstance().isPocAppPackage(3);
	}

	public class ClearSurfaceTask extends AsyncTask<Object,Void,Object> {
		@Override
		public Object doInBackground(Object... params) {

			try {
				if(!FeatureFlags.skipSurfaceClear){
					clearSurface(clearSurfaceView.getHolder().getSurface());
				}
				// The local surface is handed to VideoCallHandler only while a video call is
				// active, transmission has neither ended nor had its floor revoked, and traffic is
				// allowed.
				if (ApiManager.getInstance().isVideoCallActive()
						&& ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
						&& ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE
						&&	GlobalSettingsAgent.isTrafficAllowed){

					VideoCallHandler.getInstance().setVideoWindow(localSurface);
				}
			}catch (Exception e) {
				Logger2.log(TAG, "Exception in ClearSurfaceThread " + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * To check the Gsm Callpriority Support
	 */
	public static void checkGsmEndCallSupport() {
		Logger2.log(TAG, "isGsmEndCallSupported start");

		// No EndCall API validation on API level 28 and above
		if(android.os.Build.VERSION.SDK_INT >= 28){
			Logger2.log(TAG, "Androd Version 28 or above. So no EndCall api validation");
			return;
		}

		Thread endCall = new Thread() {
			@Override
			public void run() {
				Thread.currentThread().setName("GSM EndCall Support Thread");
				try {
					Logger2.log(TAG, "isGsmEndCallSupported Start");
					TelephonyManager systemService = (TelephonyManager) nAppContext.getSystemService(Context.TELEPHONY_SERVICE);
					// Looks up the non-public getITelephony method on the runtime class of the
					// TelephonyManager, and setAccessible lets it be invoked. The endCall call
					// that follows really ends the current call when the call succeeds.
					Class<?> c = Class.forName(systemService.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					ITelephony telephonyService = (ITelephony) m.invoke(systemService);
					Logger2.log(TAG, "isGsmEndCallSupported endCall calling");
					telephonyService.endCall();
					Logger2.log(TAG, "isGsmEndCallSupported endCall called");
				} catch (Exception e) {
					String excep = e.getMessage();
					// Only an exception whose message mentions the MODIFY_PHONE_STATE permission
					// turns callPrioritySupported off; any other failure leaves the flag
					// unchanged.
					if ((excep != null) && (excep.contains("MODIFY_PHONE_STATE permission"))) {
						FeatureFlags.callPrioritySupported = false;
					}
					e.printStackTrace();
					Logger2.log(TAG, "isGsmEndCallSupported Exception =" + e.getMessage());
					Logger2.log(TAG, "isGsmEndCallSupported callPrioritySupported =" + FeatureFlags.callPrioritySupported);
				}
				// Runs after the probe whether it succeeded or failed, so the presence
				// configuration is applied with the flag value this thread has just settled on.
				ServiceAgent.getInstance().getPresenceManager().applyConfiguration(DeviceSpecificConfiguration.getUiFeaturesAccessibility());
				Logger2.log(TAG, "isGsmEndCallSupported End");
			}
		};
		endCall.start();
	}

	public static boolean endCellularCall() {
		boolean endCellularCallVal = false;
		try {
			Logger2.log(TAG, "---Entering in pttMgr_EndCellularCall()---");

			// The manager class is found by name at runtime, built with nAppContext, and asked for
			// endCellularCall(int) called with 0. The method returns that Boolean result, or false
			// when a lookup, construction or invocation throws.
			Class mPTTMgrCls = Class.forName("com.fenmezo.pttExtensions.PTTMgr");
			Logger2.log(TAG, "---mPTTMgrCls---" + mPTTMgrCls);
			if (mPTTMgrCls != null) {
				Class partypes[] = {Context.class};
				Constructor cons = mPTTMgrCls.getConstructor(partypes);
				Object arglist[] = {nAppContext};
				Object objPTTKeyMgr = cons.newInstance(arglist);

				Logger2.log(TAG, "---objPTTKeyMgr()---" + objPTTKeyMgr);
				if (objPTTKeyMgr != null) {
					Method mEndPrivateCall = objPTTKeyMgr.getClass().getDeclaredMethod("endCellularCall", int.class);
					if (mEndPrivateCall != null) {
						// A null Boolean result would fail to unbox; the resulting exception lands
						// in the final catch, so the method then returns false.
						endCellularCallVal = (Boolean) mEndPrivateCall.invoke(objPTTKeyMgr, 0);
						Logger2.log(TAG, "-------API Success for endCellularCall-----?" + endCellularCallVal);
						return endCellularCallVal;
					}
				}
			}
			Logger2.log(TAG, "---Exiting from pttMgr_EndCellularCall()---");
		} catch (ClassNotFoundException e1) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:ClassNotFoundException---?"+e1.getMessage());
			e1.printStackTrace();
		} catch (InvocationTargetException e3) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:InvocationTargetException---?"+e3.getMessage());
			e3.printStackTrace();
		} catch (NoSuchMethodException e4) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:NoSuchMethodException"+e4.getMessage());
			e4.printStackTrace();
		} catch (Exception e5) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:Exception---"+e5.getMessage());
			e5.printStackTrace();
		}
		return endCellularCallVal;
	}

	public void addWindowFlags(){

		try {
			// The window change runs later through BackgroundExecutor, so this method returns
			// before the flags are applied. The surrounding catch only covers posting the task,
			// not the body of the Runnable.
			BackgroundExecutor.post(new Runnable() {
				@Override
				public void run() {
					if (ApiAgent.getOrCreateInstance().getActivity() != null) {
						// These flags turn the screen on, show the window above the lock screen
						// and keep the screen on. When no activity is available, no flags are
						// added but the success line is still logged.
						ApiAgent.getOrCreateInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					Logger2.log(TAG, "------------Success in addWindowFlags-----");
				}
			});
		}catch (Exception e){
			Logger2.log(TAG, "------------Error in addWindowFlags-----");
			e.printStackTrace();
		}
	}
}
