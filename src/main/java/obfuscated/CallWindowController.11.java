/*
 * Groups app-level helpers for a push-to-talk client. It checks runtime permissions, asks the IMS
 * layer for host routes through reflection, and removes the app's account. It also prompts about
 * battery optimization, clears cache and WebView folders, and restores a DRX setting. Finally, it
 * launches an image crop activity. Much of the state is static, either through appContext and the
 * DRX fields here or through PocApplication.context, and UI-facing steps assume ApiAgent has a
 * current activity. Long or blocking work goes to BackgroundExecutor or a new thread, and results
 * return through activity request codes 4, 5 and 6.
 */
package obfuscated;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.fenmezo.PocApplication;
import com.fenmezo.kap.accessory.AccessoryEventsReceiver;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CallWindowController {
    /**
     * Shared application context used by deleteCacheAndWebViewData and checkDrxLibClass; it must
     * be set before either runs.
     */
    public static Context appContext;
    /**
     * When the DRX mode was last set, as a System.currentTimeMillis value; 0 means unset and makes
     * resetDrxToActualValue do nothing.
     */
    public static long drxSetTime = 0L;
    /**
     * Requested DRX duration in minutes, matching the minute arithmetic in resetDrxToActualValue;
     * 0 means unset.
     */
    public static int currentDrxDuration = 0;
    /**
     * DRX cycle last applied; resetDrxToActualValue re-applies it only when it is positive.
     */
    public static int currentDrxCycle = 0;
    /**
     * Reflected IMS class and its instance; requestRouteToHost needs both to be non-null before it
     * can look up and call its method.
     */
    public Class<?> imsClass = null;
    public Object imsInstance = null;
    /**
     * Read back by isOverlayRequested; nothing in this class sets it.
     */
    public boolean canOverlayRequested;
    public final AccessoryEventsReceiver accessoryEventsReceiver;
    public final BroadcastReceiver devicePttReceiver;
    public final BroadcastReceiver hardkeyReceiver;
    public final BroadcastReceiver bootReceiver;
    public boolean initialized;
    public final BroadcastReceiver bootReceiver2;
    public final BroadcastReceiver alertReceiver;

    /**
     * Returns true only when every permission that applies to this device and SDK level is
     * granted, or when the permission-check feature flag is off. Each permission is compared with
     * 0, the PERMISSION_GRANTED value, and any missing one is collected into a list. Only whether
     * that list is empty decides the result. Any exception also yields true, so a failed check
     * never blocks startup.
     */
    public boolean areAllPermissionsGranted() {
        try {
            if (FeatureFlags.PERMISSION_CHECK_DISABLED) {
                return true;
            } else {
                List<String> permissions_list = new ArrayList();
                if (PocApplication.context.checkSelfPermission("android.permission.SEND_SMS") != 0) {
                    permissions_list.add("android.permission.SEND_SMS");
                    Logger2.log("com.fenmezo.AppInitMgr", "SEND_SMS PERMISSION not GRANTED");
                }

                if (PocApplication.context.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    permissions_list.add("android.permission.RECORD_AUDIO");
                    Logger2.log("com.fenmezo.AppInitMgr", "RECORD_AUDIO PERMISSION not GRANTED");
                }

                // Camera permission only counts on devices that report a camera.
                if (DeviceSpecificConfiguration.hasCamera(PocApplication.context) && PocApplication.context.checkSelfPermission("android.permission.CAMERA") != 0) {
                    permissions_list.add("android.permission.CAMERA");
                    Logger2.log("com.fenmezo.AppInitMgr", "CAMERA PERMISSION not GRANTED");
                }

                if (PocApplication.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                    permissions_list.add("android.permission.ACCESS_FINE_LOCATION");
                    Logger2.log("com.fenmezo.AppInitMgr", "ACCESS_FINE_LOCATION PERMISSION not GRANTED");
                }

                if (PocApplication.context.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                    permissions_list.add("android.permission.READ_PHONE_STATE");
                    Logger2.log("com.fenmezo.AppInitMgr", "READ_PHONE_STATE  PERMISSION not GRANTED");
                }

                // Storage is only required when the feature flag asks for it.
                if (FeatureFlags.STORAGE_PERMISSION_NEEDED && PocApplication.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    permissions_list.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    Logger2.log("com.fenmezo.AppInitMgr", "WRITE_EXTERNAL_STORAGE PERMISSION not GRANTED");
                }

                // ANSWER_PHONE_CALLS exists from API 28 on, so it is skipped on older releases.
                if (Build.VERSION.SDK_INT >= 28 && PocApplication.context.checkSelfPermission("android.permission.ANSWER_PHONE_CALLS") != 0) {
                    permissions_list.add("android.permission.ANSWER_PHONE_CALLS");
                    Logger2.log("com.fenmezo.AppInitMgr", "ANSWER_PHONE_CALLS PERMISSION not GRANTED");
                }

                // Contacts, accounts, phone and coarse-location permissions are added without log
                // lines, unlike the ones above.
                if (PocApplication.context.checkSelfPermission("android.permission.READ_CONTACTS") != 0) {
                    permissions_list.add("android.permission.READ_CONTACTS");
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    if (PocApplication.context.checkSelfPermission("android.permission.WRITE_CONTACTS") != 0) {
                        permissions_list.add("android.permission.WRITE_CONTACTS");
                    }

                    if (PocApplication.context.checkSelfPermission("android.permission.GET_ACCOUNTS") != 0) {
                        permissions_list.add("android.permission.GET_ACCOUNTS");
                    }
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    if (PocApplication.context.checkSelfPermission("android.permission.CALL_PHONE") != 0) {
                        permissions_list.add("android.permission.CALL_PHONE");
                    }

                    if (PocApplication.context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        permissions_list.add("android.permission.ACCESS_COARSE_LOCATION");
                    }
                }

                // Background location is a separate permission from API 29 on.
                if (Build.VERSION.SDK_INT >= 29 && PocApplication.context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                    permissions_list.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }

                // The array is built but only its length is used, so an empty list means all
                // granted.
                String[] permissions = (String[]) permissions_list.toArray(new String[permissions_list.size()]);
                return permissions.length == 0;
            }
        } catch (Exception ex) {
            Logger2.log("com.fenmezo.AppInitMgr", ex.getMessage());
            return true;
        }
    }

    public boolean requestRouteToHost(String[] IpAddress) {
        boolean retValue = false;

        if (ApiAgent.getInstance().isFeatureSupported(3) && IpAddress != null) {
            retValue = true;
        } else {
            Logger2.log("com.fenmezo.AppInitMgr", "Non Supported Package trying  to use IMS API, Not Supported Or Address may be Null");
        }

        try {
            if (retValue) {
                if (this.imsClass != null && this.imsInstance != null) {
                    // The method is looked up once and reused for every address; a
                    // NoSuchMethodException falls through to the outer catch.
                    Method mtd = this.imsClass.getDeclaredMethod("requestRouteToHostAddress", InetAddress.class);
                    if (mtd != null) {
                        InetAddress[] IpObj = new InetAddress[IpAddress.length];

                        for(int i = 0; i < IpAddress.length; ++i) {
                            // Each address has its own try, so one unresolvable name does not stop
                            // the rest of the loop.
                            try {
                                IpObj[i] = InetAddress.getByName(IpAddress[i]);
                                Logger2.logTrace(Logger2.CATEGORY, Logger2.COMPONENT, Logger2.API_CALL, "Called requestRouteToHostAddress()--" + IpObj[i].toString());
                                Object returnObj = mtd.invoke(this.imsInstance, IpObj[i]);
                                Logger2.logTrace(Logger2.CATEGORY, Logger2.COMPONENT, Logger2.API_RETURN, "Returned requestRouteToHostAddress() with Result = " + returnObj);
                            } catch (UnknownHostException e) {
                                Logger2.log("com.fenmezo.AppInitMgr", "UnknownHostException = " + e.toString());
                            }
                        }
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "Couldn't find removeRouteToHostAddress() method");
                    }
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "Couldn't find IMS class");
                }
            }
        } catch (Exception e) {
            Logger2.log("com.fenmezo.AppInitMgr", "Exception = " + e.toString());
        }

        return retValue;
    }

    /**
     * Removes the first account of the app's account type on a background thread, so the caller
     * returns at once and never sees the outcome. Errors are only logged. If no account exists,
     * nothing happens; if there are several, only index 0 is removed.
     */
    public void deletePocAccount() {
        Logger2.log("com.fenmezo.AppInitMgr", "---Entering deletePOCAccount");
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    AccountManager mAccountManager = AccountManager.get(PocApplication.context);
                    Account[] accounts = mAccountManager.getAccountsByType("com.fenmezo.ptt.auth_example");
                    if (accounts.length > 0) {
                        Account account = accounts[0];
                        // removeAccountExplicitly is available from API 22, which is why the check
                        // is greater than 21; older releases use the asynchronous removeAccount
                        // with no callback.
                        if (Build.VERSION.SDK_INT > 21) {
                            boolean isAccount_Removed = mAccountManager.removeAccountExplicitly(account);
                            Logger2.log("com.fenmezo.AppInitMgr", "---Exiting deletePOCAccount() deleted ? ---" + isAccount_Removed + accounts.toString() + " called for api > 22");
                        } else {
                            mAccountManager.removeAccount(account, null, null);
                            Logger2.log("com.fenmezo.AppInitMgr", "---mAccountManager.removeAccount called for api < 22");
                        }
                    }
                } catch (Exception e) {
                    Logger2.log("com.fenmezo.AppInitMgr", "---Exception in deletePOCAccount" + e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }

    public boolean isOverlayRequested() {
        Logger2.log("com.fenmezo.AppInitMgr", "isCanOverLayRequested: " + this.canOverlayRequested);
        return this.canOverlayRequested;
    }

    /**
     * Does nothing unless a current activity exists, because every prompt is started from it. If
     * the app is still subject to battery optimization, it asks the system to exempt it, with
     * result code 4. The exception is devices that limit the prompt: there, when the stored set
     * count is exactly 1, it goes straight on to the keyguard holder's taskOnCreate. If the app is
     * already exempt, release "6.0" additionally needs write-settings access before continuing,
     * with result code 6. Every other release continues directly. Any exception is only logged.
     */
    public void requestIgnoreBatteryOptimization() {
        if (ApiAgent.getInstance().getCurrentActivity() != null) {
            try {
                Logger2.log("com.fenmezo.AppInitMgr", "---Entering requestforIgnoreOptimization()----");
                PowerManager powerMgr = (PowerManager)PocApplication.context.getSystemService("power");
                boolean isIgnoringBatteryOptimizations = powerMgr.isIgnoringBatteryOptimizations(PocApplication.context.getPackageName());
                Logger2.log("com.fenmezo.AppInitMgr", "-------requestforIgnoreOptimization():isIgnoringBatteryOptimizations?--------" + isIgnoringBatteryOptimizations + PocApplication.context.getPackageName());
                if (!isIgnoringBatteryOptimizations) {
                    // A count of 1 with the device limit on means the prompt is skipped for this
                    // run; any other count shows it again.
                    int count = SettingsMgr.getInstance().getSetCount();
                    Logger2.log("com.fenmezo.AppInitMgr", "----setcount :" + count);
                    if (DeviceSpecificConfiguration.limitBatteryOptimizationPrompt() && count == 1) {
                        ((KeyguardLockHolder) null).getInstance().taskOnCreate();
                        return;
                    } else {
                        // The package URI tells the settings screen which app the exemption is
                        // for.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        Uri mPackageUri = Uri.parse("package:" + PocApplication.context.getPackageName());
                        intent.setData(mPackageUri);
                        ApiAgent.getInstance().getCurrentActivity().startActivityForResult(intent, 4);
                    }
                } else if (Build.VERSION.RELEASE.equals("6.0")) {
                    boolean canWriteSettings = Settings.System.canWrite(PocApplication.context);
                    Logger2.log("com.fenmezo.AppInitMgr", "---requestforIgnoreOptimization():canWriteSettings?----" + canWriteSettings);
                    if (canWriteSettings) {
                        Logger2.log("com.fenmezo.AppInitMgr", "---requestforIgnoreOptimization():Calling taskOnCreate()----");
                        ((KeyguardLockHolder) null).getInstance().taskOnCreate();
                    } else {
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        Uri mPackageUri = Uri.parse("package:" + PocApplication.context.getPackageName());
                        intent.setData(mPackageUri);
                        ApiAgent.getInstance().getCurrentActivity().startActivityForResult(intent, 6);
                    }
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "---requestforIgnoreOptimization():Calling taskOnCreate() 6.0.1 device----");
                    ((KeyguardLockHolder) null).getInstance().taskOnCreate();
                }

                Logger2.log("com.fenmezo.AppInitMgr", "---Exiting requestforIgnoreOptimization()----");
            } catch (Exception e) {
                Logger2.log("com.fenmezo.AppInitMgr", e.getMessage());
            }

        }
    }

    /**
     * Walks the app's data directory, the parent of getFilesDir, and removes the app_webview,
     * cache and code_cache subdirectories. Only directories with those exact names are touched;
     * regular files and other folders are left in place.
     */
    public void deleteCacheAndWebViewData() {
        Logger2.log("com.fenmezo.AppInitMgr", "deletecacheAndWebViewData() Entry... " + appContext.getFilesDir().getParent());
        File dir = new File(appContext.getFilesDir().getParent());
        File[] children = dir.listFiles();

        for(int i = 0; i < children.length; ++i) {
            File childFile = children[i];
            Logger2.log("com.fenmezo.AppInitMgr", "childFile name is:===== " + childFile.getName());
            if (childFile.isDirectory() && (childFile.getName().equals("app_webview") || childFile.getName().equals("cache") || childFile.getName().equals("code_cache"))) {
                // The contents are removed first because File.delete cannot remove a directory
                // that still has children.
                this.deleteTree(childFile);
                childFile.delete();
                Logger2.log("com.fenmezo.AppInitMgr", "File got deleted... " + childFile.getName());
            }
        }

    }

    /**
     * Returns true when the given DRX library class can be instantiated and declares a
     * getDefaultCycle method. It first tries the no-argument constructor. If that throws
     * InstantiationException, it tries a constructor taking a Context, built with appContext. A
     * missing method or constructor, an access error or an exception thrown by a constructor all
     * end in false. The created instances are discarded, since this is only a capability probe.
     */
    public final boolean checkDrxLibClass(Class mDrxLibCls) {
        boolean retValue = false;

        try {
            if (mDrxLibCls != null) {
                try {
                    mDrxLibCls.newInstance();
                } catch (InstantiationException ie) {
                    Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for default Constructor =" + ie.toString());

                    try {
                        // If this constructor does not exist, the NoSuchMethodException skips the
                        // method check below and the result stays false.
                        mDrxLibCls.getDeclaredConstructor(Context.class).newInstance(appContext);
                    } catch (InstantiationException ie_new) {
                        Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for Constructor with AppContext as ARGS =" + ie.toString());
                    }
                }

                Method mtd_onblocking = mDrxLibCls.getDeclaredMethod("getDefaultCycle");
                if (mtd_onblocking != null) {
                    retValue = true;
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find getDefaultCycle() method");
                }
            } else {
                Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find mDrxLibCls class");
            }
        } catch (NoSuchMethodException e) {
            Logger2.log("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + e.toString());
        } catch (IllegalAccessException e) {
            Logger2.log("com.fenmezo.AppInitMgr", "IllegalAccessException() = " + e.toString());
        } catch (InvocationTargetException e) {
            Logger2.log("com.fenmezo.AppInitMgr", "InvocationTargetException() = " + e.toString());
        }

        return retValue;
    }

    /**
     * Reports whether currentLoc contains any entry of the colon-separated locale resource string,
     * so the match is by substring. For example, with "en:es" and "es_US", the first entry "en"
     * fails and the second, "es", matches, giving true. The resource must hold at least two
     * entries: a single entry such as "en" skips the loop and always yields false.
     */
    public boolean isLocaleSupported(String currentLoc) {
        boolean lang_supported = false;
        String locales = PocApplication.context.getString(com.pelvatix.pushtotalkplus.R.string.str_locale);
        String[] localeList = locales.split(":");
        if (localeList.length > 1) {
            for(int li = 0; li < localeList.length; ++li) {
                String localeFromList = localeList[li];
                Logger2.log("com.fenmezo.AppInitMgr", "isChangedLocaleSupported()-> Supported languages are " + localeFromList);
                if (currentLoc.contains(localeFromList)) {
                    lang_supported = true;
                    return lang_supported;
                }
            }
        }

        return lang_supported;
    }

    /**
     * Re-applies the last DRX cycle for only the minutes still left, on a new thread so the caller
     * is not blocked. Nothing happens unless the set time, duration and cycle statics are all
     * non-zero. It also requires UI state 2 or 5 and a 3G bearer from the session scheduler. A
     * missing session interface leaves the bearer null, so the 3G test fails.
     */
    public void resetDrxToActualValue() {
        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue called");
        Thread resetDrxThread = new Thread() {
            public void run() {
                Thread.currentThread().setName("resetDrx Thread");
                if (CallWindowController.drxSetTime != 0L && CallWindowController.currentDrxDuration != 0 && CallWindowController.currentDrxCycle != 0) {
                    int state = UiEventStateMachine.getInstance().getState();
                    SessionState interfaceManager = (SessionState)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                    NetworkBearer bearer = null;
                    if (interfaceManager != null) {
                        bearer = interfaceManager.getScheduler();
                    }

                    Logger2.log("com.fenmezo.AppInitMgr", "------bearerType is -----" + bearer);
                    if ((state == 2 || state == 5) && bearer == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                        long current_time_ms = System.currentTimeMillis();
                        // remaining DRX duration in minutes
                        int time_diff = CallWindowController.currentDrxDuration - (int)(current_time_ms - CallWindowController.drxSetTime) / 60000;
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue DRX_SET_TIME =" + CallWindowController.drxSetTime);
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue CURRENT_DRX_DURATION =" + CallWindowController.currentDrxDuration);
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue drxDurationDiff =" + time_diff);
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue CURRENT_DRX_CYCLE_SET =" + CallWindowController.currentDrxCycle);
                        if (CallWindowController.currentDrxCycle > 0 && time_diff > 0) {
                            CallWindowController.this.setDrxMode2(CallWindowController.currentDrxCycle, time_diff);
                        }
                    }

                    // This is logged whenever the statics are set, even when the state or bearer
                    // check skipped the call.
                    Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue setDrxMode called with new Duration");
                }

            }
        };
        resetDrxThread.start();
    }

    /**
     * Hides the keyboard of the view that has focus in the current activity, through
     * InputMethodManager, on a background task. If nothing has focus, nothing happens, and
     * exceptions are only logged.
     */
    public void hideSoftKeyboard2() {
        if (ApiAgent.getInstance().getCurrentActivity() != null) {
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager)PocApplication.context.getSystemService("input_method");
                        if (ApiAgent.getInstance().getCurrentActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(ApiAgent.getInstance().getCurrentActivity().getCurrentFocus().getWindowToken(), 0);
                            Logger2.log("com.fenmezo.AppInitMgr", "------------Success in hideSoftInputFromWindow-----");
                        }
                    } catch (Exception e) {
                        Logger2.log("com.fenmezo.AppInitMgr", "Exception in dismiss softkeyboard =" + e.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Clears the LAUNCHED flag in the package's "_preferences_new" store and in
     * GlobalSettingsAgent, so both report not launched. commit writes synchronously, so the flag
     * is stored before the in-memory value changes.
     */
    public void resetLaunchState() {
        SharedPreferences prefs = PreferenceStore.getPreferences(PocApplication.context, PocApplication.context.getPackageName() + "_preferences_new");
        prefs.edit().putBoolean("LAUNCHED", false).commit();
        GlobalSettingsAgent.doImageColorUpgrade().setLaunched(false);
    }

    /**
     * Starts a crop activity for the image at mImageCaptureUri with request code 5, writing a
     * 96x96, 1:1 result to the temporary avatar URI instead of returning the data. If no crop app
     * exists, it shows a toast and, on devices that allow it, uses the uncropped bitmap. With one
     * app, or with the first-app setting, that app is targeted explicitly; otherwise all
     * candidates are passed as initial intents. On any exception, it falls back to loading the
     * bitmap and, if the device allows it, processing and selecting it.
     */
    public void doCrop(Uri mImageCaptureUri, boolean isFromCamera) {
        try {
            Logger2.log("com.fenmezo.AppInitMgr", "doCrop: called");
            ArrayList<ResolveInfo> cropOptions = new ArrayList<>();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");
            if (DeviceSpecificConfiguration.presetCropIntent()) {
                // Flags 1 and 2 are the read and write URI permission grants, so the crop app can
                // open the source and write the output.
                intent.addFlags(1);
                intent.addFlags(2);
                intent.setDataAndType(mImageCaptureUri, "image/*");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // These 300x300 output extras only affect the query; when crop apps are found,
                // they are replaced by the 96x96 values below.
                intent.putExtra("outputY", 300);
                intent.putExtra("outputX", 300);
                intent.putExtra("scale", true);
                intent.putExtra("crop", "true");
            }

            // The intent is resolved after the device presets are applied, because a set data URI
            // can change which activities match.
            List<ResolveInfo> list = PocApplication.context.getPackageManager().queryIntentActivities(intent, 0);
            int size = list.size();
            Logger2.log("com.fenmezo.AppInitMgr", "doCrop: Image Crop options size = " + size);
            if (size == 0) {
                // The toast is posted through BackgroundExecutor rather than shown from this call.
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        Toast.makeText(PocApplication.context, "Can not find image crop app", 0).show();
                    }
                });
                if (DeviceSpecificConfiguration.useImageWithoutCrop()) {
                    setImageSelection(MediaStore.Images.Media.getBitmap(PocApplication.context.getContentResolver(), mImageCaptureUri));
                }
            } else {
                if (DeviceSpecificConfiguration.cropUsesDataAndType()) {
                    intent.setDataAndType(mImageCaptureUri, "image/*");
                } else {
                    intent.setData(mImageCaptureUri);
                }

                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 96);
                intent.putExtra("outputY", 96);
                intent.putExtra("return-data", false);
                Uri tmpAvatarUri = getInstance().getTempAvatarUri();
                // Without a destination URI the crop cannot write its output, so the method stops
                // after a failure toast.
                if (tmpAvatarUri == null) {
                    BackgroundExecutor.execute(new Runnable() {
                        public void run() {
                            Toast.makeText(PocApplication.context, "Image adding failed", 0).show();
                        }
                    });
                    return;
                }

                intent.putExtra("output", tmpAvatarUri);

                for(int i = 0; i < size; ++i) {
                    Logger2.log("com.fenmezo.AppInitMgr", "doCrop: Crop Package info is:= " + ((ResolveInfo)list.get(i)).activityInfo.packageName + ((ResolveInfo)list.get(i)).activityInfo.name);
                }

                if (DeviceSpecificConfiguration.useFirstCropApp()) {
                    // Forcing size to 1 sends the intent to list index 0, the first resolved app,
                    // even when several match.
                    size = 1;
                }

                if (size == 1) {
                    // For camera images on devices that need it, the output is changed to a
                    // FileProvider URI for the temporary avatar file, and read and write grants
                    // are added so the crop app can use it.
                    if (isFromCamera && DeviceSpecificConfiguration.cropCameraImageViaFileProvider()) {
                        File tempAvatarFile = getInstance().getTempAvatarFile();
                        Uri photoURI = FileProvider.getUriForFile(ApiAgent.getInstance().getContext(), "com.pelvatix.pushtotalkplus.fileprovider1", tempAvatarFile);
                        Logger2.log("com.fenmezo.AppInitMgr", "doCrop: image from camera for BB-100 ");
                        intent.putExtra("output", photoURI);
                        intent.addFlags(1);
                        intent.addFlags(2);
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "doCrop: image for other than BB-100 or From Gallery");
                    }

                    Intent select = new Intent(intent);
                    ResolveInfo res = (ResolveInfo)list.get(0);
                    Logger2.log("com.fenmezo.AppInitMgr", "doCrop: packageName =" + res.activityInfo.packageName + " name =" + res.activityInfo.name);
                    // An explicit component skips any chooser and opens that one app.
                    select.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    if (ApiAgent.getInstance().getCurrentActivity() != null) {
                        ApiAgent.getInstance().getCurrentActivity().startActivityForResult(select, 5);
                    }
                } else {
                    for (ResolveInfo res : list) {
                        Logger2.log("com.fenmezo.AppInitMgr", "doCrop: 8 packageName =" + res.activityInfo.packageName + " name =" + res.activityInfo.name);
                        cropOptions.add(res);
                    }

                    Intent i = new Intent(intent);
                    // The ResolveInfo list goes in as the initial-intents extra of a copy of the
                    // crop intent, which is then started directly.
                    i.putExtra("android.intent.extra.INITIAL_INTENTS", cropOptions);
                    if (ApiAgent.getInstance().getCurrentActivity() != null) {
                        ApiAgent.getInstance().getCurrentActivity().startActivityForResult(i, 5);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("com.fenmezo.AppInitMgr", "--------Error in doCrop ()----" + e.getMessage());
            e.printStackTrace();

            try {
                if (mImageCaptureUri != null) {
                    // Uses the current activity's content resolver, so this fallback needs a
                    // current activity; if it has none, the exception is caught and only printed.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(ApiAgent.getInstance().getCurrentActivity().getContentResolver(), mImageCaptureUri);
                    if (DeviceSpecificConfiguration.processImageOnCropError()) {
                        bitmap = GlobalSettingsAgent.doImageColorUpgrade().processBitmap(ApiAgent.getInstance().getCurrentActivity().getApplicationContext(), bitmap, mImageCaptureUri);
                        setImageSelection(bitmap);
                    }
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "doCrop: mImageCaptureUri is NULL");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

}
