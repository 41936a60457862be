/*
 * Adjusts the shared static feature flags at start-up and manages the hidden video surfaces and
 * other call-window views. applyAppInitFlags merges server-provided porting data, local porting
 * and root checks, platform rules and stored engineering preferences into FeatureFlags, then
 * starts dependent services. The video methods create 1x1 placeholder surfaces inside
 * hiddenLayoutA and hiddenLayoutB. They scale a frame layout by screen density, and tear views
 * down and rebuild them on BlockingBackgroundExecutor. removeSurfaceView hides the surfaces first,
 * then removeVideoViews detaches them and calls createVideoView, so fresh placeholders always
 * follow a removal. Other members launch an image-crop activity, load a sub-display manager by
 * reflection into the static flipStateClass and lockObject, and delete files or MediaStore images.
 */
package obfuscated;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.fenmezo.PocApplication;
import com.fenmezo.ble.BLEConnStateReceiver;
import com.fenmezo.kap.accessory.AccessoryEventsReceiver;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;
import com.telralor.bluetooth.MOSEventHandler;
import com.pelvatix.pushtotalkplus.receivers.BTRSMKeyReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

// Handles app start-up flags, call video surfaces, sub-LCD loading and image clean-up.
public class CallWindowController
{
	private static final String TAG = "com.fenmezo.AppInitMgr";
    /**
     * Passed as the only constructor argument in loadSubLcdManager, so it must be assigned before
     * that method runs.
     */
    public static Context appContext = null;
    public static String defaultLabel;
    public final BroadcastReceiver alertReceiver;
    /**
     * Holds the class chosen and loaded by loadSubLcdManager; it stays set even when the later
     * constructor call fails.
     */
    public static Class<?> flipStateClass;
    /**
     * Instance built by loadSubLcdManager; it keeps its previous value whenever any step of that
     * load fails.
     */
    public static Object lockObject;
    /**
     * Fetched lazily on the first onAppPause that finds an activity, then reused on later pauses.
     */
    public static KeyguardManager keyguardManager;
    public static boolean enabled = true;
    public final BroadcastReceiver   	   batteryReceiver;
    public final AccessoryEventsReceiver accessoryEventsReceiver;
    public final MOSEventHandler mosEventHandler;
    public final BTRSMKeyReceiver btRsmKeyReceiver;
  
    public static final String[] nativeLibraryNames = {"wolfssl", "wolfssljni", "cdeAndroidPort", "sqlcipher", "cbljavakey", "cbljavasqlcipher"};
    public Uri imageUri;
    /**
     * Container for localSurface; createVideoView adds to it, so it must be assigned before that
     * call.
     */
    public FrameLayout hiddenLayoutA;
    /**
     * Container for either clearSurface or textureView, depending on FeatureFlags.useSurfaceView.
     */
    public FrameLayout hiddenLayoutB;
 	public SelectedIndexIntentReceiver selectedIndexReceiver;
 	/**
 	 * removeRoutes does nothing unless both this and imsInstance are non-null.
 	 */
 	public Class<?> imsClass = null;
 	public Object imsInstance = null;
 	public long lastEventTime = 0L;
 	public Object managerInstance = null;
 	public boolean managerLoaded = false;
 	public Class<?> managerClass = null;
 	public boolean extensionLoaded = false;
 	public Class<?> extensionClass = null;
 	public BLEConnStateReceiver bleConnStateReceiver = null;
 	/**
 	 * Created on every createVideoView call, whatever the value of useSurfaceView.
 	 */
 	public SurfaceView localSurface = null;
 	/**
 	 * Created only when FeatureFlags.useSurfaceView is false; otherwise textureView is built
 	 * instead.
 	 */
 	public SurfaceView clearSurface = null;
 	public AutoFitTextureView textureView = null;
 	public TextView statusTextView = null;
 	/**
 	 * Cancelled in onAppPause when present.
 	 */
 	public CountDownTimer countDownTimer = null;
 	public boolean videoViewsVisible = false;
 	public int retryCount = 0;
 	public int downX = 0;
 	public int index = 0;
 	/**
 	 * Together with the next three fields, reset to a 1x1 view at 0,0 each time createVideoView
 	 * runs.
 	 */
 	public int surfaceWidth = 1;
 	public int surfaceHeight = 1;
 	public int surfaceX = 0;
 	public int surfaceY = 0;
 	/**
 	 * Cleared by removeSurfaceView before the views are hidden.
 	 */
 	public boolean surfaceViewShown = false;
 	public String lastStatusText;
 	
 	/**
 	 * Order matters: later steps read flags written by earlier ones, so reordering blocks changes
 	 * the result.
 	 */
 	public void applyAppInitFlags()
    {
    	// Read only at the end, to decide whether the alarm engine starts.
    	int iSDKversion = Build.VERSION.SDK_INT;

        // The server's value is used when it supplied the parameter; otherwise the local
        // PortingChecker decides.
        if(FeatureFlags.isLCMSporitingSupported && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isDevAlreadyPorted")) {
            Logger2.info(TAG, "isDevAlreadyPorted:" +
                    LcmsDeviceSpecificConfiguration.getInstance().getIsDevAlreadyPorted());
            // Both ported flags are cleared only when both were set and the server reports the
            // device as already ported.
            if (  FeatureFlags.devPortedFlag &&
                    FeatureFlags.lcmsPortedFlag &&
                    LcmsDeviceSpecificConfiguration.getInstance().getIsDevAlreadyPorted()) {
                Logger2.info(TAG, "--->From LCMS Server " + LcmsDeviceSpecificConfiguration.getInstance().getIsDevAlreadyPorted());
                FeatureFlags.devPortedFlag = false;
                FeatureFlags.lcmsPortedFlag = false;
            }
        } else {
            // Same rule as the server path, but the ported state comes from
            // PortingChecker.isLcmsPorted().
            if(FeatureFlags.devPortedFlag && FeatureFlags.lcmsPortedFlag) {
                if(PortingChecker.isLcmsPorted()==true) {
                    FeatureFlags.devPortedFlag = false;
                    FeatureFlags.lcmsPortedFlag = false;
                }
            }
        }
        
        // This step can only turn the root check off; nothing here turns it back on.
        if (!PortingChecker.isRootCheckNeeded() && FeatureFlags.rootCheckEnabled) {
        	FeatureFlags.rootCheckEnabled = false;
        }
        
        // A legacy platform clears safetyNetPending, which also suppresses the PTT key default set
        // just below.
        if (FeatureFlags.safetyNetPending){
	        if(DeviceSpecificConfiguration.isLegacyPlatform(DeviceSpecificConfiguration.getPlatformId())){
	        	FeatureFlags.safetyNetPending = false;
	        }
        }
        
        if(FeatureFlags.isLCMSporitingSupported){
	        // The default "2" is written only when no assignment is stored, so an existing user
	        // choice is kept.
	        if (FeatureFlags.safetyNetPending && SettingsMgr.getInstance().getPttKeyUserAssign() == null){
	            SettingsMgr.getInstance().setPttKeyUserAssign("2");
	        }
        }
        
        // If emergencyModeFlag is already true it is not overridden by the platform check
        if(DeviceSpecificConfiguration.isLegacyDevice() && !FeatureFlags.emergencyModeFlag){
        	FeatureFlags.emergencyModeEnabled = true;
        }
        
        if(FeatureFlags.isLCMSporitingSupported){
        	getInstance().initializeLockScreen();
		    ((IdmTokenManager.KeyguardLockHolder) null).getLock().releaseLock();
		    // Registered only when LCMS porting is supported.
		    registerUserSwitchReceiver();      
        }
 
        // Enable or disable Sublcd according to the platform flags.
        if (DeviceSpecificConfiguration.isSubLcdForced() ) {
        	FeatureFlags.sublcdEnabled = true;
        }
        // Runs after the forced check, so a platform that is both forced and blocked ends with the
        // sub display disabled.
        if ( DeviceSpecificConfiguration.isSubLcdBlocked() ) {
        	FeatureFlags.sublcdEnabled = false;
        }
        
        //Stored preference wins; an uninitialized preference takes the current flag value.
        String getRootDetectAppEngMacro2 = AppEngOptionMgr.getInstance().getRootDetectMacro2();
        Logger2.info(TAG, "Before setting PrefValue isDeviceRootCheckSuppported =" +FeatureFlags.rootDetectSupported);
        Logger2.info(TAG, "Before setting PrefValue isSafetyNetCheckSupported =" +FeatureFlags.safetyNetSupported);
        // Example: a stored "uninitialized" saves the current rootDetectSupported and changes no
        // flags. "TRUE" sets both flags through equalsIgnoreCase. Any other text leaves both flags
        // unchanged. Only rootDetectSupported is saved, yet a stored value drives
        // safetyNetSupported as well.
        if(getRootDetectAppEngMacro2.equalsIgnoreCase("uninitialized")){
    			AppEngOptionMgr.getInstance().setRootDetectMacroPref2(FeatureFlags.rootDetectSupported);
    	} else if(getRootDetectAppEngMacro2.equalsIgnoreCase("true")) {
    	    	FeatureFlags.rootDetectSupported=true;
    	    	FeatureFlags.safetyNetSupported=true;
    	 }else if(getRootDetectAppEngMacro2.equalsIgnoreCase("false")){
    	    	FeatureFlags.rootDetectSupported =false;
    	    	FeatureFlags.safetyNetSupported= false;
    	}  

        // Same pattern: the first run stores the current flag, and later runs let the stored
        // "true" or "false" override it.
        String getIsscreenShotNotAllowedMacro2 = AppEngOptionMgr.getInstance().getScreenShotNotAllowedMacro2();
        Logger2.info(TAG, "Before setting PrefValue isScreenShotNotAllowed =" +FeatureFlags.screenShotBlocked);
        if(getIsscreenShotNotAllowedMacro2.equalsIgnoreCase("uninitialized")){
    		AppEngOptionMgr.getInstance().setScreenShotNotAllowedPref(FeatureFlags.screenShotBlocked);
        } else if(getIsscreenShotNotAllowedMacro2.equalsIgnoreCase("true")) {
        	FeatureFlags.screenShotBlocked=true;
        }else if(getIsscreenShotNotAllowedMacro2.equalsIgnoreCase("false")){
        	FeatureFlags.screenShotBlocked=false;
		}
        if(FeatureFlags.isLCMSporitingSupported){
	        // Example: SDK 22 always starts the alarm engine. SDK 23 starts it only when
	        // legacyBlockFlag is true.
	        if ( (FeatureFlags.legacyBlockFlag && iSDKversion >= Build.VERSION_CODES.M) || (iSDKversion < Build.VERSION_CODES.M) ) {
	        	CdeLifecycleManager.getInstance().initAlarmEngine();	
	        }
        }
        // Logged after every flag above has been settled.
        getInstance().logFeatureDetails();
        if(FeatureFlags.isLCMSporitingSupported) {
	        DeviceSpecificConfiguration.applyStoredAudioProfile();
        }
    }
 	
 	/**
 	 * Looks up removeRouteToHostAddress(InetAddress) on imsClass by reflection and invokes it on
 	 * imsInstance.
 	 */
 	public void removeRoutes()
	{
		Logger2.info(TAG, "Entering removeRoutes() : ");

		// Packages that fail the check with argument 3 are refused before any reflection happens.
		boolean pocPackage = ApiAgent.getOrCreateInstance().isPocAppPackage(3);
		if (!pocPackage) {
			Logger2.info(TAG, "Non Supported Package trying  to use IMS API, Not Supported: ");
			return;
		}


		try {
			if (null == imsClass || null == imsInstance) {
				Logger2.info(TAG, "Couldn't find IMS class");
				return;
			}

			Method method = imsClass.getDeclaredMethod("removeRouteToHostAddress", new Class[] {InetAddress.class});
			if (method != null) {
				Logger2.debug(Logger2.MODULE_ID, Logger2.COMPONENT_ID, Logger2.LEVEL_CALL, "Called removeRouteToHostAddress()");
				// The argument array holds one null element, so the InetAddress parameter receives
				// null.
				Object result = method.invoke(imsInstance, new Object[] {null});
				Logger2.debug(Logger2.MODULE_ID, Logger2.COMPONENT_ID, Logger2.LEVEL_RESULT, "Returned removeRouteToHostAddress() with Result = " + result);
			} else {
				Logger2.info(TAG, "Couldn't find removeRouteToHostAddress() method");
			}
		} catch (NoSuchMethodException e) {
			Logger2.info(TAG, "NoSuchMethodException = " + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.info(TAG, "IllegalAccessException() = " + e.toString());
		} catch (InvocationTargetException e) {
			// Logs the message of the exception thrown inside the invoked method, not the
			// wrapper's.
			Logger2.info(TAG, "InvocationTargetException() = " + e.getTargetException().getMessage());
		}
	}
 	
 	
	/**
	 * Set to false by onAppPause.
	 */
	public boolean appForeground;
	/**
	 * Stops timers and traffic, records the keyguard state and informs the other components that
	 * the app has left the foreground.
	 */
	public void onAppPause()
	{
		Logger2.info(TAG, "--------------- onPause() called ---------------");

		// The unbraced if guards only the cancel call that follows it.
		if(countDownTimer != null)
		countDownTimer.cancel();

		getInstance().setWindowShared(false);
		// Call traffic stays blocked until other code sets this flag again.
		CallSwitchingManager.isTrafficAllowed = false;

	    appForeground = false;	
	    // The flag is cleared only when the tracker reports it under the "Plugin" key.
	    if(ActivityTracker.getInstance().hasFlag("Plugin")){ 
			ActivityTracker.getInstance().setFlag(false);
		}

	    // Power mode, keyguard reporting and the hard-key receiver all need a live activity;
	    // without one they are skipped.
	    if (ApiAgent.getOrCreateInstance().getActivity() != null) {
	        // Power mode 1 is requested only when the activity is not finishing, Bluetooth is
	        // supported, the interactive flag is off and the interface reports STATE_INITIALIZED.
	        if (!ApiAgent.getOrCreateInstance().getActivity().isFinishing()
	                && FeatureFlags.bluetoothSupported
	                && !FeatureFlags.interactiveFlag) {
	            CbLiteInterface restlet = (CbLiteInterface) AppInterfaceFactory.
	                    getInstance().
	                    getInterface(
	                            ServiceType.
	                                    ENUM_CBLITE_INTERFACE);
	            if (restlet != null) {
	                if (restlet.getState() == CbLiteInterface.CblState.STATE_INITIALIZED) {
	                    restlet.setPowerMode(1);
	                }
	            }
	        }

	        //Init local variable only if uninitialzed
	        if (keyguardManager == null) {
	            Logger2.info(TAG, "----------------ManageKeyguard initialize---------------");

	            keyguardManager = ((KeyguardManager) PocApplication.context.getSystemService(Context.KEYGUARD_SERVICE));
	        }
	        // The live lock state is passed with true as the first argument to the call policy.
	        boolean keyguardstate = keyguardManager.isKeyguardLocked();
	        Logger2.info(TAG, "lockstate:onPause " + keyguardstate);
	        UIController.getInstance2().getCallPolicy().notifyLockState(true, keyguardstate);
	        registerDeviceHardkeyReceiver();
	    }

	    // Only a private-user login marks the context for attaching.
	    if (CallSwitchingManager.isPrivateUserLogin) {
			CallSwitchingManager.attachContext = true;
	    }

	    updateInteractiveState();

	    ApiAgent.getOrCreateInstance().informAppStateToCde(AppEventType.ENUM_EVENT_APP_FOREGROUND);
		hideSurfaceView();
	}

	/**
	 * Builds fresh placeholder video views in the hidden layouts, and does nothing when no
	 * activity exists.
	 */
	public void createVideoView()
	{
		try {
	        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
	            Logger2.info(TAG, "-------Entering createVideoViewOnCallEnd()------");

	            // Resetting these fields makes every new view a 1x1 placeholder at the origin
	            // until it is resized later.
	            surfaceWidth = 1;
	            surfaceHeight = 1;
	            surfaceX = 0;
	            surfaceY = 0;
	            int width = surfaceWidth;
	            int height = surfaceHeight;
	            int xonscreen = surfaceX;
	            int yonscreen = surfaceY;
	            DisplayMetrics metrics = new DisplayMetrics();
	            ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	            // When useSurfaceView is false, a SurfaceView becomes clearSurface and gets a
	            // touch listener. Otherwise an AutoFitTextureView becomes textureView, with no
	            // listener.
	            if (!FeatureFlags.useSurfaceView) {
	                this.clearSurface = new SurfaceView(PocApplication.context);
	                final FrameLayout.LayoutParams clearLayoutParams = new
	                        FrameLayout.LayoutParams
	                        (width, height, Gravity.CENTER);
	                clearSurface.setLayoutParams(clearLayoutParams);
	              
	                clearSurface.setX(xonscreen);
	                clearSurface.setY(yonscreen);
	
	                // LAYER_TYPE_NONE keeps the view from being drawn through an off-screen layer.
	                clearSurface.setLayerType(View.LAYER_TYPE_NONE, null);
	                hiddenLayoutB.addView(clearSurface);
	                clearSurface.setVisibility(View.VISIBLE);
	                
	                setSurfaceTouchListener(clearSurface);
	            } else {
	                ApiAgent.getOrCreateInstance().getActivity().getWindowManager().
	                        getDefaultDisplay().getMetrics(metrics);
	                textureView = new AutoFitTextureView(PocApplication.context);
	                final FrameLayout.LayoutParams clearLayoutParams = new
	                        FrameLayout.LayoutParams
	                        (width, height, Gravity.CENTER);
	                textureView.setLayoutParams(clearLayoutParams);
	                textureView.setX(xonscreen);                                                           //sets the rec x axis on the screen
	                textureView.setY(yonscreen);
	                textureView.setLayerType(View.LAYER_TYPE_NONE, null);
	                hiddenLayoutB.addView(textureView);
	                textureView.setVisibility(View.VISIBLE);
	            }
	
	            // Gesture and retry counters restart with each new set of views.
	            this.retryCount = 0;
	            this.downX = 0;
	            this.index = 0;

	            this.localSurface = new SurfaceView(PocApplication.context);
	            final FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
	            
	            localSurface.setLayoutParams(localLayoutParams);
	            localSurface.setX(xonscreen);                                                           //sets the rec x axis on the screen
	            localSurface.setY(yonscreen);
	            localSurface.setLayerType(View.LAYER_TYPE_NONE, null);
	            // Always goes into hiddenLayoutA, apart from the clear or texture view in
	            // hiddenLayoutB.
	            hiddenLayoutA.addView(localSurface);
	            localSurface.setVisibility(View.VISIBLE);
	            
	            setSurfaceTouchListener(localSurface);
	            
	            Logger2.info(TAG, "-------Exiting createVideoViewOnCallEnd()------");
	        }
		} catch (Exception e) {
			Logger2.info(TAG, "exception in createVideoViewOnCallEnd:" + e.getMessage());
        }
	}

	/**
	 * Sizes and places flayout, not sv, scaling the given width, height and offsets by display
	 * density on the background executor.
	 */
	public void
	displaySurfaceView(final SurfaceView sv,
                       final int xOffset,
                       final int yOffset,
                       final int toRepWidth,
                       final int toRepHeight,
                       final int displayMode,
                       final int width,
                       final int height,
                       final FrameLayout flayout)
    {
        // With no activity nothing is queued, so the layout keeps its old size and position.
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {

            BlockingBackgroundExecutor.execute(new Runnable() {
                @Override
                public void run()
                {
                    Logger2.info(TAG, "Displaying SurfaceView left %d, top %d", xOffset, yOffset);
                    DisplayMetrics metrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    float srcWidth  = width;
                    float srcHeight = height;
                    float dispWidth = metrics.density;
                    Logger2.info(TAG, "LogicalDensity :" + metrics.density);
                    // flayout must already have layout params, because they are edited in place
                    // and then set back.
                    ViewGroup.LayoutParams veparams = flayout.getLayoutParams();
                    // Example: width 176, height 144 and density 2.0 give 352x288 pixels. With
                    // density 1.5 a width of 101 becomes 151, because the int cast drops the 0.5.
                    veparams.height = (int)(srcHeight * dispWidth);
                    veparams.width = (int)(srcWidth * dispWidth);
                    flayout.setLayoutParams(veparams);

                    // Offsets are scaled like the size: 10,20 at density 2.0 places the layout at
                    // 20,40.
                    flayout.setX(xOffset * dispWidth);
                    flayout.setY(yOffset * dispWidth);

                    flayout.setVisibility(View.VISIBLE);
                    flayout.setVisibility(View.VISIBLE);
                }});
        }
    }

    /**
     * Hides first and then removes, which also rebuilds fresh placeholder views.
     */
    public void removeSurfaceView()
	{
		Logger2.info(TAG, "Entering removeSurfaceView:");
		surfaceViewShown = false;
		// useSurfaceView selects the legacy hiding path, matching the view type that
		// createVideoView built.
		if (FeatureFlags.useSurfaceView) {
			setSurfaceViewsHiddenLegacy(true);
		} else {
			setSurfaceViewsHidden(true);
		}
		removeVideoViews();
	}

	/**
	 * Deletes depth-first, children before their parent, because File.delete removes only empty
	 * directories.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		// The boolean returned by delete is not checked, so a failure is not reported.
		fileOrDirectory.delete();
	}


	/**
	 * Launches a 1:1 crop producing 300x300 output. The result comes back to the current activity
	 * under request code 5.
	 */
	public final void cropImage2(Uri inputImageURl,Uri outputImageURl)
	{
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		cropIntent.setType("image/*");
		cropIntent.setDataAndType(inputImageURl, "image/*");

		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputY", 300);
		cropIntent.putExtra("outputX", 300);
		cropIntent.putExtra("scale",true);
		cropIntent.putExtra("crop", "true");

		// Lists every activity that can handle the crop action; only the two packages named below
		// are kept.
		List<ResolveInfo> cropActivitiesList = PocApplication.context.getPackageManager().queryIntentActivities(
				cropIntent, 0);

		int size = cropActivitiesList.size();
		ArrayList<ResolveInfo> cropOptions = new ArrayList<ResolveInfo>();
		for (ResolveInfo res : cropActivitiesList)
		{

			Logger2.info(TAG, "CropImage(): res.packageName=" + res.activityInfo.packageName);
			Logger2.info(TAG, "CropImage(): res.Name=" + res.activityInfo.name);
			// Only the Samsung gallery and Google Photos croppers are offered
			if (res.activityInfo.packageName.equalsIgnoreCase("com.sec.android.gallery3d")) {
				cropOptions.add(res);
            } else if (res.activityInfo.packageName.equalsIgnoreCase("com.google.android.apps.photos")) {

				cropOptions.add(res);
			}
		}

		Logger2.info(TAG, "cropImage():cropOptions.size=" + cropOptions.size());

		// With no preferred cropper the intent is sent without EXTRA_OUTPUT, letting the system
		// choose; that device alone gets the input URI as output.
		if (cropOptions.size() == 0)
		{


			if (DeviceSpecificConfiguration.isLexL11Device()) {
				Logger2.info(TAG,"If size is 0 send Image URI...");
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,inputImageURl);
			}
			if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(cropIntent, 5);
			}
            return;
		}
		else
		{
			// EXTRA_OUTPUT is set to the output URI only when at least one preferred cropper
			// exists.
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageURl);

			// Exactly one match gets an explicit component, so no chooser appears.
			if (cropOptions.size() == 1)
			{
				Intent lIntent = new Intent(cropIntent);
				ResolveInfo res = (ResolveInfo)cropOptions.get(0);
				Logger2.info(TAG, "CropImage(): size=1 res.packageName=" + res.activityInfo.packageName);
				lIntent.setComponent(new ComponentName(res.activityInfo.packageName,
				          	res.activityInfo.name));
				if(ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(lIntent, 5);
				}
			}
			else
			{
				// With several matches the copied intent carries no component, and the matched
				// list goes under the initial-intents extra.
				Intent lIntent = new Intent(cropIntent);
				lIntent.putExtra("android.intent.extra.INITIAL_INTENTS", cropOptions);

				if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(lIntent, 5);
				}
			}
			return;
		}
	}
	
	/**
	 * Same density scaling as displaySurfaceView but without a SurfaceView argument. Example:
	 * width 320 and x offset 5 at density 3.0 give 960 pixels wide at x 15.
	 */
	public void
    displayFrameSurface(final int xOffset, final int yOffset, final int toRepWidth, final int toRepHeight, final int displayMode, final int width, final int height, final FrameLayout flayout)
    {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {

            BlockingBackgroundExecutor.execute(new Runnable() {
                @Override
                public void run()
                {
                    Logger2.info(TAG, "Displaying SurfaceView left %d, top %d", xOffset, yOffset);
                    DisplayMetrics metrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    float srcWidth  = width;
                    float srcHeight = height;
                    float dispWidth = metrics.density;
                    Logger2.info(TAG, "LogicalDensity :" + metrics.density);
                    ViewGroup.LayoutParams veparams = flayout.getLayoutParams();
                    veparams.height = (int)(srcHeight * dispWidth);
                    veparams.width = (int)(srcWidth * dispWidth);
                    flayout.setLayoutParams(veparams);

                    flayout.setX(xOffset * dispWidth);
                    flayout.setY(yOffset * dispWidth);

                    flayout.setVisibility(View.VISIBLE);
                    flayout.setVisibility(View.VISIBLE);
            }});
        }
    }
	
    /**
     * Queues removal only when a label exists; statusTextView is cleared inside the queued task,
     * not on the calling thread.
     */
    public void removeVideoStatsLabel()
    {
        if(statusTextView != null)
        {
           	final WebView wv = ((IdmTokenManager.KeyguardLockHolder) null).getLock().getWebView();
            BlockingBackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // A failure inside the task is logged, and statusTextView is then left as it
                    // was.
                    try {
                        wv.removeView(statusTextView);
                        statusTextView.setVisibility(View.GONE);
                        statusTextView = null;
                    } catch (Exception e) {
                        Logger2.info(TAG, "Exception in removeVideoStatsLabel" + e.getMessage());
                    }
                }
            });
        }
    }

	/**
	 * Same depth-first deletion as deleteRecursive.
	 */
	public final void deleteTree(File directory) {
		if (directory.isDirectory())
			for (File child : directory.listFiles())
				deleteTree(child);

		directory.delete();
	}

	// Loads the SubLcdManager class by reflection and creates an instance of it.
	public final void loadSubLcdManager() {
		try {
			Logger2.info(TAG, "... Entering in to SubLcdManager class to load and instantion....");
			// The system class loader resolves both candidate class names.
			ClassLoader loader = ClassLoader.getSystemClassLoader();

			// The first package name is used only when mode 2 is active and the device check
			// passes; otherwise the second.
			if (NetworkEventManager.getInstance().isModeActive(2) && DeviceSpecificConfiguration.isNotE4830()){
				flipStateClass = loader.loadClass("com.att.sublcd.api.SubLcdManager");
			} else {
				flipStateClass = loader.loadClass("com.fenmezo.sublcd.api.SubLcdManager");
			}
			// The constructor looked up takes exactly one Context parameter.
			Class<?>[] argClass = new Class[1];
			argClass[0] = Context.class;
			Constructor<?> constructor = flipStateClass.getDeclaredConstructor(argClass);
			Object[] arguments = new Object[1];
			arguments[0] = appContext;
			lockObject = constructor.newInstance(arguments);
			Logger2.info(TAG, "... Exiting SubLcdManager class loaded and instantiated success....");

		} catch (ClassNotFoundException e) {
			Logger2.error(TAG, "class not found.");
			return;
		} catch (InstantiationException e) {
			Logger2.error(TAG, "InstantiationException = " + e.toString());
			return;
		} catch (NoSuchMethodException e) {
			Logger2.error(TAG, "NoSuchMethodException = " + e.toString());
			return;
		} catch (IllegalAccessException e) {
			Logger2.error(TAG, "IllegalAccessException = " + e.toString());
			return;
		} catch (IllegalArgumentException e) {
			Logger2.error(TAG, "IllegalArgumentException = " + e.toString());
			return;
		} catch (InvocationTargetException e) {
			Logger2.error(TAG, "InvocationTargetException = " + e.toString());
			return;
		}
	}

	
/**
 * Detaches the preview, clear and texture views from their parents, then rebuilds placeholders,
 * all in one background task.
 */
public void removeVideoViews()
	{
		Logger2.info(TAG, "Entering removeVideoViewOnCallEnd");
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
        	((IdmTokenManager.KeyguardLockHolder) null).getLock().getWebView();
            BlockingBackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                	try{
                		
                		Logger2.info(TAG,"Removing the renderSurfaceView and previewSurfaceView");
                		
                		// Each view returned by its accessor is removed from its current parent
                		// and its reference is then set to null.
                		if(getPreviewSurface(CallWindowController.this) != null)
                		{
	        				ViewGroup parent = (ViewGroup)getPreviewSurface(CallWindowController.this).getParent();
	        				parent.removeView(getPreviewSurface(CallWindowController.this));
	        				setPreviewSurface(CallWindowController.this, null);
                		}
                		if (null != getClearSurface(CallWindowController.this)) {
	        				ViewGroup parent = (ViewGroup)getClearSurface(CallWindowController.this).getParent();
	        				parent.removeView(getClearSurface(CallWindowController.this));
	        				setClearSurface(CallWindowController.this, null);
                		}
        				
        				if (null != getTextureView(CallWindowController.this)) {
        					ViewGroup parent = (ViewGroup)getTextureView(CallWindowController.this).getParent();
        					parent.removeView(getTextureView(CallWindowController.this));
        					setTextureView(CallWindowController.this, null);
                		}
        				
        				// Recreates the placeholders immediately, so the hidden layouts always end
        				// with fresh 1x1 views after a removal.
        				CallWindowController.this.createVideoView();
        				PocMisc.getInstance().resetAacSettings(); 
        				
                	}catch(Exception e){
                		Logger2.info(TAG, "Exception while removing the renderview" + e.getMessage());
                	}
                }
            });  
        }
	}

/**
 * Finds images whose MediaStore title equals fileName and deletes only the first row returned.
 */
public void deleteImageByTitle(String fileName) {

	String[] columns = { MediaStore.Images.Media._ID };
	// where title is equal to the given file name
    Cursor cursor = PocApplication.context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
            MediaStore.Images.ImageColumns.TITLE + "=?", new String[] { fileName },
            null);
    
    try {
    	
    	Logger2.info(TAG, "Entering fileName: " + fileName);
    	// Zero matches return early; the finally block still closes the cursor.
    	if (cursor.getCount() == 0) {
    		return;
    	}
    	cursor.moveToFirst();
    	// The row id is read as an int and appended to the external images URI to address that one
    	// image.
    	int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    	Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    	PocApplication.context.getContentResolver().delete(uri, null, null);
    	Logger2.info(TAG, "Exiting fileName: " + fileName);
    } finally {
        cursor.close();
    }
}

}
