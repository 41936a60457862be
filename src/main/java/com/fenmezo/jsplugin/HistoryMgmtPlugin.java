/*
 * Bridges call-history actions from the web layer to the calls interface and the secondary
 * display. execute dispatches on the action name. The three delete actions look up CallsInterface
 * through AppInterfaceFactory on a Cordova thread-pool worker, store the returned ErrorCode in the
 * public errorType field, and answer OK or ERROR with that code. getHistoryThreads only logs and
 * returns true, while getHistoryThreadDetail falls through to the shared error reply. historyData,
 * when its feature flag is on, passes the first argument to SecondaryDisplayManager on the calling
 * thread.
 */
package com.fenmezo.jsplugin;

import obfuscated.AppInterfaceFactory;
import obfuscated.SecondaryDisplayManager;
import obfuscated.ServiceType;
import obfuscated.CallsInterface;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ErrorCode;
import obfuscated.LandingPage;
import obfuscated.Logger2;
import obfuscated.ActionType;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides functions for managing the History thread.
 */
public class HistoryMgmtPlugin extends CordovaPlugin {
    /**
     * Holds the ErrorCode of the most recent delete operation; it is written from thread-pool
     * workers, so with overlapping deletes it keeps whichever finished last.
     */
    public ErrorCode errorType = null;

    private static final String TAG = "com.fenmezo.jsplugin.HistoryMgmtPlugin";
    /**
     * Action names matched by exact equality in execute; four of them are public constants, and
     * the other two are private.
     */
    private static final String GET_HISTORY_THREADS = "getHistoryThreads";
    private static final String GET_HISTORY_THREAD_DETAIL = "getHistoryThreadDetail";
    public static final String DELETE_HISTORY_THREAD = "deleteHistoryThread";
    public static final String DELETE_HISTORY_THREAD_RECORD = "deleteHistoryThreadRecord";
    public static final String DELETE_ALL_HISTORY_THREADS = "deleteAllThreads";
    public static final String HISTORY_DATA = "historyData";

    @Override
    public boolean execute(final String action, final JSONArray args,
                           final CallbackContext callbackContext) {
        try {
            // Logs only that arguments arrived, not their content.
            if (args != null)
                Logger2.info(TAG, "HistoryMgmtPlugin UI -> Platform JSON ");

            if (action.equals(GET_HISTORY_THREADS)) {
                Logger2.track(Logger2.CATEGORY,
                        Logger2.SOURCE, Logger2.LEVEL,
                        "CALLED GET_HISTORY_THREADS Plugin");
                Logger2.info(TAG, "GET_HISTORY_THREADS Plugin");
                // Returns true without sending any plugin result, so this method never invokes the
                // JavaScript callback for this action.
                return true;

            } else if (action.equals(GET_HISTORY_THREAD_DETAIL)) {
                // Nothing is done here; falls through to the error result

            } else if (action.equals(DELETE_HISTORY_THREAD)) {
                Logger2.track(Logger2.CATEGORY,
                        Logger2.SOURCE_DELETE, Logger2.LEVEL,
                        "CALLED DELETE_HISTORY_THREAD Plugin");
                Logger2.info(TAG, "DELETE_HISTORY_THREAD Plugin");

                // When args is null nothing is scheduled, yet the branch still returns true, so no
                // reply is sent.
                if (args != null) {

                    // The first argument is the thread id as a string; if it is missing,
                    // JSONException is thrown here on the calling thread and caught below, giving
                    // ERROR.
                    final String threadId = args.getString(0);

                    // The delete runs on Cordova's shared thread pool; exceptions thrown inside
                    // the runnable are outside the try block in execute.
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory
                                    .getInstance().getInterface(
                                            ServiceType.ENUM_CALLS_INTERFACE);
                            // On success the OK payload echoes the thread id back; otherwise ERROR
                            // carries errorType.getCode().
                            final ErrorCode errorType = callsInterface.deleteCallHistoryThread(threadId);
                            HistoryMgmtPlugin.this.errorType = errorType;
                            if (errorType == ErrorCode.ENUM_SUCCESS) {
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.OK, threadId));
                            } else {
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.ERROR, errorType.getCode()));
                            }
                        }
                    });
                }
                return true;

            } else if (action.equals(DELETE_HISTORY_THREAD_RECORD)) {
                Logger2.track(Logger2.CATEGORY,
                        Logger2.SOURCE, Logger2.LEVEL,
                        "CALLED DELETE_HISTORY_THREAD_RECORD Plugin");
                Logger2.info(TAG, "DELETE_HISTORY_THREAD_RECORD Plugin");

                if (args != null) {

                    // The first argument must be an array of record objects; only its first
                    // element is used below.
                    final JSONArray records = args.getJSONArray(0);

                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject recordObj = null;
                            try {
                                // Failures inside the runnable cannot reach the outer catch, so
                                // each parsing step sends its own ERROR and returns.
                                recordObj = records.getJSONObject(0);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.ERROR));
                                return;
                            }
                            String threadId = null;
                            String recId = null;
                            try {
                                // A missing threadId is only printed: threadId stays null and is
                                // still passed on to deleteThreadRecord.
                                threadId = recordObj.getString("threadId");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                // threadRecId is required and arrives as a string, e.g. "42",
                                // which is parsed to 42L below.
                                recId = recordObj.getString("threadRecId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.ERROR));
                                return;
                            }

                            long threadRecordId;
                            try {
                                // A non-numeric or empty id, e.g. "abc" or "", throws
                                // NumberFormatException and ends in ERROR.
                                threadRecordId = Long.parseLong(recId);
                            } catch (NumberFormatException e) {
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.ERROR));
                                return;
                            }

                            CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory
                                    .getInstance().getInterface(
                                            ServiceType.ENUM_CALLS_INTERFACE);
                            final ErrorCode errorType = callsInterface.deleteThreadRecord(
                                    threadId, threadRecordId);
                            HistoryMgmtPlugin.this.errorType = errorType;
                            if (errorType == ErrorCode.ENUM_SUCCESS) {
                                // The OK payload echoes the whole record object the caller sent.
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.OK, recordObj));
                            } else {
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.ERROR, errorType.getCode()));
                            }
                        }
                    });
                }
                return true;

            } else if (action.equals(DELETE_ALL_HISTORY_THREADS)) {
                Logger2.track(Logger2.CATEGORY,
                        Logger2.SOURCE, Logger2.LEVEL,
                        "CALLED DELETE_ALL_HISTORY_THREADS Plugin");
                Logger2.info(TAG, "DELETE_ALL_HISTORY_THREADS Plugin");

                if (args != null) {
                    // No argument is read for this action; args only has to be non-null for the
                    // work to be scheduled.
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory
                                    .getInstance().getInterface(
                                            ServiceType.ENUM_CALLS_INTERFACE);
                            final ErrorCode errorType = callsInterface.clearCallHistory();
                            HistoryMgmtPlugin.this.errorType = errorType;
                            if (errorType == ErrorCode.ENUM_SUCCESS) {
                                // The OK reply goes out before the secondary display list is
                                // cleared, and the clear happens only on success.
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.OK));

                                /* If landing page is not there or landing page history thread is displayed then reset history secondary display */
                                if (!FeatureFlags.landingPageEnabled || (FeatureFlags.landingPageEnabled && GlobalSettingsAgent.landingPageAction == ActionType.ENUM_ACTION_LANDING_PAGE && GlobalSettingsAgent.landingPageType == LandingPage.ENUM_LANDINGPAGE_HISTORY))
                                    SecondaryDisplayManager.getInstance().clearHistoryList();
                            } else {
                                callbackContext.sendPluginResult(new PluginResult(
                                        PluginResult.Status.ERROR, errorType.getCode()));
                            }
                        }
                    });
                }
                return true;
            } else if (action.equals(HISTORY_DATA) && FeatureFlags.historyDataEnabled) {
                JSONArray info = args.getJSONArray(0);
                // The display manager receives the first argument array as given.
                SecondaryDisplayManager.getInstance().setChannelsFromJson(info);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Exception in HistoryMgmtPlugin execute() : " + e);
        }

        // Reached for getHistoryThreadDetail, unknown actions, historyData with the flag off, and
        // every exception caught above.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }

}
