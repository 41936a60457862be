/*
 * Runs as a scheduled job that, when the app holds the runtime permissions it checks for, loads
 * global settings and starts either StartupActivity or PTTApplicationService. onStartJob calls
 * hasAllPermissions first, then branches on the client type: ENUM_INTER_OP_DONOR_RADIO gets the
 * activity, every other type gets the service only when isImsiChanged reports no change. Both
 * launch methods hand their work to runLaunch, which on one device model defers it by 15 seconds
 * on the main thread. The service path cancels all of the app's scheduled jobs before starting the
 * service. NetworkListenerService reuses runLaunch for its own launches.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenmezo.PTTApplicationService;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.StartupActivity;

import java.util.ArrayList;
import java.util.List;

import obfuscated.ApiAgent;
import obfuscated.ClientType;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.UIController;

public class NetworkJobScheduler extends JobService {

    private static final String TAG = "com.fenmezo.PTTApplicationService.NetworkJobScheduler";

    /**
     * Builds a list of denied runtime permissions and returns true only when that list ends up
     * empty. CAMERA counts only when the device has a camera feature, WRITE_EXTERNAL_STORAGE only
     * when FeatureFlags.storagePermissionRequired is set, and WRITE_CONTACTS, GET_ACCOUNTS,
     * CALL_PHONE and ACCESS_COARSE_LOCATION only on API 26 or higher. Nothing is requested here.
     * Any exception leaves the result at its initial false, so a failed check reads as a missing
     * permission.
     */
    public final boolean hasAllPermissions() {
        boolean isAllPermissionGranted = false;
        try {
            Logger2.debug("NetworkJobScheduler", "---Entering checkPermissionGranted()----");
            List permissionsBuffer = new ArrayList();
            // Comparing with 0 is the same test as the PERMISSION_GRANTED checks below, because
            // PERMISSION_GRANTED is 0.
            if (checkSelfPermission(Manifest.permission.SEND_SMS) != 0) {
                permissionsBuffer.add("android.permission.SEND_SMS");
            }
            if (android.content.pm.PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                permissionsBuffer.add(Manifest.permission.RECORD_AUDIO);
            }
            if (android.content.pm.PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionsBuffer.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (android.content.pm.PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                permissionsBuffer.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (DeviceSpecificConfiguration.hasCameraFeature(PocApplication.appContext)) {
                if (android.content.pm.PackageManager.PERMISSION_GRANTED
                        != checkSelfPermission(Manifest.permission.CAMERA)) {
                    permissionsBuffer.add(Manifest.permission.CAMERA);
                    Logger2.debug("NetworkJobScheduler", "CAMERA PERMISSION not GRANTED");
                }
            }

            if (FeatureFlags.storagePermissionRequired && android.content.pm.PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsBuffer.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (android.content.pm.PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.READ_CONTACTS)) {
                permissionsBuffer.add(Manifest.permission.READ_CONTACTS);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                if (android.content.pm.PackageManager.PERMISSION_GRANTED
                        != checkSelfPermission(Manifest.permission.WRITE_CONTACTS)) {
                    permissionsBuffer.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (android.content.pm.PackageManager.PERMISSION_GRANTED
                        != checkSelfPermission(Manifest.permission.GET_ACCOUNTS)) {
                    permissionsBuffer.add(Manifest.permission.GET_ACCOUNTS);
                }
            }
            if (Build.VERSION.SDK_INT >= 26) {
                if (android.content.pm.PackageManager.PERMISSION_GRANTED
                        != checkSelfPermission(Manifest.permission.CALL_PHONE)) {
                    permissionsBuffer.add(Manifest.permission.CALL_PHONE);
                }
                if (android.content.pm.PackageManager.PERMISSION_GRANTED
                        != checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permissionsBuffer.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
            // Example: with only RECORD_AUDIO and CAMERA denied the array has length 2 and the
            // method returns false; with nothing denied it has length 0 and the method returns
            // true.
            String[] permissionsRequired = new String[permissionsBuffer.size()];
            permissionsRequired = (String[]) permissionsBuffer.toArray(permissionsRequired);
            if (permissionsRequired.length != 0) {
                Logger2.debug("NetworkJobScheduler", "---checkPermissionGranted():requestPermissions called----");
                isAllPermissionGranted = false;
            } else {
                Logger2.debug("NetworkJobScheduler", "---checkPermissionGranted():requestforIgnoreOptimization()----");
                isAllPermissionGranted = true;
            }
        } catch (Exception e) {
            Logger2.debug("NetworkJobScheduler", e.getMessage());
            Logger2.debug("NetworkJobScheduler", "---Exiting checkPermissionGranted()----");
        }
        return isAllPermissionGranted;
    }

    /**
     * Compares the "imsi" value stored in the encrypted preferences (empty string when absent)
     * with the value read from AppVersionInfo after refreshApi. It returns true when onStartJob
     * must not start the service, and on true it also marks the IMSI invalid in
     * GlobalSettingsAgent. The checks below run in order and the first one that decides wins.
     */
    public final boolean isImsiChanged() {
        SharedPreferences sharedPreferences = EncryptedSharedPreferences
                .getPreferences(getApplicationContext(),
                        getApplicationContext().getPackageName()
                                + "_preferences_new");
        String localImsiValue = sharedPreferences.getString("imsi", "");
        Logger2.debug(TAG, "IMSI from Local Prefs = " + localImsiValue);
        // Fetch the imsi value from platform API
        AppVersionInfo.getInstance().refreshApi();
        // This value may be null. It is only passed to equals on the stored string or null-checked
        // before use, so a null does not throw here.
        String imsi = AppVersionInfo.getInstance().getAudioRoute();
        Logger2.debug(TAG, "IMSI from Platform = " + imsi);

        boolean pttButtonOnly = GlobalSettingsAgent.getInstance().isPttButtonOnly();

        // Both early exits need pttButtonOnly. With it set, either passing isPocAppPackage(4) or
        // having the IMSI check disabled means no change is reported, whatever the two values are.
        if (AppVersionInfo.getInstance().isPocAppPackage(4)
                && pttButtonOnly == true) {
            return false;
        }

        if(pttButtonOnly == true && GlobalSettingsAgent.getInstance().isImsiCheckDisabled() == true )
            return false;

        // If new imsi value is same as local value, it means no
        // change. So just return
        if (localImsiValue.equals(imsi)
                && AppVersionInfo.getInstance()
                .getHeadsetMode() == 0) {
            return false;
        }

        // Reached only when the values differ or the headset mode is non-zero. Example:
        // pttButtonOnly off, stored "A", platform "A", mode 1 enters through the last term and
        // returns true. Example: pttButtonOnly on, stored "A", platform null, mode 1 fails all
        // three terms and returns false.
        if ((imsi != null && !imsi.equals("") && !localImsiValue
                .equals(imsi))
                || AppVersionInfo.getInstance()
                .getHeadsetMode() == 0 || pttButtonOnly == false) {
            // With pttButtonOnly on and nothing stored yet, a newly seen platform value is not
            // counted as a change.
            if (localImsiValue.equals("") && pttButtonOnly == true) {
                return false;
            }
            Logger2.debug(TAG, "IMSI Change Detected ");
            GlobalSettingsAgent.getInstance().setImsiValid(false);
            return true;
        }
        return false;
    }

    /**
     * Runs the launch now, or on models whose name contains "iX101D1" posts it to run 15000 ms
     * later, so the calling (main) thread is not held meanwhile.
     */
    static void runLaunch(String tag, Runnable launch) {
        if (Build.MODEL.contains("iX101D1")) {
            Logger2.debug(tag, "launchService Xslate delay start");
            // The Handler is not kept, so the posted launch cannot be cancelled. It runs on the
            // main thread even if the job or service that posted it has finished by then.
            new Handler(Looper.getMainLooper()).postDelayed(launch, 15000);
        } else {
            launch.run();
        }
    }

    /**
     * Unless FeatureFlags.skipStartupActivity is set, opens StartupActivity as a main launcher
     * entry. NEW_TASK is needed because the activity is started from the application context, not
     * from an activity. With bringToForegroundOnLaunch set and the app not already in the
     * foreground, it also asks UIController to bring the app forward.
     */
    public final void launchStartupActivity() {
        Runnable launch = new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "launchService Xslate StartupActivity");

                if (!FeatureFlags.skipStartupActivity) {
                    Intent intent = new Intent(getApplicationContext(),
                            StartupActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    getApplicationContext().startActivity(intent);
                    if (FeatureFlags.bringToForegroundOnLaunch
                            && !ApiAgent.getOrCreateInstance()
                            .isPocAppOnForeground2()) {
                        UIController.getInstance().bringAppToForeground(1);
                    }
                }
                Logger2.debug(TAG, "-- After Launch---------");
            }
        };
        runLaunch(TAG, launch);



    }

    /**
     * Cancels every job this app has scheduled with JobScheduler, then starts
     * PTTApplicationService. On API 26 and up with pttButtonOnly set it uses
     * startForegroundService, which obliges the service to call startForeground soon after it
     * starts; otherwise it uses plain startService.
     */
    public final void launchPttService(){
        Runnable launch = new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "launchService Xslate PTTApplicationService");
                JobScheduler scheduler = (JobScheduler)getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.cancelAll();
                Intent pttService = new Intent(getApplicationContext(),PTTApplicationService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && GlobalSettingsAgent.getInstance().isPttButtonOnly()) {
                    getApplicationContext().startForegroundService(pttService);
                }
                else{
                    getApplicationContext().startService(pttService);
                }
                Logger2.debug(TAG, "-- After Launch---------");
            }
        };
        runLaunch(TAG, launch);

    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger2.debug(TAG, "onStartJob..."+jobParameters.toString());
        // With permissions missing nothing is launched. In every case false marks the work done.
        if(hasAllPermissions()) {
            // Settings are loaded before the branch because the client type here, and
            // pttButtonOnly inside isImsiChanged, are read from GlobalSettingsAgent.
            GlobalSettingsAgent.getInstance().loadSettings(getApplicationContext());
            // Client type ENUM_INTER_OP_DONOR_RADIO gets the activity with no IMSI check. For
            // every other type, a true from isImsiChanged means nothing is launched.
            if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
                Logger2.debug(TAG, "-- PRD Client So No Background Start---------");
                launchStartupActivity();
            } else {
                Logger2.debug(TAG, "-- Before Launch---------");

                if (!isImsiChanged()){
                    launchPttService();
                }

            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Returning false tells the system not to reschedule the job when it is stopped early. A
     * launch already posted through runLaunch still runs.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
       Logger2.debug(TAG,"-- onStopJob()---------");
        return false;
    }
}
