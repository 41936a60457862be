/*
 * Runs once-per-process startup and teardown for the app. initializeApp reads the device model, OS
 * level and stored secure preferences to set static FeatureFlags and GlobalSettingsAgent values.
 * It then starts the app singletons, loads native libraries and probes system shared libraries for
 * wakeup/DRX classes, recording the result in instaDrxSupported and serviceClass. killAppService
 * and exitApp reverse this: they post offline presence, stop and unbind the service, release audio
 * and other resources, and in no-service mode end the process. appContext and application must be
 * assigned before initializeApp, because both are dereferenced at its start.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import com.fenmezo.PTTApplicationService;
import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.fenmezo.platform.MotoLexPTTDevices;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.annotation.ReportsCrashes;
import org.json.JSONArray;

public class CallWindowController {

    /**
     * Single tag shared by every log call in this class, so one filter catches the whole startup
     * and shutdown sequence.
     */
    private static final String LOG_TAG = "com.fenmezo.AppInitMgr";

    /**
     * Becomes true only when the system API library's DRX class exists but checkDrxLibClass
     * rejects it. In that case the class stays in secondaryClass instead of moving to
     * serviceClass.
     */
    public boolean pendingFlag = false;
    /**
     * Passed to loadNativeLibraries in single-APK builds when CBL is disabled, in the order
     * listed; it is a subset of nativeLibraryNames.
     */
    public static final String[] coreLibraryNames = new String[]{
            "wolfssl",
            "cdeAndroidPort"
    };

    /**
     * Full native library list, used instead of coreLibraryNames when FeatureFlags.isCblEnabled is
     * true; order is kept as written.
     */
    public static final String[] nativeLibraryNames = new String[]{
            "wolfssl",
            "wolfssljni",
            "cdeAndroidPort",
            "sqlcipher",
            "cbljavakey",
            "cbljavasqlcipher"
    };

    /**
     * Set only in the capability-3 library scan, and only after the DRX class from the same
     * library loaded without error.
     */
    public Class<?> imsClass = null;
    public boolean drxSupported = false;
    /**
     * Reused for two roles: in the multi-APK branch it receives the stub utility object, and the
     * later capability-3 path calls instantiateReflectedObject.
     */
    public Object imsInstance = null;
    /**
     * True when the first extension library name in the second library scan is present; it later
     * gates registerExtensions.
     */
    public boolean callActive2 = false;
    /**
     * Holds the DRX class until checkDrxLibClass accepts it; on acceptance the class moves to
     * serviceClass and this is nulled, otherwise it stays set.
     */
    public Class<?> secondaryClass = null;
    /**
     * Written by several steps of initializeApp in order: library scans, the model-specific
     * initDrx call, forced true on two test models, and finally forced false when DRX is not
     * allowed. The last write wins.
     */
    public boolean instaDrxSupported = false;
    /**
     * Class used for wakeup/DRX calls; filled either from the capability-3 scan or from one of the
     * extension libraries, but the extension scan only assigns it when capability 3 is absent.
     */
    public Class<?> serviceClass = null;
    public List<Integer> idList = null;

    /**
     * Null until initializeApp replaces it with a new empty set each time it runs.
     */
    public Set<Integer> activeIds;

    public static boolean enabled = true;
    /**
     * Written only through setTaskOnCreateCalled.
     */
    public boolean cameraActive;

    public BroadcastReceiver appUiReadyReceiver;
    public final BroadcastReceiver statusReceiver;
    public final BroadcastReceiver eventReceiver;
    public final BroadcastReceiver updateReceiver;
    public final BroadcastReceiver stateReceiver;
    public BroadcastReceiver actionReceiver;
    /**
     * Unbound in killAppService only when the instance reports it is started. Unbinding a
     * connection that was never bound throws IllegalArgumentException.
     */
    public final ServiceConnection serviceConnection;
    public static KeyguardManager keyguardManager;
    /**
     * Holds the version name of the screen reader package read near the end of initializeApp, or a
     * fixed default when the package lookup fails.
     */
    public static String pendingMessage2;
    /**
     * Created in initializeApp on appContext's main looper, so it is null before startup.
     */
    public static Handler mainHandler;
    /**
     * Must be set before initializeApp: the logger, preferences and every singleton init read it.
     */
    public static Context appContext;
    public FrameLayout parentLayout;
    /**
     * Needed for crash reporting setup, which reads the ReportsCrashes annotation from this
     * object's class.
     */
    public Application application;
    /**
     * Surface handed to VideoCallHandler by setSurfaceWindow; null until assigned elsewhere.
     */
    public SurfaceView localSurface = null;
    /**
     * Returned as-is by getPreviewSurfaceView, so callers must handle null.
     */
    public SurfaceView clearSurface = null;
    public AutoFitTextureView textureView = null;


    /**
     * Order matters throughout: the logger comes first so every later step is recorded. Feature
     * flags are settled before the singletons and native libraries that may read them. The DRX
     * decision is made in stages, and its final overrides run near the end.
     */
    @SuppressLint("LongLogTag")
    public final void initializeApp() {
        // Starting the logger here makes the session banners and every later debug line go to the
        // files directory log.
        Logger2.init(getFilesDirPath(),appContext );

        Logger2.debug(LOG_TAG,"---------------------------- New Log Session ------------------------");
        Logger2.debug(LOG_TAG,"----------------onCreate--------------");

        // Only on API levels above Q (30 and up) is the location-denied preference reset to false
        // at each start; older levels keep the stored value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Logger2.debug(LOG_TAG,"IS_LOCATION_PERMISSION_DENIED to " + false + ".");
            // Same encrypted preferences file, named from the package name plus a fixed suffix,
            // that the logger-flag and IMSI steps below also use.
            SharedPreferences sharedPref = SecurePrefs.getPreferences(appContext,appContext.getPackageName()+ "_preferences_new");
            SharedPreferences.Editor editor = sharedPref.edit();
            // commit is synchronous, so the value is on disk before later steps read the file.
            editor.putBoolean("isLocationPermissionDenied", false).commit();
        }



        // Matching by substring means any model string containing either token enables activation
        // by code.
        if (Build.MODEL.contains("EVOLVE") || Build.MODEL.contains("MSLB-MKZ")) {
            FeatureFlags.isActivationViaCode=true;
            Logger2.debug(LOG_TAG,"------EVOLVE / MKNZ----- isActivationViaCode-- "+FeatureFlags.isActivationViaCode);
        }

        Logger2.debug (LOG_TAG, "Before Lcms response--->isPortingViaLCMS:"+ FeatureFlags.isPortingViaLcms);
        // From Q upward the overlay flag always mirrors the current permission. On lower levels
        // neither branch runs and the flag keeps its previous value.
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && Settings.canDrawOverlays(PocApplication.context))) {
            FeatureFlags.overlayPermissionDenied = false;
        }
        else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(PocApplication.context))) {
            FeatureFlags.overlayPermissionDenied = true;
        }

        applyAppInitFlags();

        GlobalSettingsAgent.doImageColorUpgrade();
        // Text-to-speech starts asynchronously; onInit only logs the outcome, so failure does not
        // block startup and the engine object is stored even if init fails.
        GlobalSettingsAgent.setMcpttUserBitPref = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Logger2.debug(LOG_TAG,"UPDATE_GROUP Plugin tts onInit");
                } else {
                    Logger2.debug("TAG", "Initilization Failed!");
                }
            }
        });

        // These singletons all take appContext here; later steps such as the IMSI read and the
        // capability checks depend on them being initialized first.
        ApiAgent.getOrCreateInstance().initContext(appContext);
        NetworkEventManager.getInstance().init(appContext);
        SettingsMgr.getInstance().init(appContext);
        UIController.getInstance().init(appContext);
        mainHandler = new Handler(appContext.getMainLooper());

        AlarmScheduler.getInstance().init(appContext);

        drxSupported = DeviceSpecificConfiguration.isDrxSupported();

        // Crash reporting is skipped on one model. Elsewhere the annotation on the application
        // class becomes the crash reporting configuration, and reports go to CrashEmailSender.
        if (!Build.MODEL.contains("AXD10")) {
            ReportsCrashes ACRAConfiguration = application.getClass().getAnnotation(ReportsCrashes.class);
            ACRA.init(application, new ACRAConfiguration(ACRAConfiguration));

            CrashEmailSender crashRpt = new CrashEmailSender(appContext);
            ACRA.getErrorReporter().setReportSender(crashRpt);
            Log.d(LOG_TAG, "------------------Crash Reporting tool activated---------------");
        }
        // The keystore-backed cipher is set up only on API 23 and later.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            KeystoreCipher.getInstance().init(appContext);
        }

        // A stored version of 0 is treated as a fresh install, so the configured state is cleared.
        if (NetworkEventManager.getInstance().getStoredVersion() == 0){
            GlobalSettingsAgent.doImageColorUpgrade().setConfigured(false);
        }

        // Upgrade path, taken when the stored version is lower than the current one. Pending items
        // are reset to an empty JSON array, preferences are migrated, and then the logger default
        // is chosen.
        if (NetworkEventManager.getInstance().getStoredVersion() < NetworkEventManager.getInstance().getCurrentVersion()) {
            Logger2.debug(LOG_TAG,"<------------------calling copySharedPreferences --------------->");
            GlobalSettingsAgent.doImageColorUpgrade().setPendingItems(new JSONArray());
            PrefsUtil.migratePrefs(appContext);
            // The logger is enabled only if at least one listed request id is already done. For
            // example, if only request 7 is done, logger.enable becomes true; if none is, it
            // becomes false. The console flag is false either way.
            if (!NetworkEventManager.getInstance().isRequestDone(1)&&
                    !NetworkEventManager.getInstance().isRequestDone(2)&&
                    !NetworkEventManager.getInstance().isRequestDone(3)&&
                    !NetworkEventManager.getInstance().isRequestDone(6)&&
                    !NetworkEventManager.getInstance().isRequestDone(7)&&
                    !NetworkEventManager.getInstance().isRequestDone(10)&&
                    !NetworkEventManager.getInstance().isRequestDone(11)&&
                    !NetworkEventManager.getInstance().isRequestDone(12)&&
                    !NetworkEventManager.getInstance().isRequestDone(13)&&
                    !NetworkEventManager.getInstance().isRequestDone(14)&&
                    !NetworkEventManager.getInstance().isRequestDone(15)&&
                    !NetworkEventManager.getInstance().isRequestDone(16)&&
                    !NetworkEventManager.getInstance().isRequestDone(17)&&
                    !NetworkEventManager.getInstance().isRequestDone(18)&&
                    !NetworkEventManager.getInstance().isRequestDone(19)&&
                    !NetworkEventManager.getInstance().isRequestDone(20)&&
                    !NetworkEventManager.getInstance().isRequestDone(21)&&
                    !NetworkEventManager.getInstance().isRequestDone(22)&&
                    !NetworkEventManager.getInstance().isRequestDone(23)&&
                    !NetworkEventManager.getInstance().isRequestDone(24)&&
                    !NetworkEventManager.getInstance().isRequestDone(25)&&
                    !NetworkEventManager.getInstance().isRequestDone(26)&&
                    !NetworkEventManager.getInstance().isRequestDone(27)&&
                    !NetworkEventManager.getInstance().isRequestDone(28)&&
                    !NetworkEventManager.getInstance().isRequestDone(29)&&
                    !NetworkEventManager.getInstance().isRequestDone(30)&&
                    !NetworkEventManager.getInstance().isRequestDone(31)&&
                    !NetworkEventManager.getInstance().isRequestDone(32)&&
                    !NetworkEventManager.getInstance().isRequestDone(33)&&
                    !NetworkEventManager.getInstance().isRequestDone(34)&&
                    !NetworkEventManager.getInstance().isRequestDone(35)&&
                    !NetworkEventManager.getInstance().isRequestDone(36)&&
                    !NetworkEventManager.getInstance().isRequestDone(37)&&
                    !NetworkEventManager.getInstance().isRequestDone(38)){
                SharedPreferences mPrefs = SecurePrefs.getPreferences(appContext,appContext.getPackageName () + "_preferences_new");
                SharedPreferences.Editor mPrefsEditor = mPrefs.edit ();
                mPrefsEditor.putBoolean("logger.enable", false).commit();
                mPrefsEditor.putBoolean("console.enable", false).commit();
            } else {
                SharedPreferences mPrefs = SecurePrefs.getPreferences(appContext,appContext.getPackageName () + "_preferences_new");
                SharedPreferences.Editor mPrefsEditor = mPrefs.edit ();
                mPrefsEditor.putBoolean("logger.enable", true).commit();
                mPrefsEditor.putBoolean("console.enable", false).commit();
            }
        }
        // Logger and console flags start from the engineering options, then the overrides below
        // replace them. No-service mode runs last, so on the overridden model with no-service mode
        // the result is logger true and console false.
        GlobalSettingsAgent.isRinging = AppEngOptionMgr.getInstance().isLoggerEnabled();
        GlobalSettingsAgent.isFalseStub = AppEngOptionMgr.getInstance().isConsoleEnabled();

        if(Build.MODEL.contains("E4620")) {
            GlobalSettingsAgent.isRinging = true;
            GlobalSettingsAgent.isFalseStub = true;

        }
        if(FeatureFlags.isNoServiceMode){
            GlobalSettingsAgent.isRinging = true;
            GlobalSettingsAgent.isFalseStub = false;
        }

        // DRX and standard configuration are exclusive. The extras step and the widget disable
        // below run only on the non-DRX path.
        if (DeviceSpecificConfiguration.isDrxSupported()) {
            DeviceSpecificConfiguration.configureForDrx();
        } else {
            DeviceSpecificConfiguration.configureForStandard();
            if(!FeatureFlags.skipConfigureExtras) {
                DeviceSpecificConfiguration.configureExtras();
            }
            // Disable the dial widget for this package
            try {
                // For one package name, the dial widget receiver component is disabled.
                // DONT_KILL_APP keeps the running process alive. If the class is absent, the step
                // is logged and skipped.
                if (appContext.getPackageName().equals("com.waveisrael.ptt")) {
                    appContext.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(appContext, PocApplication.classLoader.loadClass(
                                    "com.pelvatix.pushtotalkplus.receivers.WidgetDialReceiver")),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger2.debug(LOG_TAG, "ClassNotFoundException :" + e.getMessage());
            }
        }
        if (DeviceSpecificConfiguration.isOptionalFeatureSupported() == false) {
            FeatureFlags.optionalFeatureEnabled = false;
        }

        if (DeviceSpecificConfiguration.isMotoLexDevice() == true) {
            FeatureFlags.isMotoLexDevice = true;
        } else {
            FeatureFlags.isMotoLexDevice = false;
        }

        // Only the constructor's effects matter here; the instance is not kept.
        new JNIBridge();

        // Clears the sub-display flag on hardware without one, so the later loadSubLcdManager
        // check needs both conditions.
        if (FeatureFlags.subLcdEnabled==true && DeviceSpecificConfiguration.hasSubLcd()==false) {
            FeatureFlags.subLcdEnabled = false;
        }

        // The stored IMSI is replaced by the current one in two cases. First, stored is non-empty
        // with at most 15 chars and current has at least 19: 15 vs 19 updates. Second, stored is
        // longer than 10 and current has at most 10: 12 vs 8 updates. Any exception is swallowed,
        // leaving the stored value unchanged.
        try {
            Logger2.debug(LOG_TAG, "querying IMSI to get IMSI length");
            SharedPreferences mpref = SecurePrefs.getPreferences(appContext,appContext.getPackageName () + "_preferences_new");
            String storedImsi = mpref.getString("imsi", "");
            String currentImsi = NetworkEventManager.getInstance().getImsi();

            Logger2.debug(LOG_TAG, "Stored IMSI %s and Current IMSI %s", storedImsi, currentImsi);
            if (!storedImsi.equalsIgnoreCase("") && storedImsi.length() <= 15 &&
                    currentImsi != null && currentImsi.length() >= 19) {
                SharedPreferences.Editor mprefEditor = mpref.edit();
                boolean commitSuccess = mprefEditor.putString("imsi", currentImsi).commit();
                Logger2.debug(LOG_TAG, "commit success for updated IMSI?", commitSuccess);
            } else if (!storedImsi.equalsIgnoreCase("") && storedImsi.length() > 10 && currentImsi != null && currentImsi.length() <= 10) {

                SharedPreferences.Editor mprefEditor = mpref.edit();
                boolean commitSuccess = mprefEditor.putString("imsi", currentImsi).commit();
                Logger2.debug(LOG_TAG, "commit success for updated IMSI?", commitSuccess);
                Logger2.debug(LOG_TAG, "Dont go for SIM Swap on moving to getSubscriptionId API ");
            }
        }
        catch(Exception e){}

        Logger2.debug(LOG_TAG, "--------------- Build Version UI--- " + appContext.getString(com.pelvatix.pushtotalkplus.R.string.app_platform_version_tag));

        if (FeatureFlags.isCblEnabled == true) {
            Logger2.debug(LOG_TAG, "--------------- CBL Tag Version--- " + appContext.getString(com.pelvatix.pushtotalkplus.R.string.app_android_cbl_tag));
        }

        // The locale override rewrites "he" to "iw", the legacy Java code for Hebrew. An empty
        // language leaves config.locale unset before updateConfiguration is applied.
        if(FeatureFlags.isLocaleOverrideEnabled == true) {
            String currentLanguage = SettingsMgr.getInstance().getLanguage();
            if(currentLanguage.equals("he")){
                currentLanguage="iw";
            }
            Logger2.debug(LOG_TAG, "AppInitMgr currentLanguage = " + currentLanguage);

            Configuration config = new Configuration();
            if (!"".equals(currentLanguage)) {
                config.locale = new Locale(currentLanguage);
            }
            appContext.getResources().updateConfiguration(config, null);
        }

        // Single-APK builds load a fixed list. Multi-APK builds ask a stub class loaded through
        // PocApplication.classLoader for the list, first through the NotificationFactory interface
        // and then, if the cast fails, by reflection.
        if(!FeatureFlags.isMultiApk) {
            loadNativeLibraries((FeatureFlags.isCblEnabled == true) ? nativeLibraryNames : coreLibraryNames);
        } else{
            try {

                Class<?> stubAppUtil = PocApplication.classLoader.loadClass("com.fenmezo.multiapk.StubAppUtil");
                if (stubAppUtil!= null) {
                    // Assigned before the cast, so the ClassCastException handler can still reach
                    // the object for the reflective fallback.
                    imsInstance = stubAppUtil.newInstance();
                    Logger2.debug(LOG_TAG, "------StubAppUtil class instace ? "+imsInstance);
                    String loadNativeLibs[] = ((NotificationFactory)imsInstance).getChannelIds();
                    if (loadNativeLibs!= null) {
                        Logger2.debug(LOG_TAG, "---Native libs to Load from Stub app : "+Arrays.toString(loadNativeLibs));
                        loadNativeLibraries(loadNativeLibs);
                    }

                }

            }catch( ClassCastException e){
                Logger2.debug(LOG_TAG, "------StubAppUtil::ClassCastException()"+e.getMessage());

                // Fall back to reflection when the stub instance does not implement the interface
                try{
                    Method getNativeLibListApi = null;
                    if (imsInstance!= null) {
                        // getDeclaredMethod only finds methods declared on the stub's own class,
                        // not inherited ones; setAccessible allows calling it even if private.
                        getNativeLibListApi = imsInstance.getClass().getDeclaredMethod("getNativeLibList");
                        Logger2.debug(LOG_TAG, "----getNativeLibList()::Found---");
                        if (getNativeLibListApi != null) {
                            getNativeLibListApi.setAccessible(true);
                            String loadNativeLibs[] = (String []) getNativeLibListApi.invoke(imsInstance);
                            if(loadNativeLibs!= null) {
                                Logger2.debug(LOG_TAG, "---Native libs to Load from Stub app using reflection -: "+Arrays.toString(loadNativeLibs));
                                loadNativeLibraries(loadNativeLibs);
                            }
                        }
                    }


                }catch(NoSuchMethodException ex){
                    Logger2.debug(LOG_TAG, "------NoSuchMethodException::Exception() "+ex.getMessage());
                    ex.printStackTrace();
                }catch(IllegalAccessException ex1) {
                    Logger2.debug(LOG_TAG, "------IllegalAccessException::Exception() "+ex1.getMessage());
                }catch(InvocationTargetException ex2) {
                    Logger2.debug(LOG_TAG, "------InvocationTargetException::Exception() "+ex2.getMessage());
                }


            }catch(Exception e){
                Logger2.debug(LOG_TAG, "------StubAppUtil::Exception() "+e.getMessage());

            }
        }

        // Video compression support is loaded entirely by reflection, so the class can be absent
        // from the build. Every reflective failure is printed and startup continues without it.
        if(DeviceSpecificConfiguration.isVideoCompressionSupported()) {
            try {
                Class<?> ffmpegClass = Class.forName("com.fenmezo.ptx.FfmpegVideoCompress");
                Object compressInstance = ffmpegClass.newInstance();

                Method setupFfmpeg = compressInstance.getClass().getDeclaredMethod("loadFFMpegBinary");
                setupFfmpeg.setAccessible(true);//A value of true indicates that the reflected object should suppress Java language access checking when it is used
                setupFfmpeg.invoke(compressInstance);
                Logger2.debug(LOG_TAG, "---Loaded FFMPEG lib---");

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Logger2.debug(LOG_TAG, "---appinitState---" + PocMisc.getInstance().getAppInitState());
        // Recreated on each initializeApp call, discarding any ids from a previous run.
        activeIds = new HashSet<Integer>();

        // When ApiAgent reports capability 3, the system shared libraries are scanned for the API
        // library. Its DRX class is checked, and if accepted it becomes serviceClass. Then the IMS
        // class is loaded and instantiated. The scan stops at the first match, and a missing DRX
        // class also stops it before IMS is loaded.
        if (ApiAgent.getOrCreateInstance().hasCapability(3)) {
            String[] systemSupportedLibs = appContext.getPackageManager().getSystemSharedLibraryNames();

            if (systemSupportedLibs != null) {
                for (String lib : systemSupportedLibs) {
                    try {
                        if (lib.equals("com.pelvatix.ptt.api")) {
                            Logger2.debug(LOG_TAG, "Northwind Library found");
                            secondaryClass = Class.forName("com.pelvatix.ptt.api.DRX");
                            if (checkDrxLibClass(secondaryClass)) {
                                instaDrxSupported = true;
                                serviceClass = secondaryClass;
                                secondaryClass=null;
                                Logger2.debug(LOG_TAG,"Northwind Library found with New DRX apis");
                            } else {
                                pendingFlag = true;
                            }

                            imsClass = Class.forName("com.pelvatix.ptt.api.IMS");
                            instantiateReflectedObject();

                            break;
                        }
                    } catch(ClassNotFoundException ex){
                        Logger2.debug(LOG_TAG, "ClassNotFoundException() = "+ex.toString());
                        break;
                    }
                }
            }
        }

        // Both checks must pass; the earlier step already cleared the flag on hardware without a
        // sub display.
        if (FeatureFlags.subLcdEnabled==true && DeviceSpecificConfiguration.hasSubLcd()==true) {
            loadSubLcdManager();
        }

        setPttMgrPackageName();


        // PTT key events are registered on these devices only when the radio-active check returns
        // false.
        if ((DeviceSpecificConfiguration.isMotoLexDevice() == true) && (!MotoLexPTTDevices.getInstance().isRadioActive2())){
            MotoLexPTTDevices.getInstance().registerPttKeyEvents();
        }

        // Pushes the final logger and console flags, after all overrides above, into the UI layer.
        UIController.getInstance().setConsoleEnabled(GlobalSettingsAgent.isFalseStub);
        UIController.getInstance().setLoggerEnabled(GlobalSettingsAgent.isRinging);

        // Get Google Talkback Version
        PackageInfo pluginVer = null;
        // Looks up the screen reader package; a missing package is printed and leaves pluginVer
        // null for the default below.
        try {
            pluginVer = appContext.getPackageManager().getPackageInfo("com.google.android.marvin.talkback", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fall back to a default version when TalkBack is not installed
        if(pluginVer != null){
            pendingMessage2 = pluginVer.versionName;
        }else{
            pendingMessage2 = "3.5.0";
        }

        // CBL interface is started only when the flag is on; the cast assumes the factory returns
        // a CbliteInterface for that enum.
        if (FeatureFlags.isCblEnabled == true) {
            ((CbliteInterface) AppInterfaceFactory.getInstance().getInterface(InterfaceType.ENUM_CBLITE_INTERFACE)).start();
        }

        if(FeatureFlags.isKnobEnabled)
        {
            KnobManager.ConnectionListener.getInstance().connect();
        }

        // Called only to force the video handler singleton to be created during startup.
        VideoCallHandler.getInstance();

        // On the two exact model strings, initDrx's result overwrites any DRX value found by the
        // capability-3 scan. Other devices scan for two extension library names that differ only
        // in case.
        if((Build.MODEL.matches("LEX L10ig") || Build.MODEL.matches("LEX L10i"))){
            instaDrxSupported=MotoLexPTTDevices.getInstance().initDrx();
            Logger2.debug(LOG_TAG, "LEX device DRX support exist?"+instaDrxSupported);
        }
        else {
            String[] systemSupportedLibs = appContext.getPackageManager().getSystemSharedLibraryNames();
            if (systemSupportedLibs != null) {
                for (String lib : systemSupportedLibs) {
                    try {
                        if (lib.equals("com.fenmezo.pttExtensions")) {
                            // Only this first name sets callActive2. serviceClass is taken from
                            // the extension only when capability 3 is absent, so it never replaces
                            // the class chosen by that scan.
                            callActive2 = true;
                            if (!ApiAgent.getOrCreateInstance().hasCapability(3)) {
                                Logger2.debug(LOG_TAG, "DRX Library found");
                                instaDrxSupported = true;
                                serviceClass = Class.forName("com.fenmezo.pttExtensions.KNWakeup");
                            }
                            break;
                        } else if (lib.equals("com.fenmezo.pttextensions")) {
                            //Load DRX L11 Lex lib here
                            if (!ApiAgent.getOrCreateInstance().hasCapability(3)) {
                                Logger2.debug(LOG_TAG, "DRX LEX L11 Library found");
                                instaDrxSupported = true;
                                serviceClass = Class.forName("com.fenmezo.pttextensions.KNWakeup");
                            }
                            break;
                        }
                    } catch (ClassNotFoundException ex) {
                        Logger2.debug(LOG_TAG, "ClassNotFoundException() = " + ex.toString());
                        ex.printStackTrace();
                        break;
                    }
                }
            }
        }
        // Two model families are forced to report DRX support when nothing above set it; the
        // isDrxAllowed check below can still turn it off.
        if(!isInstaDrxSupported()){
            String modelName =Build.MODEL;
            if (modelName.contains("E4710") ||
                    modelName.contains("E4750")){
                Logger2.debug(LOG_TAG,"------- DRX Library Not found. But returning as enabled for testing purpose -------");
                instaDrxSupported = true;
            }
        }

        registerPttKeyIntent();

        // Extensions are registered only when the first extension library name was found in the
        // scan.
        if(callActive2){
            PttExtensionManager.CallState2.getInstance().registerExtensions();
        }

        // The player starts for either device category; the tone manager below is initialized only
        // for the first.
        if((DeviceSpecificConfiguration.isMotoLexDevice() ==  true)
                || (DeviceSpecificConfiguration.isPttAccessoryDevice() ==  true)){
            PttExtensionManager.CallState2.getInstance().startPlayer();
        }

        if(DeviceSpecificConfiguration.isMotoLexDevice() ==  true){
            ToneManager.getInstance().init();
        }

        // The flag is set before parsing, so the parse runs at most once per settings object even
        // if it throws or startup runs again.
        if(!GlobalSettingsAgent.doImageColorUpgrade().apnXmlParsed) {
            Logger2.debug(LOG_TAG, "Entry: Parse the apn framework xml");

            GlobalSettingsAgent.doImageColorUpgrade().apnXmlParsed = true;
            PocMisc.getInstance().parseApnFrameworkXml(true);

            Logger2.debug(LOG_TAG, "Exit: Parse the apn framework xml");
        }

        Logger2.debug(LOG_TAG, "-------------Calling decisionMakerForTraffic()--------------");

        // The traffic decision must come before the MCPTT check, which reads mcpttUser,
        // inetAvailable and the network mode from the same settings object.
        boolean isAptosFile = (PocMisc.getInstance()).isDataTrafficAllowed();
        GlobalSettingsAgent.doImageColorUpgrade().decisionMakerForTraffic(isAptosFile, true);
        // INet use is forced only when all four conditions hold, including network mode equal to
        // 1.
        if(DeviceSpecificConfiguration.isMcpttVariant() && GlobalSettingsAgent.doImageColorUpgrade().mcpttUser && GlobalSettingsAgent.doImageColorUpgrade().inetAvailable && GlobalSettingsAgent.doImageColorUpgrade().getNetworkMode() == 1) {
            Logger2.debug(LOG_TAG, "getOnCreateData useINetForMCPTTUser before setting macro "+ FeatureFlags.useINetForMcpttUser);
            FeatureFlags.useINetForMcpttUser = true;
            Logger2.debug(LOG_TAG, "getOnCreateData useINetForMCPTTUser after setting macro "+ FeatureFlags.useINetForMcpttUser);
        }

        // Settings are applied after the traffic decision and the INet flag, so both are included.
        GlobalSettingsAgent.doImageColorUpgrade().applySettings();

        AppNotifications.initialize();

        //Disable DRX if previously enabled.
        if(!DeviceSpecificConfiguration.isDrxAllowed()){
            // This runs after every earlier write, so a device without DRX permission ends with
            // false even if a library or test model set it true.
            instaDrxSupported = false;
            Logger2.debug(LOG_TAG,"------- Disabling DRX support, even though DRX lib exists -------");
        }

        if (!DeviceSpecificConfiguration.isExtendedFeatureSupported())
        {
            FeatureFlags.extendedFeatureEnabled=false;
        }

        // Assigned unconditionally, so any earlier value of the flag is replaced by the device
        // capability.
        FeatureFlags.advancedModeEnabled = DeviceSpecificConfiguration.isAdvancedModeSupported();


    }


    /**
     * Starts Force3GUpTimer with arguments of 10000 and 2000 milliseconds. Any exception from
     * creating or starting it is logged, and appStart still returns normally.
     */
    public void appStart(){
        try{
            Logger2.debug(LOG_TAG,"------------- appStart() ---------------------");
            new Force3GUpTimer(10*1000,2*1000).start();
        }catch(Exception e){
            Logger2.error(LOG_TAG, e);
        }
        Logger2.debug(LOG_TAG, "-------exited appStart of MainActivity---------------");
    }


    /**
     * Teardown order matters. Offline presence and BTLE cleanup happen before the service stops,
     * and audio is released before the process may be killed. Any exception skips the remaining
     * steps; outside no-service mode, the handler retries stopService and logs its result.
     */
    public void killAppService(){
        try {
                Logger2.debug(LOG_TAG,"---- killAppService START----");
                deleteCacheAndWebViewData();

                // Runs on API 18 and later, or on one model regardless of level. Offline presence
                // is posted only when still registered, and two models use the legacy presence
                // call.
                if (Build.VERSION.SDK_INT  >= 18 || DeviceSpecificConfiguration.getModel().contains("FZ-X1") ) {
                    Logger2.debug(LOG_TAG,"--------------- killAppService 4.3 so calling fake notification icon------------");
                    if(GlobalSettingsAgent.doImageColorUpgrade().isRegistered()) {
                        AppNotifications.cancelAll(PocApplication.context);

                        if (Build.MODEL.contains("RG725")|| Build.MODEL.contains("RG655")){
                            AppNotifications.showPresenceLegacy(PocApplication.context,PresenceState.ENUM_PRESENCE_OFFLINE,true);
                        }
                        else
                        {
                            AppNotifications.showPresence(PocApplication.context, PresenceState.ENUM_PRESENCE_OFFLINE,true);
                        }

                    }
                    UIController.getInstance().closeBtleResources();
                    Logger2.debug(LOG_TAG, "--------------close all BTLE resources Before stopig services ------------");
                }
                // In no-service mode no service is stopped or unbound; the process kill at the end
                // handles shutdown instead.
                if(!FeatureFlags.isNoServiceMode) {
                    PocApplication.context.stopService(new Intent(PocApplication.context, PTTApplicationService.class));
                    // Unbinding is guarded by the started check, and the surface is hidden only
                    // when an unbind actually happened.
                    if (serviceConnection != null &&  getInstance().isStarted()) {
                        PocApplication.context.unbindService(serviceConnection);
                        getInstance().setSurfaceVisible(false);
                    }
                }

                NetworkEventManager.getInstance().startWakeLock();
                NetworkEventManager.getInstance().stopRingTone();

                if (GlobalSettingsAgent.userCheckEnabled){
                    UserCheckManager.getInstance().stop();
                }

                NetworkEventManager.getInstance().onHoldCall();
                PocMisc.getInstance().setRunning(false);

                if(FeatureFlags.isCblEnabled) {
                    ((GeoLocationService)AppInterfaceFactory.getInstance().getInterface(InterfaceType.ENUM_GEOLOCATION_INTERFACE)).stop();
                }

                releaseResources();

                // The UI-ready receiver is unregistered only in no-service mode, and only if one
                // was registered.
                if(FeatureFlags.isNoServiceMode) {
                    if(appUiReadyReceiver!= null) {
                        BroadcastHelper.unregister(PocApplication.context, appUiReadyReceiver);
                    }
                }
                AudioConfig.getInstance().release();

                if(FeatureFlags.isNoServiceMode) {
                    // Kills this process immediately, so it is placed last; nothing after this
                    // call runs in no-service mode.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                Logger2.debug(LOG_TAG,"---- killAppService END----");
        } catch(Exception e) {
            if(!FeatureFlags.isNoServiceMode){
                Logger2.debug(LOG_TAG, "The stopservice value recieved in catch block of KillAppService: " + PocApplication.context.stopService(new Intent(PocApplication.context, PTTApplicationService.class)));
                Logger2.debug(LOG_TAG, "Exception in KillAppService" + e);
            }
        }
    }

    /**
     * Passes localSurface, possibly null, to the video handler; the surface must be assigned
     * beforehand for video to render.
     */
    public void setSurfaceWindow() {
        Logger2.debug(LOG_TAG, "setSurfaceWindow");
        VideoCallHandler.getInstance().setSurface(localSurface);
    }


    public SurfaceView getPreviewSurfaceView(){
        return clearSurface;
    }

    /**
     * Stores the flag in cameraActive, the only writer of that field shown here.
     */
    public void setTaskOnCreateCalled(boolean result){
        Logger2.debug(LOG_TAG, "setTaskOnCreateCalled "+result);
        cameraActive = result;
    }

    /**
     * When asked, offline presence is posted through the legacy call if registered. Notifications
     * are then cleared and killAppService is run on the shared instance, which may post presence
     * again on API 18 and later.
     */
    public void exitApp(boolean sendPtcAdvPresence){
        Logger2.debug(LOG_TAG, " --- APP EXIT --- ");

        if(sendPtcAdvPresence) {
            if(GlobalSettingsAgent.doImageColorUpgrade().isRegistered()) {
                AppNotifications.showPresenceLegacy(PocApplication.context, PresenceState.ENUM_PRESENCE_OFFLINE, true);
            }
        }

        AppNotifications.cancelAll(PocApplication.context);
        getInstance().killAppService();
    }

    public AutoFitTextureView getTextureView()
    {
        return  textureView;
    }

    /**
     * Resets the requested orientation of the current activity to unspecified.
     */
    public void resetSystemOrientation() {
        try {
            // setRequestedOrientation must run on the main thread, so it is posted there. The
            // activity null check happens inside the Runnable because the activity may be gone by
            // the time it runs. The surrounding catch covers only the posting, not the Runnable's
            // own failures.
            BackgroundExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                        ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        Logger2.debug(LOG_TAG, "---------System Orientation to  SCREEN_ORIENTATION_UNSPECIFIED ");
                    }
                }
            });
        }catch(Exception e){

            Logger2.debug(LOG_TAG,"Error in moveSystemOrientation() : "+e);
        }
    }

}
