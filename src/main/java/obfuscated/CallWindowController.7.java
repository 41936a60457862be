/*
 * Connects Android lifecycle and hardware-key events to the push-to-talk call stack.
 * codeOfOnCreate must run first, because it stores PocApplication.appContext and sets
 * AppSettings.appInitialized, and later methods depend on both. taskOnResume refreshes the lock
 * state, dismisses a pending lock-screen alert, starts the Bluetooth server, and ends by calling
 * handleVideoCallOnResume. handlePttKeyEvent turns PTT key presses into one-row JSON arrays and
 * passes them to the user service handler's onPttKeyDown and onPttKeyUp. Video surfaces are
 * swapped off the UI thread by ClearSurfaceTask, while window-flag changes are posted onto the UI
 * thread.
 */
package obfuscated;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallWindowController {

	/**
	 * Holds two of the names that are also in nativeLibraryNames, in the same relative order.
	 */
	public static final String[] coreLibraryNames =
			new String[] { "wolfssl", "cdeAndroidPort" };

	public static final String[] nativeLibraryNames =
			new String[] { "wolfssl", "wolfssljni", "cdeAndroidPort",
					"sqlcipher", "cbljavakey", "cbljavasqlcipher" };

	/**
	 * Runs on an AsyncTask worker thread and is started by hideSurfaceView only while a video call
	 * is active.
	 */
	public class ClearSurfaceTask extends
	AsyncTask {

		@Override
		public Object doInBackground(Object... arg0) {
			try {

				// Unless the surface is kept across hides, video output is first pointed at the
				// clear surface. The preview window is then re-attached only if a call is active,
				// transmission has neither ended nor had its floor revoked, and startup has
				// finished.
				if(!BuildFlags.persistentVideoSurface)
				{
					applySurface(CallWindowController.this,
							getClearSurface(CallWindowController.this).getHolder().getSurface());
				}
				if (ApiManager.getInstance().isVideoCallActive()
						&& ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
						&& ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE
						&& AppSettings.appInitialized) {
					VideoCallSession.getInstance().setVideoWindow(
							getPreviewSurface(CallWindowController.this));
				}

			} catch (Exception e) {
				// Any failure is logged and swallowed, and the task always returns null.
				Logger2.debug("com.fenmezo.AppInitMgr",
						"Exception in ClearSurfaceThread " + e.getMessage());
				e.printStackTrace();

			}
			return null;
		}

	}
	public FrameLayout hiddenLayoutA;
	public FrameLayout hiddenLayoutB;
	public WebView webView = null;
	public boolean callActive = false;
	public Application application;
	/**
	 * Read by taskOnResume: when true and the other conditions hold, the lock-screen window flags
	 * are cleared and the alert is dismissed.
	 */
	public boolean drxPending;
	/**
	 * Guards registerDeviceHardkeyReceiver so the PTT-down receiver is registered at most once per
	 * instance; nothing in this class resets it.
	 */
	public boolean deviceHardkeyReceiverRegistered = false;
	/**
	 * Quit by releaseResources, but only on its power-saving branch.
	 */
	public HandlerThread handlerThread;
	public static long lastTimeMillis;
	public static int currentDrxDuration;
	public BroadcastReceiver timeSetReceiver;
	/**
	 * Shared by all instances and created on first use from the application context, so appContext
	 * must already be set when it is first needed.
	 */
	public static KeyguardManager keyguardManager;

	/**
	 * Unregistered in releaseResources when power saving was in use.
	 */
	public final BroadcastReceiver batteryReceiver;
	/**
	 * Registered only on the rooted-device path of codeOfOnCreate.
	 */
	public final BroadcastReceiver appStopReceiver;

	public final BroadcastReceiver alertReceiver;
	/**
	 * Registered for the device PTT-down broadcast by registerDeviceHardkeyReceiver.
	 */
	public final BroadcastReceiver devicePttReceiver;

	/**
	 * Returns true when the event is consumed: a first key-down or a key-up that was forwarded, or
	 * any event under donor-radio interop. Returns false on restricted devices during an audio
	 * session or PTT block, for canceled key-ups on models that ignore them, and for repeats or
	 * other actions. User-activity tracking is reset first, even when the event is then refused.
	 */
	public boolean handlePttKeyEvent(KeyEvent event,
			boolean phoneScreenLocked) {
		Logger2.debug("com.fenmezo.AppInitMgr", Logger2.logPrefix
				+ " handlePTTKeyEvent:  " + event.toString());
		UserActivityMonitor.Holder.getInstance().reset();
		ApiManager.onUserActivity();

		if (DeviceInfo
				.isRestrictedDevice() && (AppSettings.audioSessionActive || AppSettings.pttKeyBlocked)) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"----- handlePTTKeyEvent returned " + event.getKeyCode());
			return false;
		}
		// Donor-radio interop consumes the key without sending anything.
		if (AppSettings.getInstance().getInteropType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
			return true;
		}
		JSONArray obj = null;
		Logger2.debug("com.fenmezo.AppInitMgr",
				"----- event.getRepeatCount() is: " + event.getRepeatCount()
				+ "event.getAction: " + event.getAction()
				+ " event.isCanceled() is:" + event.isCanceled());
		// On PTT-only models, a press within 500 ms of the app's resume timestamp is treated as
		// the press that brought the app up. Example: resumed at 10,000 ms and pressed at 10,400
		// ms gives 400 <= 500, so the one-touch path runs; a press at 10,600 ms skips it.
		if (DeviceInfo.isPttOnlyDevice(DeviceInfo.getModel())) {
			long mCurrentTimeStamp = System.currentTimeMillis();
			Logger2.debug("com.fenmezo.AppInitMgr", "mAppOnResumeTimeStamp = "
					+ getInstance().getAppOnResumeTimeStamp());
			Logger2.debug(
					"com.fenmezo.AppInitMgr",
					"(mCurrentTimeStamp - AppInitMgr.getInstance().getmAppOnResumeTimeStamp())= "
							+ (mCurrentTimeStamp - getInstance()
									.getAppOnResumeTimeStamp()));

			if ((mCurrentTimeStamp - getInstance()
					.getAppOnResumeTimeStamp()) <= 500) {

				// With one-touch enabled, key-down is sent once, guarded by the triggered flag and
				// the pending one-touch setting. The flag is set after sending, so later presses
				// in the window skip this block. Otherwise the call policy starts a one-touch
				// call.
				if (BuildFlags.oneTouchPttEnabled) {

					try {
						if (!getInstance()
								.isOneTouchPttTriggered()
								&& !AppSettings.oneTouchCallPending) {
							Logger2.debug(
									"com.fenmezo.AppInitMgr",
									"--- Called PTT key press for one touch on PTT key only device -----");
							// The row has the same shape as the normal key-down row: accessory
							// type 3, the lock flag, and ignoreMakeCall when needed.
							obj = new JSONArray();
							JSONObject row2 = new JSONObject();
							row2.put("accessoryType", 3);
							row2.put("isPhoneScreenLocked",
									phoneScreenLocked);
							if (AppSettings.shouldIgnoreMakeCall()) {
								row2.put("ignoreMakeCall",
										true);
							}
							obj.put(row2);
							AgentHub.getInstance2()
									.getUserServiceHandler().onPttKeyDown(obj);

							getInstance().setOneTouchPttTriggered(
									true);

							if (AppSettings.isFloorIndicationEnabled()) {

								FloorHelper.showIndication(null);
							}

						}
					} catch (Exception e) {
						Logger2.debug("com.fenmezo.AppInitMgr",
								"---Exception while handling PTT key---- "
										+ e.getMessage());
					}
				} else {

					AgentHub.getInstance2().getCallPolicy().startOneTouchCall();
				}
			}

		}

		// check if action is key down
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& event.getRepeatCount() == 0) {

			// Reached only for the first down of a hold. Auto-repeat downs, whose repeat count is
			// above 0, go to the else branch and return false there.
			Logger2.debug("KeyCode", "DOWN Code: " + event.getKeyCode());

			try {
				obj = new JSONArray();
				JSONObject row = new JSONObject();
				row.put("accessoryType", 3);
				row.put("isPhoneScreenLocked", phoneScreenLocked);
				if (AppSettings.shouldIgnoreMakeCall()) {
					row.put("ignoreMakeCall", true);
				}
				// With PTT index support, key-down sets setAvatarDesignChanged to true and the
				// matching key-up sets it to false, so the flag tracks whether the key is held.
				if (BuildFlags.pttIndexSupported) {
					AppSettings.setAvatarDesignChanged = true;

					if (AppSettings.setRequestLocationFlag) {

						// Embed index along with PTT key down and UP
						row.put("index", "");

					}

				}

				obj.put(row);

				Logger2.debug("com.fenmezo.AppInitMgr", " JSON array data = "
						+ obj);
			} catch (JSONException e) {
				// On a JSON failure the error is only printed, and obj, left as an empty array, is
				// still passed to onPttKeyDown.
				e.printStackTrace();
			}
			AgentHub.getInstance2()
					.getUserServiceHandler().onPttKeyDown(obj);

			// Floor indication is shown on key-down only; the key-up path never calls it.
			if (AppSettings.isFloorIndicationEnabled()) {

				FloorHelper.showIndication(null);

			}
			return true;
		} else {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Canceled key-ups are dropped only on models chosen by
				// DeviceInfo.isCanceledKeyUpIgnored; on all other models they still release the
				// key.
				if (DeviceInfo.isCanceledKeyUpIgnored(DeviceInfo.getModel()) && event.isCanceled()) {
					Logger2.debug("com.fenmezo.AppInitMgr",
							"KEY UP Event not handled as isCanceled(): " + event.isCanceled());
					return false;
				}
				Logger2.debug("KeyCode", "UP Code: " + event.getKeyCode());

				try {
					obj = new JSONArray();
					// Unlike the down row, the up row never carries ignoreMakeCall.
					JSONObject row = new JSONObject();
					row.put("accessoryType", 3);
					row.put("isPhoneScreenLocked", phoneScreenLocked);
					if (BuildFlags.pttIndexSupported) {
						AppSettings.setAvatarDesignChanged = false;
						if (AppSettings.setRequestLocationFlag) {
							// Embed index along with PTT key down and UP
							row.put("index", "");

						}

					}

					obj.put(row);
					Logger2.debug("com.fenmezo.AppInitMgr", " JSON array data = "
							+ obj);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				AgentHub.getInstance2()
						.getUserServiceHandler().onPttKeyUp(obj);
				return true;
			} else {
				// Covers ACTION_MULTIPLE and repeated key-downs.
				return false;
			}

		}
	}

	/**
	 * Resume runs in this order: refresh keyguard state and report it, dismiss a pending alert
	 * once the lock is gone, clear the paused flag, start the Bluetooth server in server mode,
	 * post an app-background event, push the volume level, act on a pending move-to-back, then
	 * resume video. An exception in the try part is printed and the rest of that part is skipped,
	 * but handleVideoCallOnResume still runs because it sits outside the try.
	 */
	@SuppressWarnings("ResourceType")
	@SuppressLint("NewApi")

	public final void taskOnResume() {

		try {
			if (keyguardManager == null) {
				Logger2.debug("com.fenmezo.AppInitMgr",
						"----------------ManageKeyguard initialize---------------");
				keyguardManager = (KeyguardManager) PocApplication.appContext
						.getSystemService(Context.KEYGUARD_SERVICE);
			}
			boolean lockstate = keyguardManager.isKeyguardLocked();
			Logger2.debug("com.fenmezo.AppInitMgr", "lockstate:taskOnResume "
					+ lockstate);
			// Lock state reaches the call policy only after codeOfOnCreate has marked the app
			// initialised.
			if (AppSettings.appInitialized) {
				AgentHub.getInstance2().getCallPolicy().updateLockState(false, lockstate);
			}
			boolean inKeyguardRestrictedInputMode = keyguardManager
					.inKeyguardRestrictedInputMode();
			boolean alertOnLockScreen = AppStateTracker.getInstance().getAlertOnLockScreen();
			boolean isKeyguardLocked = false, isKeyguardSecure = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				isKeyguardLocked = keyguardManager.isKeyguardLocked();
				isKeyguardSecure = keyguardManager.isKeyguardSecure();
			}
			Logger2.debug("com.fenmezo.AppInitMgr", "------mIsPocAlertShown--"
					+ drxPending + "-----inKeyguardRestrictedInputMode--"
					+ inKeyguardRestrictedInputMode
					+ "--"
					+ "Call Active--"
					+ AppSettings.callActive
					+ "--"
					+ "getAlertOnLockScreen--"
					+ alertOnLockScreen + "--" + "isKeyguardLocked"
					+ isKeyguardLocked + "--" + "isKeyguardSecure--"
					+ isKeyguardSecure);

			// All four must hold: an alert is pending, the device is out of restricted input mode,
			// no call is active, and the alert is shown over the lock screen.
			if (drxPending
					&& !inKeyguardRestrictedInputMode
					&& !AppSettings.callActive
					&& alertOnLockScreen) {
				clearWindowFlags();
				AppStateTracker.getInstance().setAlertOnLockScreen(false);
				getInstance() .onPocAlertDismissed();

				Logger2.debug("com.fenmezo.AppInitMgr",
						"------------- onResume Size lock is off------");
			}
			AppSettings.appPaused = false;

			// Mode 1 starts the Bluetooth server only when the adapter is enabled and the server
			// state is 0. Any failure here, including a null adapter, is logged without stopping
			// the rest of resume.
			if (AppSettings.getInstance().getMosServerMode() == 1) {
				BluetoothAdapter mBluetoothAdapter = null;
				try {
					Logger2.debug("com.fenmezo.AppInitMgr",
							"----- onResume() >> Starting MOS BT server -----");

					// API 18 and up gets the adapter from BluetoothManager; older versions use the
					// static default adapter.
					if (Build.VERSION.SDK_INT >= 18) {
						mBluetoothAdapter = ((BluetoothManager) PocApplication.appContext
								.getSystemService(Context.BLUETOOTH_SERVICE))
								.getAdapter();
					} else {
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					}

					MosServer.ackDelay = PocApplication.appContext.getResources()
							.getInteger(com.pelvatix.pushtotalkplus.R.integer.bt_source_ack_delay);

					if (mBluetoothAdapter.isEnabled() == true) {
						if (MosServer.getInstance(PocApplication.appContext).getState() == 0) {
							MosServer.getInstance(PocApplication.appContext).start();
						}
					} else {
						Logger2.error("com.fenmezo.AppInitMgr",
								"----- onResume() >> Bluetooth is disabled! -----");
					}

				} catch (Exception e) {

					Logger2.logException("com.fenmezo.AppInitMgr", e);

				}
			}
			ApnManager.getInstance()
					.sendEvent(AppEventType.ENUM_EVENT_APP_BACKGROUND);

			if (BuildFlags.volumeLevelSyncEnabled && AppSettings.audioSessionActive
					&& ApiManager.getInstance().isVolumeLevelReported() == false) {
				// The volume level is sent on a new named thread so resume does not wait on the
				// audio router. This happens only while the level is not yet reported.
				Thread worker = new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setName(
								"volumeLevelToUIThread");
						AudioRouter.getInstance(
								PocApplication.appContext).sendVolumeLevelToUI();
					}
				});
				worker.start();

			}
			// Either flag moves the task back after a delay, and both flags are then cleared so
			// the request is handled once. On the R5 model the window flags are also cleared.
			if (ApiManager.getInstance().isMoveToBackPending()
					|| ApiManager.getInstance()
					.isMoveToBackRequested()) {

				Logger2.debug("com.fenmezo.AppInitMgr",
						"Moving task to back with delay 1");
				getInstance().moveTaskToBackDelayed();
				if (Build.MODEL.equals("R5")) {
					clearWindowFlags();
				}
				ApiManager.getInstance()
						.setMoveToBackPending(false);
				ApiManager.getInstance()
						.setMoveToBackRequested(false);

			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		handleVideoCallOnResume();
	}

	/**
	 * Posts its work to the UI thread, where window flags of the current activity are changed.
	 * When isSamsungDevice() holds, show-on-lock-screen is turned off only if no alerts remain or
	 * the model is one of the two listed; on other devices it is always turned off. The four
	 * keyguard and screen flags are then cleared from the current activity, if there is one.
	 */
	public void clearWindowFlags() {
		ThreadUtil.runOnUiThread(new Runnable() {
			public void run() {
				if (DeviceInfo.isSamsungDevice()) {

					if (AlertManager.getInstance().getAlertCount() == 0
							|| ((AlertManager.getInstance().getAlertCount() > 0) && (DeviceInfo
									.getModel().contains(
											"SM-G925V") || DeviceInfo
									.getModel().contains("SM-G900V")))) {
						AppStateTracker.getInstance().setShowOnLockScreen(false);

					}

				} else {
					AppStateTracker.getInstance().setShowOnLockScreen(false);

				}
				if (ApnManager.getInstance()
						.getCurrentActivity() != null) {
					ApnManager.getInstance()
							.getCurrentActivity()
							.getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				Logger2.debug("com.fenmezo.AppInitMgr",
						"In clearWindowFlags");
			}
		});
	}

	/**
	 * The preview stops unless the surface is persistent and transmission has started, so a
	 * persistent surface keeps sending while hidden. The surface is then marked hidden and
	 * released, and during an active video call ClearSurfaceTask re-targets output off the UI
	 * thread.
	 */
	public final void hideSurfaceView() {

		if (!BuildFlags.persistentVideoSurface || (BuildFlags.persistentVideoSurface
				&& ApiManager.getInstance()
				.getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED)) {
			VideoCallSession.getInstance().stopPreview();
		}

		ApiManager.getInstance().setSurfaceHidden(
				true);

		VideoCallSession.getInstance().releaseSurface();

		if (ApiManager.getInstance().isVideoCallActive()) {
			Logger2.debug("com.fenmezo.AppInitMgr",
					"hideSurfaceView SurfaceView 4");
			new ClearSurfaceTask().execute();
		}
	}

	/**
	 * Loads an optional PTT key manager class by reflection, builds it with the application
	 * context, and calls its setPackageName(String) with this app's package name. Returns that
	 * call's boolean. Returns false, after logging, when the class, constructor or method is
	 * missing or any call throws. Because getDeclaredMethod is used, the method must be declared
	 * on the class itself, not inherited.
	 */
	public final boolean setPttMgrPackageName() {
		try {
			Logger2.debug("com.fenmezo.AppInitMgr",
					"---Entering in pttMgr_setPackageName()---");

			Class mPTTMgrCls = Class
					.forName("com.fenmezo.pttExtensions.PTTMgr");
			Logger2.debug("com.fenmezo.AppInitMgr", "---mPTTMgrCls---"
					+ mPTTMgrCls);

			if (mPTTMgrCls != null) {
				Constructor c = mPTTMgrCls
						.getConstructor(new Class[] {
								Context.class });

				Object objPTTKeyMgr = c
						.newInstance(new Object[] { PocApplication.appContext });
				Logger2.debug("com.fenmezo.AppInitMgr",
						"---objPTTKeyMgr()---" + objPTTKeyMgr);

				if (objPTTKeyMgr != null) {

					Method mSetPackage = objPTTKeyMgr.getClass()
							.getDeclaredMethod("setPackageName", String.class);
					if (mSetPackage != null) {
						boolean isAPISuccess = (boolean) mSetPackage.invoke(
								objPTTKeyMgr, PocApplication.appContext.getPackageName());
						Logger2.debug(
								"com.fenmezo.AppInitMgr",
								"-------API Success for pttMgr_setPackageName() for package : "
										+ PocApplication.appContext.getPackageName()
										+ "isAPISuccess? " + isAPISuccess);
						return isAPISuccess;
					}

				}
			}
			Logger2.debug("com.fenmezo.AppInitMgr",
					"---Exiting from pttMgr_setPackageName()---");
		} catch (ClassNotFoundException e1) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:ClassNotFoundException---?"
							+ e1.getMessage());
			e1.printStackTrace();

		} catch (InvocationTargetException e2) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:InvocationTargetException---?"
							+ e2.getMessage());
			e2.printStackTrace();

		} catch (NoSuchMethodException e3) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:NoSuchMethodException" + e3.getMessage());
			e3.printStackTrace();

		} catch (Exception e4) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:Exception---" + e4.getMessage());
			e4.printStackTrace();

		}
		return false;
	}

	/**
	 * Does nothing when there is no current activity, so the request is dropped rather than
	 * queued.
	 */
	public void startActivityForResult2(Intent intent, int requestCode) {
		if (ApnManager.getInstance().getCurrentActivity() != null)
			ApnManager.getInstance().getCurrentActivity()
					.startActivityForResult(intent, requestCode);
	}

	/**
	 * Creates keyguardManager on first use, as taskOnResume does. Only in restricted input mode
	 * behind the lock are the window flags cleared and the app moved to the background.
	 */
	public void handleKeyguardRestricted() {
		if (keyguardManager == null) {
			Logger2.debug("com.fenmezo.AppInitMgr",
					"----------------ManageKeyguard initialize---------------");
			keyguardManager = (KeyguardManager) PocApplication.appContext
					.getSystemService(Context.KEYGUARD_SERVICE);
		}
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			clearWindowFlags();
			moveToBackground();
		}
	}

	/**
	 * Shares the window first, then resumes the video session, and keeps the screen on only while
	 * a video call is active.
	 */
	public void handleVideoCallOnResume() {

		Logger2.debug("com.fenmezo.AppInitMgr",
				"Entering handleVideoCallOnResume");
		shareWindowIfActive();
		VideoCallSession.getInstance().onResume();

		if (ApiManager.getInstance().isVideoCallActive()) {
			keepScreenOn();
		}

	}

	/**
	 * Repeat calls return without effect once the flag is set.
	 */
	public void registerDeviceHardkeyReceiver() {
		if (!deviceHardkeyReceiverRegistered) {
			Logger2.debug(
					"com.fenmezo.AppInitMgr",
					"----------mIsDeviceHardkeyReceiverRegisterd----------"
							+ deviceHardkeyReceiverRegistered);
			IntentFilter devicePttDownFilter = new IntentFilter();
			devicePttDownFilter.addAction("com.pelvatix.pushtotalkplus.action.device_ptt_down_keypressed");
			ReceiverRegistry.register(PocApplication.appContext,
					devicePttReceiver,
					devicePttDownFilter);
			deviceHardkeyReceiverRegistered = true;

		}

	}

	/**
	 * Runs power-save teardown only when power saving is supported, enabled or active, and the
	 * call feature is on. The teardown unregisters the battery receiver, sets level 0, restores
	 * the power settings and quits the handler thread; otherwise nothing happens.
	 */
	public final void releaseResources() {
		if (AppVersionInfo.getInstance()
				.isPowerSaveSupported()
				&& (getInstance().isPowerSavingEnabled()
						|| getInstance().isPowerSavingActive())
				&& isCallFeatureEnabled()) {
			if (batteryReceiver != null) {
				PocApplication.appContext.unregisterReceiver(batteryReceiver);
			}
			getInstance().setPowerSaveLevel(0);
			getInstance().restorePowerSettings();

			if (handlerThread != null) {
				handlerThread.quit();
			}
		}
	}

	/**
	 * Stores the application context that the other methods use. On a rooted device, when
	 * detection is enabled or forced, it registers the app-stop receiver, shows the root dialog
	 * and returns with appInitialized still false, so later steps that check that flag are
	 * skipped. Otherwise it sets the flag, starts counters, either requests permissions or starts
	 * the token task, and registers the time-change receiver.
	 */
	public void codeOfOnCreate(Application application, Activity activity) {
		try {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"Entering codeOfOncreate");
			PocApplication.appContext = application
					.getApplicationContext();
			this.application = application;
			ApnManager.getInstance()
					.init();

			if (!BuildFlags.skipUiInit) {
				webView = new WebView(application);
			}
			if (((BuildFlags.rootDetectionEnabled || BuildFlags.rootDetectionForced)) && RootDetector.getInstance().isRooted()) {
				Logger2.debug("com.fenmezo.AppInitMgr",
						"Device is Rooted. Show root dialog");
				if (appStopReceiver != null) {
					Logger2.debug("com.fenmezo.AppInitMgr",
							"----- Registering App Stop Listener ----");
					IntentFilter appStopFilter = new IntentFilter();
					appStopFilter.addAction("com.pelvatix.pushtotalkplus.action.app_stop");
					ReceiverRegistry.register(PocApplication.appContext,
							appStopReceiver,
							appStopFilter);
				}
				AgentHub.getInstance2().getPresenceManager()
						.showRootDialog();
				return;
			}

			AppSettings.appInitialized = true;

			CounterManager.getInstance().init(PocApplication.appContext);
			// On API 23 and up with UI, runtime permissions are requested. Without UI, or below
			// API 23, the token task starts directly instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!BuildFlags.skipUiInit) {
					getInstance()
							.requestRuntimePermissions();
				} else {
					IdmTokenManager.TaskStarter.getInstance().start();
				}
			} else {
				IdmTokenManager.TaskStarter.getInstance().start();
			}
			// With UI skipped, callbacks and version info are set up here rather than elsewhere.
			if (BuildFlags.skipUiInit) {
				registerCallbacks();
				AppVersionInfo.getInstance()
						.initialize();
			}
			Logger2.debug("com.fenmezo.AppInitMgr",
					"----- Registering Time format change listener ----");
			IntentFilter filteredTime = new IntentFilter(
					Intent.ACTION_TIME_CHANGED);
			PocApplication.appContext.registerReceiver(timeSetReceiver,
					filteredTime);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard using the window token of the current activity's focused view. With no
	 * activity or no focused view it does nothing, and exceptions are only logged.
	 */
	public void hideSoftKeyboard() {
		if (ApnManager.getInstance().getCurrentActivity() != null) {
			try {
				InputMethodManager imm = (InputMethodManager) PocApplication.appContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (ApnManager.getInstance()
						.getCurrentActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(
							ApnManager.getInstance()
									.getCurrentActivity().getCurrentFocus()
									.getWindowToken(), 0);
					Logger2.debug("com.fenmezo.AppInitMgr",
							"------------Success in HideSoftKeyboard-----");
				}
			} catch (Exception e) {
				Logger2.debug("com.fenmezo.AppInitMgr",
						"Exception in HideSoftKeyboard =" + e.getMessage());
			}
		}
	}

	/**
	 * Skips null receivers and swallows any exception from unregistering, such as for a receiver
	 * that was never registered, so callers can call it without checks.
	 */
	public void unregisterReceiverSafely(BroadcastReceiver receiver) {
		try {
			if (receiver != null) {
				PocApplication.appContext.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}
}
