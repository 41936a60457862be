/*
 * Handles three action names sent from the JavaScript side of a Cordova app. Each one passes the
 * first object of the argument array to a matching method on the UIController singleton, then
 * replies OK once that call returns. Any other action, and any exception on the way, ends in an
 * ERROR result and a false return. Exceptions include a null or empty array, a first element that
 * is not an object, or a failure inside the controller.
 */
package com.fenmezo.jsplugin;

import obfuscated.Logger2;
import obfuscated.UIController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *********************************************************************************
 * @file: UserCheckPlugin.java
 *
 *        Description: UserCheckPlugin.java defines what all action should perform when it receives data from User Check JS.
 *
 *********************************************************************************
 * */
public class UserCheckPlugin extends CordovaPlugin {
    /**
     * Log tag for every message this plugin writes through Logger2.
     */
    private static final String TAG = "com.fenmezo.jsplugin.UserCheckPlugin";
    private static final String SET_TU_SERVICE_STATE = "setTargetUserState";
    private static final String SET_TU_DISCRETE_LISTENING = "setDiscreteListening";
    private static final String FETCH_UC_INFO = "fetchUCInfo";

    /**
     * Cordova calls this with the action name the JavaScript side invoked. The result sent on
     * callbackContext is what the JavaScript callbacks receive. Returning false marks the action
     * as not handled.
     */
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
        try {
            // The null check only guards this log line. A matching branch with null data throws
            // when it calls getJSONObject, and the catch below turns that into ERROR.
            if (data != null) {
                Logger2.log(TAG, "UserCheckPlugin UI -> Platform JSON = " + data.toString() + " ACTION: " + action);
            }
            if (action.equals(SET_TU_SERVICE_STATE)) {
                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_FEATURE, Logger2.LOG_LEVEL, "CALLED SET_TU_SERVICE_STATE Plugin");
                Logger2.log(TAG, "SET_TU_SERVICE_STATE Plugin");
                // getJSONObject(0) throws if the array is empty or its first element is not a JSON
                // object. The controller is then never called.
                JSONObject jsonObject = data.getJSONObject(0);
                UIController.getInstance().setUserServiceState(jsonObject);
                // OK is sent only after setUserServiceState returns. If the controller throws,
                // control skips this line and reaches the ERROR send at the end.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            } else if (action.equals(SET_TU_DISCRETE_LISTENING)) {
                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_FEATURE, Logger2.LOG_LEVEL, "CALLED SET_TU_DISCRETE_LISTENING Plugin");
                Logger2.log(TAG, "SET_TU_DISCRETE_LISTENING Plugin");
                JSONObject jsonObject = data.getJSONObject(0);
                UIController.getInstance().setDiscreteListening(jsonObject);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            } else if (action.equals(FETCH_UC_INFO)) {
                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_FEATURE, Logger2.LOG_LEVEL, "CALLED FETCH_UC_INFO Plugin");
                Logger2.log(TAG, "FETCH_UC_INFO Plugin");
                JSONObject jsonObject = data.getJSONObject(0);
                UIController.getInstance().fetchUCInfo(jsonObject);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
        } catch (Exception e) {
            // Catches every exception from all three branches and only logs it. The JavaScript
            // side learns of the failure solely through the ERROR result below.
            Logger2.log(TAG, "Exception in UserCheckPlugin execute() : " + e);
        }
        // Reached for an action name that matches none of the three constants, or after any caught
        // exception.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }
}
