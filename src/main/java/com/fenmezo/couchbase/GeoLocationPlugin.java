/*
 * Routes JavaScript calls to location features by comparing the action string with fixed names
 * and, per match, driving ApiAgent with one shared LocationPlugin, updating GlobalSettingsAgent's
 * periodic flag and interval, reporting location-service state to the user data store, or opening
 * a system settings screen. The constructor makes every instance reuse the LocationPlugin stored
 * in ApiAgent, so start and stop calls from any instance refer to the same listener. Start sets
 * the requested flag, stop clears it and puts the interval back to 60, and reset clears, restarts
 * and sets it again. Handled actions return true; unmatched actions and JSON read errors return
 * false.
 */
package com.fenmezo.couchbase;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import obfuscated.AppInterfaceFactory;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ApiAgent;
import obfuscated.CdeLifecycleManager;
import obfuscated.GeoLocationService;
import obfuscated.Logger2;
import obfuscated.LocationPlugin;
import obfuscated.AppVersionInfo;
import obfuscated.PTXUtils;
import obfuscated.PermissionHelper;
import obfuscated.ServiceType;
import obfuscated.UIController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova bridge for location actions. It dispatches on the action names below and shares one
 * LocationPlugin with ApiAgent.
 */
public class GeoLocationPlugin extends CordovaPlugin {

    /**
     * Each constant is matched with case-sensitive equals in execute, so JavaScript must send the
     * exact text, including the capital E in "EnableLocationServices".
     */
    private final String startLocationUpdates = "startLocationUpdates";
    private final String stopLocationUpdates = "stopLocationUpdates";
    private final String getCurrentLocation = "getCurrentLocation";
    private final String initLocationApis = "initLocationApis";
    private final String createLocationRequest = "createLocationRequest";
    private final String locationServicesStatus = "locationServicesStatus";
    private final String enableLocationServices = "EnableLocationServices";
    private final String startPeriodicLocationUpdates = "startPeriodicLocationUpdates";
    private final String stopPeriodicLocationUpdates = "stopPeriodicLocationUpdates";
    private final String resetPeriodicLocationUpdates = "resetPeriodicLocationUpdates";
    private final String locationSubscribe = "locationSubscribe";
    /**
     * The single LocationPlugin handed to every ApiAgent listen, start, stop and request call, so
     * a stop here removes what a start here added.
     */
    private LocationPlugin mLocationPlugin = null;
    private final String TAG = "GeoLocationPlugin";
    /**
     * Overwritten on every execute call, so it only ever holds the context of the latest action;
     * no branch below replies through it.
     */
    public CallbackContext mCallbackContext = null;

    public GeoLocationPlugin(){
        Logger2.log(TAG,"---------GeoLocationPlugin constructor-------");
        //If m_locationListener already exists accessing it.
        if((mLocationPlugin = ApiAgent.getOrCreateInstance().getUiLocationPlugin()) == null){
            //Nothing is their so create new instance
            mLocationPlugin = new LocationPlugin(LocationPlugin.LocationTrigger.INSTANCE_GEOLOCATION);
            //And add listener
            ApiAgent.getOrCreateInstance().setUiLocationPlugin(mLocationPlugin);
        }
    }

    private void promptEnableLocationServices(){
        Activity act = ApiAgent.getOrCreateInstance().getActivity();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                public void run() {
                    // Enable GPS prompt dialog
                    new AlertDialog.Builder(AppVersionInfo.getInstance().getContext())
                            .setTitle(PocApplication.context.getString(R.string.str_enable_gps_title))
                            .setMessage(PocApplication.context.getString(R.string.str_enable_gps_message))
                            .setPositiveButton(PocApplication.context.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PocApplication.context.startActivity(intent);
                                    Logger2.log(TAG, "---------startLocationUpdates called-------");
                                }
                            })
                            .setNegativeButton(PocApplication.context.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger2.log(TAG, "---------User not intrested in enabling GPS -------");
                                    UIController.getInstance().getUserDataStore().onEnableGpsDeclined();
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            The exec() arguments.
     * @param callbackContext The callback context used when calling back into JavaScript.
     */

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        mCallbackContext = callbackContext;
        // Fetched on every call but only read by the createLocationRequest and
        // locationServicesStatus branches.
        GeoLocationService geoLocationService = (GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
        Logger2.log(TAG, "---------GeoLocationPlugin -------" + action);

        // Catches only JSONException, such as a missing first argument or a missing "interval" key
        // in the start, reset or locationSubscribe branches, and turns it into a false result for
        // Cordova.
        try {
            if (action.equals(createLocationRequest)) {

                // This inner catch takes any exception, so a bad interval is logged and the action
                // still returns true; for example, {"interval":"abc"} makes parseLong throw, the
                // trace is logged, and execute returns true.
                try {
                    String requestType = args.getJSONObject(0).getString("interval");
                    Long timerInterval = Long.parseLong(requestType);

                    // Only the disabled case notifies the user data store; the enabled case just
                    // logs.
                    if (!geoLocationService.isLocationEnabled()) {
                        UIController.getInstance().getUserDataStore().onLocationDisabled();
                    } else {
                        Logger2.log(TAG, "---------createLocationRequest called-------");
                    }
                } catch (Exception e) {
                    Logger2.log(TAG, "---------error in createLocationRequest -------" + PTXUtils.getStackTraceString(e));
                }

                return true;
            } else if (action.equals(initLocationApis)) {

                /*Not Implemented in Android*/
                return true;
            } else if (action.equals(startLocationUpdates)) {
                /*NYI*/
                return true;
            } else if(action.equals(startPeriodicLocationUpdates)){
                // The interval arrives as seconds in string form; for example, {"interval":"30"}
                // gives 30, which drives the timer and is stored as the periodic interval.
                String requestType = args.getJSONObject(0).getString("interval");
                int timerValueInSeconds = Integer.parseInt(requestType);
                // The running state is kept in GlobalSettingsAgent, not in this plugin, so a second start
                // from any instance is ignored until a stop or reset clears it.
                if(GlobalSettingsAgent.getInstance().hasUiRequestedPeriodicLocation()){
                    Logger2.log(TAG,"Duplicate location request event. Ignore");
                    return true;
                }
                // The listener is registered and then the UI timer is started with the same
                // object; stopUILocationListening and stopLocationUpdateTimer undo this pair.
                ApiAgent.getOrCreateInstance().addLocationListener(mLocationPlugin);
                ApiAgent.getOrCreateInstance().startUiLocationUpdates(timerValueInSeconds, mLocationPlugin);

                // The flag and interval are recorded only after the start calls, so the duplicate
                // check above stays open until they are done.
                GlobalSettingsAgent.getInstance().setUiRequestedPeriodicLocation(true);
                GlobalSettingsAgent.getInstance().setPeriodicInterval(timerValueInSeconds);
                return true;

            } else if(action.equals(stopPeriodicLocationUpdates)){
                // Both stop calls run even when no updates were started, then the flag is cleared
                // and the stored interval goes back to 60.
                ApiAgent.getOrCreateInstance().stopUILocationListening(mLocationPlugin);
                ApiAgent.getOrCreateInstance().stopLocationUpdateTimer();

                GlobalSettingsAgent.getInstance().setUiRequestedPeriodicLocation(false);
                GlobalSettingsAgent.getInstance().setPeriodicInterval(60);
                return true;

            } else if(action.equals(resetPeriodicLocationUpdates)){
                // The interval is read before any state changes, so a JSONException here leaves
                // the running updates untouched and returns false.
                String requestType = args.getJSONObject(0).getString("interval");
                int timerValueInSeconds = Integer.parseInt(requestType);

                // Unlike start, reset skips the duplicate check: it clears the flag, tears down
                // the listener and timer, then restarts. For example, running at 60 and reset with
                // "15" gives a stop, a restart at 15 and a stored interval of 15.
                GlobalSettingsAgent.getInstance().setUiRequestedPeriodicLocation(false);

                ApiAgent.getOrCreateInstance().stopUILocationListening(mLocationPlugin);
                ApiAgent.getOrCreateInstance().stopLocationUpdateTimer();

                ApiAgent.getOrCreateInstance().addLocationListener(mLocationPlugin);
                ApiAgent.getOrCreateInstance().startUiLocationUpdates(timerValueInSeconds, mLocationPlugin);
                GlobalSettingsAgent.getInstance().setUiRequestedPeriodicLocation(true);
                GlobalSettingsAgent.getInstance().setPeriodicInterval(timerValueInSeconds);
                return true;

            } else if (action.equals(stopLocationUpdates)) {
                // Does the same steps as stopPeriodicLocationUpdates, leaving the flag false and
                // the interval at 60.
                ApiAgent.getOrCreateInstance().stopUILocationListening(mLocationPlugin);
                ApiAgent.getOrCreateInstance().stopLocationUpdateTimer();

                GlobalSettingsAgent.getInstance().setUiRequestedPeriodicLocation(false);
                GlobalSettingsAgent.getInstance().setPeriodicInterval(60);

                return true;

            } else if (action.equals(getCurrentLocation)) {
                // The request runs on its own named thread, so execute returns true to JavaScript
                // at once; nothing is sent back through callbackContext from this branch.
                Thread getLocationInfoThread = new Thread() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("getLocationInfoThread");
                        ApiAgent.getOrCreateInstance().requestUiLocationInfo(mLocationPlugin);
                    }
                };
                getLocationInfoThread.start();

                return true;
            } else if (action.equals(locationServicesStatus)) {

                    // Both outcomes are reported to the user data store, unlike
                    // createLocationRequest, which reports only the disabled case.
                    if (!geoLocationService.isLocationEnabled()) {
                        UIController.getInstance().getUserDataStore().onLocationDisabled();
                        Logger2.log(TAG, "---------Location is not enabled-------");
                    } else {
                        UIController.getInstance().getUserDataStore().onLocationEnabled();
                        Logger2.log(TAG, "---------Location is enabled-------");
                    }

                    return true;
            } else if (action.equals(enableLocationServices)) {
                // The application context is used, not an activity, which is why both intents
                // below need FLAG_ACTIVITY_NEW_TASK to start.
                final Context appContext = PocApplication.context;
                // Without fine-location permission, the user is sent to this app's details screen
                // to grant it; with it, the user is sent to the system location settings instead.
                if (PermissionHelper.checkPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    try {
                        Intent appDetailsIntent = new Intent();
                        appDetailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The "package" URI built from the app's own package name selects this
                        // app's page on the details screen.
                        appDetailsIntent.setData(Uri.fromParts("package", appContext.getPackageName(), null));
                        appContext.startActivity(appDetailsIntent);
                    } catch (Exception e) {
                        // A failure to open the details screen is only logged; the action still
                        // returns true.
                        Log.d(TAG, e.getMessage());
                    }
                } else {
                    // Open intent to allow the user to enable location services
                    Intent locServices = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locServices.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(locServices);
                }
                return true;
            } else if(action.equals(locationSubscribe))
            {
                Logger2.log(TAG, "locationSubscribe plugin action...true");
                // The first argument is read on the calling thread, before the worker starts, so a
                // JSONException here still reaches the outer catch and returns false.
                final JSONObject locationObject = args.getJSONObject(0);
                Thread readSession = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((CdeLifecycleManager)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readSessionInfo(locationObject);
                    }
                });
                // readSessionInfo runs on a separate thread, and execute returns true without
                // waiting for it.
                readSession.start();
                return true;
            }

        } catch (JSONException e) {
            Logger2.log(TAG, "Exception in GeoLocationPlugin: " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only when no action name matched; returning false makes Cordova report the
        // action as invalid to JavaScript.
        return false;
    }
}
