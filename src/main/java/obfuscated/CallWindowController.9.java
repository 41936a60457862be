/*
 * Builds and tears down the app's call-window plumbing: it stores the application context, places
 * hidden 1x1 video containers with SurfaceView or TextureView children over the web view, shows a
 * video status banner, and on destroy unregisters the many broadcast receivers it holds. View work
 * is wrapped in Runnables handed to ThreadUtil.runOnUiThread, while the web view itself is fetched
 * on the calling thread. Optional platform classes (the PTT key manager and whatever class is
 * stored in mImsClass) are reached by reflection, so their absence is logged rather than fatal.
 * initialize sets the static mAppContext that instantiateReflectedObject and registerPttKeyIntent
 * read, so it must run before them. removeSurfaceViews undoes what createSurfaceViews or
 * createTextureViews built.
 */
package obfuscated;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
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
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.telralor.bluetooth.MOSEventHandler;
import com.pelvatix.pushtotalkplus.receivers.BTRSMKeyReceiver;
import com.pelvatix.pushtotalkplus.receivers.BluetoothHeadsetStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertClearBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver;
import com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.RotaryKnobEventReceiver;
import com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallWindowController {
    /**
     * Static, so every instance shares one context and the latest initialize call overwrites it
     * for all of them.
     */
    public static Context mAppContext;
    public Application mApp;
    public UsbManager mUsbManager;


    public static KeyguardManager mKeyguardMgr;
    public static Object mLock;

    /**
     * Must be set before instantiateReflectedObject is called; while it is null that method does
     * nothing.
     */
    public Class<?> mImsClass = null;
    /**
     * Filled by instantiateReflectedObject through mImsClass's (Context) constructor; it keeps its
     * previous value when construction fails.
     */
    public Object mImsObj = null;

    public final MOSEventHandler mosEventHandler;

    public long mLastEventTime = 0L;

    public Object mWifiManager = null;
    public boolean mIsConnectToDefaultWPS = false;

    public Class<?> mWifiManagerClass = null;

    public boolean mInCallCid2 = false;
    public Class<?> mVmrcClass = null;

    public EmergencyAlertBCReceiver mEmergencyAlertBCReceiver = null;
    public EmergencyAlertClearBCReceiver mEmergencyAlertClearBCReceiver = null;

    public SMKeyIntentReceiver mSMKeyIntentReceiver = null;
    public PttKeyIntentReceiver mPttKeyIntentReceiver = null;

    public PseudoPowerOffReceiver mPseudoPowerOffReceiver = null;

    /**
     * mVideoSurface lives in mHiddenViewA and mVideoSurfaceClear in mHiddenViewB;
     * removeSurfaceViews detaches both and nulls them.
     */
    public SurfaceView mVideoSurface = null;
    public SurfaceView mVideoSurfaceClear = null;

    /**
     * Set only by createTextureViews, which puts it inside mHiddenViewB where createSurfaceViews
     * would put mVideoSurfaceClear.
     */
    public AutoFitTextureView mVideoTexture = null;

    public final BroadcastReceiver appStopReceiver;

    public final BTRSMKeyReceiver btRsmKeyReceiver;

    public final BroadcastReceiver audioReceiver;

    public final AccessoryEventsReceiver accessoryEventsReceiver;

    public final BroadcastReceiver bootReceiver;

    public final BroadcastReceiver mBluetoothStateReceiver;

    public final BroadcastReceiver configChangeReceiver;

    public final BroadcastReceiver externalFunc1Receiver;

    public final BroadcastReceiver endKeyReceiver;

    public final BroadcastReceiver alertReceiver;

    public BroadcastReceiver broadcastNativeReceiver;

    public BroadcastReceiver mTimeSetReceiver;

    public BroadcastReceiver mNetworkReceiver;

    public BluetoothHeadsetStateReceiver mBluetoothHeadsetStateReceiver = null;

    public BtDeviceConnectionStateReceiver mBtDeviceConnectionStateReceiver = null;

    public BLEConnStateReceiver mBLEConnStateReceiver = null;


    /**
     * 1x1 black containers for the video views, with A at x=0 and B at x=2 so they never overlap;
     * each create call replaces both with new instances.
     */
    public FrameLayout mHiddenViewA,mHiddenViewB;

    /**
     * createSurfaceViews attaches the containers here instead of the web view only when this is
     * non-null and BuildFlags.USE_PARENT_LAYOUT is set; createTextureViews ignores it.
     */
    public FrameLayout parentLayout;

    public RotaryKnobEventReceiver mRotaryKnobEventReceiver;

    /**
     * Built lazily by the first showVideoStatusText call that finds an activity, then reused by
     * every later call.
     */
    public TextView mVideoStatusText = null;

    public String mImeiAddr;

    /**
     * mCurrentY, mCounter, mCurrentX, mIndex and mLastIndex are all reset to zero each time either
     * create method builds the video views.
     */
    public int mCurrentY;
    public int mCounter = 0;
    public int mCurrentX;

    public int mIndex = 0;
    public int mLastIndex = 0;

    /**
     * Size and offset handed to each new video view; both create methods reset them to 1x1 at
     * (0,0) before building, so earlier values never carry over.
     */
    public int mWidth = 1;
    public int mHeight = 1;

    public int mFrameX = 0;
    public int mFrameY = 0;

   /**
    * The context and application are stored first, so cleanup and initializeApp run with the new
    * values already in place; a repeat call repeats the whole cleanup-then-initialise sequence.
    */
   public void initialize(Context context, Application app) {
        mAppContext = context;
        mApp = app;

        cleanup();
        initializeApp();
    }


    /**
     * Static, so it is shared by all instances; onDestroy puts it back to true.
     */
    public static boolean enabled = true;

    public SelectedIndexIntentReceiver mSelectedIndexReceiver;

    public BroadcastReceiver mAlarmReceiver;
    public BroadcastReceiver mDozeModeReceiver;

    /**
     * Shows text in a gray banner added to the web view near the bottom of the ScreenLayout area,
     * creating the banner on first use and only updating it afterwards.
     */
    public void showVideoStatusText(final String text) {
        // static accessor reached through a typed null reference
        final WebView webView = ((WebViewHost.Accessor) null).get().getWebView();

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is created once, and only while an activity exists. Its Y is the
                // layout's bottom edge minus 50, scaled by screen density: with layout y 100,
                // height 300 and density 2.0 it lands at (100 + 300 - 50) * 2 = 700 pixels. X is
                // applied without density scaling.
                if (mVideoStatusText == null && ApiAgent.getOrCreateInstance().getActivity() != null) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    mVideoStatusText = new TextView(ApiAgent.getOrCreateInstance().getActivity());
                    mVideoStatusText.setX(ScreenLayout.getInstance().getX());
                    mVideoStatusText.setY((ScreenLayout.getInstance().getY()
                            + ScreenLayout.getInstance().getHeight() - 50) * outMetrics.density);
                    webView.addView(mVideoStatusText);
                }
                // the first '#' separates the two lines of the status text
                String statusText = text.replaceFirst("#", "\n");
                // replaceFirst takes a regular expression, but '#' is literal there and only the
                // first match changes, so "Video#Paused#x" shows as "Video" above "Paused#x".
                mVideoStatusText.setText(statusText);
                // Size, colours and visibility are reapplied on every call, so each new status
                // also makes the banner visible again.
                mVideoStatusText.setTextSize(18.0F);
                mVideoStatusText.setTextColor(Color.WHITE);
                mVideoStatusText.setBackgroundColor(Color.GRAY);
                mVideoStatusText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds two 1x1 hidden containers, each holding a SurfaceView: mVideoSurface in mHiddenViewA
     * and mVideoSurfaceClear in mHiddenViewB. It does nothing without an activity. Each call
     * attaches fresh containers and overwrites the fields, so containers from an earlier call stay
     * attached unless removeSurfaceViews ran first.
     */
    public void createSurfaceViews() {

        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            // static accessor reached through a typed null reference
            final WebView webView = ((WebViewHost.Accessor) null).get().getWebView();

            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("com.fenmezo.AppInitMgr", "-------Entering createSurfaceView(): createSurfaceView------");
                    // Reset before the layout params below read them, so every new view starts at
                    // 1x1 at (0,0).
                    mWidth = 1;
                    mHeight = 1;
                    mFrameX = 0;
                    mFrameY = 0;


                    mHiddenViewA = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    mHiddenViewB = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    mHiddenViewA.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    mHiddenViewB.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    mHiddenViewA.setBackgroundColor(Color.BLACK);
                    // The container goes into parentLayout only when the build flag is on and a
                    // parent layout was supplied; otherwise, and always when the flag is off, it
                    // goes into the web view.
                    if (BuildFlags.USE_PARENT_LAYOUT) {
                        if (parentLayout != null) {
                            parentLayout.addView(mHiddenViewA);
                        } else {
                            webView.addView(mHiddenViewA);
                        }
                    } else {
                            webView.addView(mHiddenViewA);
                    }
                    mHiddenViewA.setX(0);
                    mHiddenViewA.setY(0);

                    mHiddenViewB.setBackgroundColor(Color.BLACK);
                    if (BuildFlags.USE_PARENT_LAYOUT) {
                        if (parentLayout != null) {
                            parentLayout.addView(mHiddenViewB);
                        } else {
                            webView.addView(mHiddenViewB);
                        }
                    } else {
                            webView.addView(mHiddenViewB);
                    }
                    // B starts 2 pixels to the right, leaving a one-pixel gap after A's 1x1 area
                    // rather than overlapping it.
                    mHiddenViewB.setX(2);
                    mHiddenViewB.setY(0);


                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    // The surfaces are built from the application context, while the containers
                    // use the activity.
                    mVideoSurfaceClear = new SurfaceView(PocApplication.appContext);
                    FrameLayout.LayoutParams layoutParamsRcvMetadata =
                            new FrameLayout.LayoutParams(mWidth, mHeight,
                                    Gravity.CENTER);
                    mVideoSurfaceClear.setLayoutParams(layoutParamsRcvMetadata);
                    mVideoSurfaceClear.setX(mFrameX);
                    mVideoSurfaceClear.setY(mFrameY);
                    mVideoSurfaceClear.setLayerType(View.LAYER_TYPE_NONE,null);


                    // The clear surface goes into B and gets the same touch listener setup as
                    // mVideoSurface below.
                    mHiddenViewB.addView(mVideoSurfaceClear);
                    mVideoSurfaceClear.setVisibility(View.VISIBLE);
                    mCounter = 0;
                    mCurrentX = 0;
                    mIndex = 0;
                    mCurrentY = 0;
                    mLastIndex = 0;

                    setSurfaceTouchListener(mVideoSurfaceClear);



                    // mVideoSurface is built last, from the same reset size and offset, and goes
                    // into mHiddenViewA.
                    mVideoSurface = new SurfaceView(PocApplication.appContext);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(mWidth, mHeight,
                                    Gravity.CENTER);
                    mVideoSurface.setLayoutParams(layoutParams);
                    mVideoSurface.setX(mFrameX);
                    mVideoSurface.setY(mFrameY);
                    mVideoSurface.setLayerType(View.LAYER_TYPE_NONE,null);
                    mHiddenViewA.addView(mVideoSurface);
                    mVideoSurface.setVisibility(View.VISIBLE);


                    setSurfaceTouchListener(mVideoSurface);

                    Logger.i("com.fenmezo.AppInitMgr", "-------Entering createTextureView(): createTextureView------");
                }
            });

        }
    }

    /**
     * Constructs mImsClass reflectively through its (Context) constructor, passing the shared
     * mAppContext. getDeclaredConstructor also finds non-public constructors, but newInstance
     * still throws IllegalAccessException for one that is not accessible. Every caught failure is
     * only logged, and mImsObj then keeps whatever it held before.
     */
    public final void instantiateReflectedObject(){
        if (mImsClass != null) {
            try {
               mImsObj = mImsClass.getDeclaredConstructor(Context.class).newInstance(mAppContext);
                Logger.i("com.fenmezo.AppInitMgr", "Success");

            } catch (NoSuchMethodException nsme) {
                Logger.i("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + nsme.toString());
            } catch (InstantiationException ie) {
                Logger.i("com.fenmezo.AppInitMgr", "InstantiationException = " + ie.toString());
            } catch (IllegalAccessException iae) {
                Logger.i("com.fenmezo.AppInitMgr", "IllegalAccessException = " + iae.toString());
            } catch (IllegalArgumentException iae) {
                Logger.i("com.fenmezo.AppInitMgr", "IllegalArgumentException = " + iae.toString());
            } catch (InvocationTargetException ite) {
                Logger.i("com.fenmezo.AppInitMgr", "InvocationTargetException = " + ite.toString());
            }
        }
    }

    /**
     * Detaches children before containers: each video view is removed from its hidden frame, then
     * each frame from its parent, and every field is nulled so the create methods start fresh. All
     * steps share one try, so the first exception, for example from a view whose getParent() is
     * null, is logged, and the views after it stay attached and referenced.
     */
    public void removeSurfaceViews(){

        try {

            Logger.i("com.fenmezo.AppInitMgr", "Removing all surfaceView reference");
            if(mVideoSurface != null){
                ((ViewGroup)mVideoSurface.getParent()).removeView(mVideoSurface);
                mVideoSurface = null;
            }
            if(mVideoSurfaceClear!= null){
                ((ViewGroup)mVideoSurfaceClear.getParent()).removeView(mVideoSurfaceClear);
                mVideoSurfaceClear = null;
            }
            if(mVideoTexture!= null){
                ((ViewGroup)mVideoTexture.getParent()).removeView(mVideoTexture);
                mVideoTexture = null;
            }
            if(mHiddenViewA!= null){
                ((ViewGroup)mHiddenViewA.getParent()).removeView(mHiddenViewA);
                mHiddenViewA = null;
            }
            if(mHiddenViewB!= null){
                ((ViewGroup)mHiddenViewB.getParent()).removeView(mHiddenViewB);
                mHiddenViewB = null;
            }
        }
        catch (Exception Ex){
            Logger.i("com.fenmezo.AppInitMgr", "Removing all surfaceView reference exception....." + Ex.getMessage());
        }
    }

    /**
     * Loads the PTT key manager class by name, constructs it with mAppContext, and invokes its
     * registerPTTKeyIntent(String, String) with this package name and the PTT button action.
     * getDeclaredMethod finds only a method declared on the runtime class itself, not one
     * inherited from a superclass. A missing class, constructor or method, or any exception the
     * call throws, is logged and printed, and registration is skipped.
     */
    public final void registerPttKeyIntent() {
        try {
            Logger.i("com.fenmezo.AppInitMgr", "---Entering in registerforPTTKeyIntent()---");
            Class<?> mPTTKeyMgrCls = Class.forName("com.fenmezo.pttExtensions.PTTKeyMgr");
            Logger.i("com.fenmezo.AppInitMgr", "---mPTTKeyMgrCls---"+mPTTKeyMgrCls);
            if (mPTTKeyMgrCls != null) {
                Object objPTTKeyMgr = null;
                Object[] _obj = {mAppContext};
                Constructor<?> _PTTKeyMgrCons = mPTTKeyMgrCls.getConstructor(Context.class);
                objPTTKeyMgr = _PTTKeyMgrCons.newInstance(_obj);
                Logger.i("com.fenmezo.AppInitMgr", "---objPTTKeyMgr()---"+objPTTKeyMgr);
                if (objPTTKeyMgr != null) {
                    Method _method = objPTTKeyMgr.getClass().getDeclaredMethod("registerPTTKeyIntent",String.class,String.class);
                    if(_method != null)
                    {

                        // invoke returns an Object, which is cast to Boolean and unboxed into
                        // result.
                        boolean result = (Boolean) _method.invoke(objPTTKeyMgr,mAppContext.getPackageName(),"com.fenmezo.intent.action.PTT_BUTTON");
                        Logger.i("com.fenmezo.AppInitMgr", "-------API Success for registerPTTKeyIntent-----?"+result);
                    }
                }
            }
            Logger.i("com.fenmezo.AppInitMgr", "---Exiting from registerforPTTKeyIntent()---");
        } catch (ClassNotFoundException e) {
            Logger.i("com.fenmezo.AppInitMgr", "-------ClassNotFoundException in registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger.i("com.fenmezo.AppInitMgr", "------InvocationTargetException in registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Logger.i("com.fenmezo.AppInitMgr", "-------NoSuchMethodException registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.i("com.fenmezo.AppInitMgr", "-------Exception in registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears AppSettings.floorGranted first, then passes a one-element JSON array such as
     * [{"accessoryType":2}] to the user service handler's onContactDbUpdate.
     */
    public void releaseFloor(int accessoryType) {
        try {
            Logger.i("com.fenmezo.AppInitMgr", "-----------Inside releaseFloor()-----------");
            AppSettings.floorGranted = false;
            JSONArray list = null;
            try {
                list = new JSONArray();
                JSONObject params;
                params = new JSONObject();
                params.put("accessoryType", accessoryType);
                list.put(params);
                Logger.i("com.fenmezo.AppInitMgr", "JSON array data = " + list);
            } catch (JSONException e1) {
                // If building the array fails, the array created so far is still passed on below.
                e1.printStackTrace();
            }
            Logger.logTrace(Logger.TRACE_MODULE, Logger.TRACE_CATEGORY, Logger.TRACE_LEVEL,
                    "CALLED releaseFloor");
            UIController.getInstance().getUserServiceHandler()
                    .onContactDbUpdate(list);

        } catch (Exception e) {
            // Any failure here, including one from UIController, is logged and swallowed, and
            // floorGranted stays false.
            Logger.logException("com.fenmezo.AppInitMgr", e);
        }

    }


    /**
     * Records nextStateData as the account key, adds an account of that name and type to
     * AccountManager, and sets an empty auth token for the "Full access" token type.
     * addAccountExplicitly returns false when the account cannot be added, for example when it
     * already exists, and that result is only logged.
     */
    public void createSyncAccount(String nextStateData) {
        try {
            AccountConstants.accountKey = nextStateData;

            Logger.i("com.fenmezo.AppInitMgr", "--------Entering createSyncAccount() for -------" + nextStateData);
            Account _account = new Account(AccountConstants.accountKey, "com.fenmezo.ptt.auth_example");

            AccountManager _accountMgr = AccountManager.get(PocApplication.appContext);

            boolean bAccountAdded = _accountMgr.addAccountExplicitly(_account, "abc", null);
            Logger.i("com.fenmezo.AppInitMgr", "--------Added account Success?-------" + bAccountAdded);

            _accountMgr.setAuthToken(_account, "Full access", "");


        } catch( Exception _ex ){
            Logger.i("com.fenmezo.AppInitMgr", "---Exception createSyncAccount()---" + _ex.getMessage());
        }finally {
            // This runs whether or not the account step succeeded, so a contact sync is requested
            // whenever contact sync is enabled.
            if( AppSettings.doImageColorUpgrade().isContactSyncEnabled() ){
                ContactSync.Factory.getInstance().requestSync();
            }
        }
        Logger.i("com.fenmezo.AppInitMgr", "--------Exiting createSyncAccount()-------");
       
    }

    /**
     * Tears down the controller: it clears UI and traffic state, unregisters the receivers held in
     * its fields, and stops the Bluetooth server on devices of type 1. Receivers leave by three
     * routes: unregisterReceiverSafely, ReceiverRegistry.unregister, and a direct
     * Context.unregisterReceiver.
     */
    public void onDestroy() {
        // The state flags are reset before any receiver is removed, so they are already cleared
        // even if a later direct unregister call throws.
        UiEventStateMachine.getInstance().setUiInitDone(false);
        AppSettings.isTrafficAllowed = false;
        setTaskOnCreateCalled(false);
        Logger.i("com.fenmezo.AppInitMgr", " ---- onDestroy() >> Not a Duplicate Activity -----");
        if (BuildFlags.EMERGENCY_ALERT_ENABLED || BuildFlags.EMERGENCY_CALL_ENABLED) {
            if (mEmergencyAlertBCReceiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", " UnRegistering mEmergencyAlertBCReceiver: " + mEmergencyAlertBCReceiver);
                unregisterReceiverSafely(mEmergencyAlertBCReceiver);
            }
            if (mEmergencyAlertClearBCReceiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", " UnRegistering mEmergencyAlertClearBCReceiver: " + mEmergencyAlertClearBCReceiver);
                unregisterReceiverSafely(mEmergencyAlertClearBCReceiver);
            }
        }

        // Doze mode arrived with Android M, so the doze receiver is only removed on API 23 and
        // later.
        if(android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M) {
            if(mDozeModeReceiver != null) {
                unregisterReceiverSafely(mDozeModeReceiver);
            }
        }
        Sleeper.cancelTimer();
        if (mBluetoothStateReceiver != null) {
            ReceiverRegistry.unregister(PocApplication.appContext, mBluetoothStateReceiver);
        }
        // Because the flag is static, this also resets it for any other instance.
        enabled = true;

        // The Bluetooth server is stopped only when getDeviceType() returns 1 and the adapter is
        // enabled.
        if (AppSettings.doImageColorUpgrade().getDeviceType() == 1) {
            try {
                Logger.i("com.fenmezo.AppInitMgr", "----- onDestroy() >> Stop MOS BT server -----");


                BluetoothAdapter btAdapter = null;
                // BluetoothManager exists from API 18; earlier releases use the static default
                // adapter.
                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    BluetoothManager btManager =
                            (BluetoothManager)PocApplication.appContext.getSystemService(Context.BLUETOOTH_SERVICE);
                    btAdapter = btManager.getAdapter();
                } else {
                    btAdapter = BluetoothAdapter.getDefaultAdapter();

                }

                // Any exception in this block, including one from a device with no Bluetooth
                // adapter, is logged, and teardown continues.
                if (btAdapter.isEnabled()) {
                    MosServer.getInstance(PocApplication.appContext).stop();
                } else {
                    Logger.v("com.fenmezo.AppInitMgr", "----- onDestroy() >> Bluetooth is disabled! -----");
                }
            } catch (final Exception _e) {
                Logger.logException("com.fenmezo.AppInitMgr", _e);
            }
        }

        // appStopReceiver is a final field and is removed without the null check used for the
        // other ReceiverRegistry calls.
        ReceiverRegistry.unregister(PocApplication.appContext, appStopReceiver);
        // These two key receivers are removed only when this device-mode check returns true.
        if (DeviceInfo.isDevModeKyocera()) {
            if (externalFunc1Receiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", "----- UnRegistering externalSpeakerKeyIntentReceiver ----");
                unregisterReceiverSafely(externalFunc1Receiver);
            }
            if (endKeyReceiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", "----- UnRegistering externalKeysIntentReceiver ----");
                unregisterReceiverSafely(endKeyReceiver);
            }
        }
        // The configuration, alert and selected-index receivers, and the secondary-display cancel
        // further down, all depend on both the secondary-display build flag and
        // AppSettings.setRequestLocationFlag.
        if (BuildFlags.SECONDARY_DISPLAY_SUPPORTED && AppSettings.setRequestLocationFlag) {
            if (configChangeReceiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", "----- UnRegistering externalKeysIntentReceiver ----");
                unregisterReceiverSafely(configChangeReceiver);
            }
            if (alertReceiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", "----- UnRegistering endKeyIntentReceiver ----");
                unregisterReceiverSafely(alertReceiver);
            }

            if (mSelectedIndexReceiver != null) {
                Logger.i("com.fenmezo.AppInitMgr", "----- UnRegistering mSelectedIndexIntentReceiver ----");
                unregisterReceiverSafely(mSelectedIndexReceiver);
            }
        }
        if (bootReceiver != null) {
            ReceiverRegistry.unregister(PocApplication.appContext, bootReceiver);
        }

        if (audioReceiver != null) {
            ReceiverRegistry.unregister(PocApplication.appContext, audioReceiver);
        }
        ReceiverRegistry.unregister(PocApplication.appContext, mosEventHandler);
        unregisterReceiverSafely(accessoryEventsReceiver);
        if (mBluetoothHeadsetStateReceiver != null) {
            Logger.i("com.fenmezo.AppInitMgr", " Unregistering BluetoothHeadsetStateReceiver.");
            unregisterReceiverSafely(mBluetoothHeadsetStateReceiver);
        }
        if (mBtDeviceConnectionStateReceiver != null) {
            Logger.i("com.fenmezo.AppInitMgr", " Unregistering mBtDeviceConnectionStateReceiver.");
            unregisterReceiverSafely(mBtDeviceConnectionStateReceiver);
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and nothing here catches it. These fields must therefore be non-null only
        // while registered, since a throw skips every later step.
        if (mPttKeyIntentReceiver != null) {
            Logger.i("com.fenmezo.AppInitMgr", " UnRegistering mPttKeyIntentReceiver.");
            PocApplication.appContext.unregisterReceiver(mPttKeyIntentReceiver);
        }

        if (mPseudoPowerOffReceiver != null) {
            Logger.i("com.fenmezo.AppInitMgr", " UnRegistering mPseudoPowerOffReceiver.");
            PocApplication.appContext.unregisterReceiver(mPseudoPowerOffReceiver);
        }

        if(BuildFlags.SM_KEY_SUPPORTED){
            if (mSMKeyIntentReceiver != null) {
                PocApplication.appContext.unregisterReceiver(mSMKeyIntentReceiver);
            }
        }
        if (mBLEConnStateReceiver != null) {
            PocApplication.appContext.unregisterReceiver(mBLEConnStateReceiver);
        }
        if (mRotaryKnobEventReceiver != null) {
            Logger.i("com.fenmezo.AppInitMgr", " UnRegistering mRotaryKnobEventReceiver.");
            PocApplication.appContext.unregisterReceiver(mRotaryKnobEventReceiver);
        }
        // These receivers go through unregisterReceiverSafely without a null check.
        unregisterReceiverSafely(btRsmKeyReceiver);

        unregisterReceiverSafely(mNetworkReceiver);
        if (BuildFlags.SECONDARY_DISPLAY_SUPPORTED && AppSettings.setRequestLocationFlag) {
            // Secondary display work is cancelled under the same pair of conditions that guarded
            // the receivers above.
            SecondaryDisplayManager.getInstance().cancelAll();
        }

        Logger.i("com.fenmezo.AppInitMgr", "----- UnRegistering broadcastReceivernative ----");
        unregisterReceiverSafely(broadcastNativeReceiver);

        Logger.i("com.fenmezo.AppInitMgr", "Un registering time format change receiver");
        unregisterReceiverSafely(mTimeSetReceiver);
        Logger.i("com.fenmezo.AppInitMgr", " ---- AppInitMgr => Normal exit of code  onDestroy() --");
    }

    /**
     * Builds the same hidden-container layout as createSurfaceViews, but mHiddenViewB holds an
     * AutoFitTextureView (mVideoTexture) instead of the clear SurfaceView. Both containers always
     * go into the web view, whatever parentLayout holds. mVideoSurfaceClear is never touched, so a
     * value left by an earlier createSurfaceViews call survives.
     */
    public void createTextureViews() {

        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            // static accessor reached through a typed null reference
            final WebView webView = ((WebViewHost.Accessor) null).get().getWebView();

            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("com.fenmezo.AppInitMgr", "-------Entering createTextureView(): createTextureView------");
                    mWidth = 1;
                    mHeight = 1;
                    mFrameX = 0;
                    mFrameY = 0;


                    mHiddenViewA = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    mHiddenViewB = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    mHiddenViewA.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    mHiddenViewB.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    mHiddenViewA.setBackgroundColor(Color.BLACK);
                    // Unlike createSurfaceViews, there is no BuildFlags.USE_PARENT_LAYOUT branch
                    // here.
                    webView.addView(mHiddenViewA);
                    mHiddenViewA.setX(0);
                    mHiddenViewA.setY(0);

                    mHiddenViewB.setBackgroundColor(Color.BLACK);
                    webView.addView(mHiddenViewB);
                    mHiddenViewB.setX(2);
                    mHiddenViewB.setY(0);


                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    // The texture view is sized and placed from the same reset 1x1 values at (0,0)
                    // as the surface.
                    mVideoTexture = new AutoFitTextureView(PocApplication.appContext);
                    FrameLayout.LayoutParams textureLayoutParams =
                            new FrameLayout.LayoutParams(mWidth, mHeight,
                                    Gravity.CENTER);
                    mVideoTexture.setLayoutParams(textureLayoutParams);
                    mVideoTexture.setX(mFrameX);
                    mVideoTexture.setY(mFrameY);
                    mVideoTexture.setLayerType(View.LAYER_TYPE_NONE,null);


                    mHiddenViewB.addView(mVideoTexture);
                    mVideoTexture.setVisibility(View.VISIBLE);
                    mCounter = 0;
                    mCurrentX = 0;
                    mIndex = 0;
                    mCurrentY = 0;
                    mLastIndex = 0;

                    // The texture gets the texture-specific listener, while mVideoSurface below
                    // still gets the surface listener.
                    setTextureTouchListener(mVideoTexture);



                    // As in createSurfaceViews, mVideoSurface goes into mHiddenViewA, so both
                    // create methods fill A the same way and differ only in B's child.
                    mVideoSurface = new SurfaceView(PocApplication.appContext);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(mWidth, mHeight,
                                    Gravity.CENTER);
                    mVideoSurface.setLayoutParams(layoutParams);
                    mVideoSurface.setX(mFrameX);
                    mVideoSurface.setY(mFrameY);
                    mVideoSurface.setLayerType(View.LAYER_TYPE_NONE,null);
                    mHiddenViewA.addView(mVideoSurface);
                    mVideoSurface.setVisibility(View.VISIBLE);


                    setSurfaceTouchListener(mVideoSurface);

                    Logger.i("com.fenmezo.AppInitMgr", "-------Entering createTextureView(): createTextureView------");
                }
            });

        }
    }

}
