/*
 * Bridges Cordova plugin actions from the web layer to native services. execute dispatches each
 * action name to Cordova's thread pool, a private cached pool, a new thread or the calling thread,
 * and FeatureFlags.nativePluginMode chooses which action set is served: message save, resave,
 * forward, attachment and delete through CbLiteInterface, or notifications, map stats, the stored
 * time offset and the database creation time. cblRequest is served in both modes by
 * takeActionOnWSMessage. That method replays a JSON request description against the local
 * Couchbase Lite router and waits for the answer. It then hands the packaged response to
 * UIController's CBL callback rather than to the CallbackContext.
 */
package com.fenmezo.couchbase;

import android.os.Build;

import com.couchbase.lite.internal.Body;
import com.couchbase.lite.router.Router;
import com.couchbase.lite.router.RouterCallbackBlock;
import com.couchbase.lite.router.URLConnection;
import com.couchbase.lite.util.Log;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import obfuscated.AlertType;
import obfuscated.AppInterfaceFactory;
import obfuscated.AppNotifications;
import obfuscated.ApiAgent;
import obfuscated.CbLiteInterface;
import obfuscated.CdeLifecycleManager;
import obfuscated.CouchBaseLiteManager;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.JsonUtils;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.ServiceType;
import obfuscated.UIController;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PTXMgmtPlugin extends CordovaPlugin {

    /**
     * Action names that execute compares against; some branches compare equal string literals
     * instead of these fields.
     */
    private final String savePtxMessage = "savePtxMessage";
    private final String resavePtxMessage = "resavePtxMessage";

    private final String forwardPtxMessage = "forwardPtxMessage";
    private final String getPtxAttachment = "getPtxAttachment";
    private final String deletePtxMessage = "deletePtxMessage";
    private final String saveToGallery = "saveToGallery";

    private final String pushNotify = "pushNotify";
    private final String clearNotifications = "clearNotifications";
    private final String setMapsStatsData = "setMapsStatsData";
    private final String setNtpDiff = "setNtpDiff";
    private final String getNtpDiff = "getNtpDiff";
    private final String cblRequest = "cblRequest";
    private final String GLSS = "getLastSequenceSeed";
    private final String getDbCreateTime = "getDbCreateTime";

    /**
     * Each queued cblRequest blocks its worker on a latch until the router answers, so the cached
     * pool grows a thread per concurrent request and reuses idle ones. Threads are daemons named
     * "WSWorker", so they never keep the process alive on their own.
     */
    public ExecutorService cacheExecutorService = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r){
            Thread thread = Executors.defaultThreadFactory().newThread(r);
            thread.setDaemon(true);
            thread.setName("WSWorker");
            return thread;
        }
    });

    /**
     * Tag used by the Couchbase Lite Log calls in takeActionOnWSMessage.
     */
    private String TAG = "Sync";

    /**
     * Runs on a WSWorker thread and blocks until the router responds. params needs "uri",
     * "method", "id" and "body"; a missing key throws JSONException, which the outer catch only
     * logs, so no response callback is ever sent for that request.
     */
    private void takeActionOnWSMessage(JSONObject params) {

        // Declared outside the outer try so that the outer finally can close it whether or not the
        // inner block threw.
        InputStream requestInputStram = null;

        try {
            String wsPath = params.getString("uri");
            URL uri = null;
            uri = new URL(wsPath);
            URI oldUri = new URI(uri.getProtocol(), uri.getUserInfo(), uri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), uri.getRef());
            URL endPointUrl = oldUri.toURL();
            Log.d(TAG, "[REQUEST] ["+Thread.currentThread().getId()+"]" + endPointUrl);
            String path = oldUri.getPath();
            String query = oldUri.getQuery();
            if (query != null) {
                path = path + "?" + query;
            }
            URL cblPath = new URL("cblite://" + path);

            URLConnection connection = null;
            Router router = null;
            InputStream responseInputStream = null;
            BufferedReader bufferedReader = null;

            try {
                // The cast requires the cblite scheme to open the router's URLConnection type; any
                // other type throws ClassCastException, which the inner catch logs.
                connection = (URLConnection) cblPath.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod(params.getString("method"));
                // The id is echoed back as "id" in the response envelope, letting the caller match
                // each response to its request.
                connection.setSequenceId(params.getInt("id"));
                String requestParams = params.getString("body");
                if (requestParams != null) {
                    // StandardCharsets is only available from API 19 (KITKAT); older devices look
                    // the charset up by name, and both paths produce the same UTF-8 bytes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        requestInputStram = new ByteArrayInputStream((requestParams).getBytes(StandardCharsets.UTF_8));
                    } else {
                        requestInputStram = new ByteArrayInputStream((requestParams).getBytes(Charset.forName("UTF-8")));
                    }
                    connection.setDoInput(true);
                    connection.setRequestInputStream(requestInputStram);
                }

                // The count of 1 is released once by onResponseReady. await has no timeout, so
                // this thread waits as long as the router takes. An interrupt raises
                // InterruptedException into the inner catch.
                final CountDownLatch latch = new CountDownLatch(1);
                router = new Router(CouchBaseLiteManager.cblManager, connection);

                // Released by the router once the response is ready
                RouterCallbackBlock callbackBlock = new RouterCallbackBlock() {
                    @Override
                    public void onResponseReady() {
                        try {
                            latch.countDown();
                            Log.v("Listener", "RouterCallbackBlock.onResponseReady() END");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                Log.v("Listener", "callbackBlock hashCode :"+callbackBlock.hashCode());
                router.setCallbackBlock(callbackBlock);
                router.setSource(null);
                router.start();

                Log.v("Listener", "CountDownLatch.await() START");
                latch.await();
                Log.v("Listener", "CountDownLatch.await() END");

                // The router answers either with a parsed Body, read back as a JSON string, or
                // with a raw stream. The stream is read line by line with the default charset and
                // rejoined with '\n', so the text always ends in a newline and CRLF line ends
                // become LF.
                String responseBody = null;
                Body body = connection.getResponseBody();
                if (body != null) {
                    responseBody = body.getJSONString();
                } else {
                    //Body null. Check Inputstream!
                    responseInputStream  = connection.getResponseInputStream();
                    bufferedReader = new BufferedReader(
                            new InputStreamReader(responseInputStream));

                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        out.append(line);
                        out.append('\n');
                    }
                    responseBody = out.toString();
                }

                // Envelope sent to the UI: method, response_code and id always, and data only when
                // the body parses as JSON.
                JSONObject response = new JSONObject();
                response.put("method", connection.getRequestMethod());
                response.put("response_code", connection.getResponseCode());
                response.put("id", connection.getSequenceId());
                // "data" is set only for an object or an array. Scalar or invalid text leaves it
                // out, and so does empty text, which makes nextValue throw. For example, the body
                // ok is tokenized as a string and is skipped.
                try {
                    Object jsonObj = new JSONTokener(responseBody).nextValue();
                    if (jsonObj instanceof JSONObject)
                        response.put("data", new JSONObject(responseBody));
                    else if (jsonObj instanceof JSONArray)
                        response.put("data", new JSONArray(responseBody));
                }catch (JSONException e){
                    Log.d(TAG, "takeActionOnWSMessage jsonException: " + e.getMessage());
                }

                // The callback takes a JSONArray, so the single envelope is wrapped as a
                // one-element array.
                JSONArray respJsonArray = new JSONArray();
                respJsonArray.put(response);

                // cblRequest never uses its CallbackContext; this UIController callback is the
                // only way the result reaches JavaScript.
                UIController.getInstance().getCblCallbacks().onCblResponseCB(respJsonArray);

            } catch (Exception e) {

                Log.d(TAG, "takeActionOnWSMessage Exception before onCblResponseCB: " + e.getMessage());

            } finally {

                // Each resource is released in its own guarded step, so a failure closing one
                // still lets the router stop and the connection disconnect.
                if (router != null) {
                    router.stop();
                }

                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Exception finally takeActionOnWSMessage bufferedReader " + e.getMessage());
                    }
                }

                if (responseInputStream != null) {
                    try {
                        responseInputStream.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Exception finally takeActionOnWSMessage responseInputStream " + e.getMessage());
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Inner failures are swallowed by the inner catch, so this "pass" line is logged even
            // when no response was delivered. Only an exception before the inner try skips it.
            Log.d(TAG, "[REQUESTEND] pass [" + Thread.currentThread().getId() + "]" + endPointUrl);

        } catch (Exception e) {
            Log.d(TAG, "Exception takeActionOnWSMessage " + e.getMessage());
        } finally {
            // The request body stream is closed here, last, after the router and connection have
            // been released.
            if (requestInputStram != null) {
                try {
                    requestInputStram.close();
                } catch (IOException e) {
                    Log.d(TAG, "Exception finally takeActionOnWSMessage " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns true once an action is accepted and false for an unknown action or a synchronous
     * failure. Most work is only queued, so true means accepted, not completed.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // Wraps args as a single element, e.g. [{"type":…}] becomes [[{"type":…}]]. It is used
        // only in the pushNotify log line.
        final JSONArray finalArgs = new JSONArray();
        finalArgs.put(args);

        Logger2.debug("PTXMgmtPlugin", "---- execute. Action:" + action);

        // Fetched on every call before the mode check. It is used by the non-native actions and by
        // saveToGallery.
        final CbLiteInterface cbLiteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);

        // Only the actions in the branch selected by nativePluginMode are recognised; any other
        // name falls through to return false.
        if(!FeatureFlags.nativePluginMode) {

            if (action.equals(savePtxMessage)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        // The whole args array is passed on, and no result is sent back through
                        // callbackContext for this action.
                        cbLiteInterface.savePtxMessage(args);
                    }
                });
                return true;
            } else if (action.equals("getLastSequenceSeed")) {
                // The name is recognised here, but false is returned, so Cordova reports the
                // action as not handled.
                return false;
            } else if (action.equals("cblRequest")) {
                // The argument is read on the calling thread, so a missing or non-object first
                // element throws JSONException out of execute before anything is queued.
                final JSONObject jsonObject = args.getJSONObject(0);
                cacheExecutorService.execute(new Runnable() {
                    public void run() {
                        takeActionOnWSMessage(jsonObject);
                    }
                });
                return true;
            } else if (action.equals(resavePtxMessage)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        cbLiteInterface.resavePtxMessage(args);
                    }
                });
                return true;
            } else if (action.equals(saveToGallery)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        cbLiteInterface.saveToGallery(args);
                    }
                });
                return true;
            } else if (action.equals(forwardPtxMessage)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        // Forwarding issues the same savePtxMessage call as a plain save.
                        cbLiteInterface.savePtxMessage(args);
                    }
                });
                return true;
            } else if (action.equals(getPtxAttachment)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        cbLiteInterface.fetchPtxAttachment(args);
                        // Echoes the args array only after fetchPtxAttachment has returned, which
                        // tells JavaScript that the fetch has finished.
                        callbackContext.success(args);
                    }
                });
                return true;
            } else if (action.equals(deletePtxMessage)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        cbLiteInterface.deletePtxMessage(args);
                        // As with attachments, success is sent only after the delete call returns
                        // on the pool thread.
                        callbackContext.success(args);
                    }
                });
                return true;
            }
        } else{
            if (action.equals(saveToGallery)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        cbLiteInterface.saveToGallery(args);
                    }
                });
                return true;

            }else if (action.equals(pushNotify)) {
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        try {

                            Logger2.debug("PTXMgmtPlugin", "---- pushNotify ------" + JsonUtils.toJsonString(finalArgs));

                            // The first element is the push payload, and its "type" selects
                            // geofence or PTX handling. Any other type shows nothing but still
                            // reaches success.
                            JSONObject pushMsg_data = args.getJSONObject(0);

                            boolean isMetaSyncRequired = false;
                            String type = pushMsg_data.getString("type");

                            if(type.equals("geo_fence_cross_notify_req")){

                                Logger2.debug("PTXMgmtPlugin", "---- geo_fence_cross_notify_req ------");

                                String msgId = pushMsg_data.getString("msg_id");
                                String text = pushMsg_data.getString("text");
                                String subTitle = pushMsg_data.getString("subtitle");
                                String title = pushMsg_data.getString("title");

                                // Only the first fence_crossed entry is used. An empty array
                                // throws JSONException, which the catch logs, and then no success
                                // is sent.
                                JSONObject gfcData = pushMsg_data.getJSONArray("fence_crossed").getJSONObject(0);
                                String number = gfcData.getString("mdn");
                                String phoneNumber = number;
                                String name = gfcData.getString("contact_name");
                                String tag = gfcData.getString("group");
                                
                                String grpId = pushMsg_data.getString("grpId");

                                Logger2.debug("PTXMgmtPlugin", "member:" + phoneNumber + "name:Tag-" + "NAME:(" + name + ")group:" + tag);

                                AppNotifications.showGeoFenceNotification(PocApplication.appContext,
                                        phoneNumber,
                                        name,
                                        tag,
                                        msgId,
                                        text,
                                        subTitle,
                                        title,
                                        grpId);

                                // The sub-LCD alert needs the feature flag, the request-location
                                // flag and a non-private login all at once; the PTX path below
                                // uses the same condition.
                                if(FeatureFlags.subLcdEnabled){
                                    if(GlobalSettingsAgent.setRequestLocationFlag && !GlobalSettingsAgent.isPrivateUserLogin) {
                                        ApiAgent.getInstance().notifyPendingSubLcdAlert(subTitle);
                                    }
                                }

                            } else if(type.equals("ptx_notify_req")) {

                                // getBoolean throws when meta_sync_required is absent, so a
                                // ptx_notify_req payload without it produces no notification.
                                isMetaSyncRequired = pushMsg_data.getBoolean("meta_sync_required");

                                Logger2.debug("PTXMgmtPlugin", "isMetaSyncRequired:=> "+isMetaSyncRequired);

                                String title;
                                String text = pushMsg_data.getString("text");
                                // In the meta-sync case grpId stays "" and the content type stays
                                // PTX_TEXT.
                                String grpId = "";
                                AppNotifications.PtxContentType contentType = AppNotifications.PtxContentType.PTX_TEXT;

                                if(!isMetaSyncRequired) {
                                    //push notification of regular message
                                    grpId = pushMsg_data.getString("thread_id");
                                    title = pushMsg_data.getString("title");
                                    text = pushMsg_data.getString("text");

                                    //Check the message type
                                    String msgType = pushMsg_data.getString("content_type");
                                    boolean isUnReadMsg = false;
                                    if(pushMsg_data.has("unReadStatus")){
                                        isUnReadMsg = pushMsg_data.getBoolean("unReadStatus");
                                    }

                                    // An empty text is replaced by the content type. For example,
                                    // content_type "image" with text "" gives the text "image" and
                                    // the type PTX_IMAGE.
                                    if(text.equals("")) {
                                        text = msgType;
                                    }
                                    // Matching ignores case, so "VIDEO" or "voice message" also
                                    // map. An unmatched content_type keeps PTX_TEXT.
                                    if (msgType.equalsIgnoreCase("image")) {
                                        contentType = AppNotifications.PtxContentType.PTX_IMAGE;
                                        if(text.equals("")) {
                                            text = msgType;
                                        }
                                    } else if (msgType.equalsIgnoreCase("Voice Message")) {
                                        contentType = AppNotifications.PtxContentType.PTX_AUDIO;
                                        if(text.equals("")) {
                                            text = msgType;
                                        }
                                    } else if (msgType.equalsIgnoreCase("video")) {
                                        contentType = AppNotifications.PtxContentType.PTX_VIDEO;
                                        if(text.equals("")) {
                                            text = msgType;
                                        }
                                    } else if (msgType.equalsIgnoreCase("location")) {
                                        contentType = AppNotifications.PtxContentType.PTX_LOCATION;
                                        if(text.equals("")) {
                                            text = msgType;
                                        }
                                    } else if (msgType.equalsIgnoreCase("file")) {
                                        contentType = AppNotifications.PtxContentType.PTX_FILE;
                                        if(text.equals("")) {
                                            text = msgType;
                                        }
                                    }

                                    // Regular messages clear with true before showing; the
                                    // meta-sync path clears with false.
                                    AppNotifications.clearAllPtxNotifications(PocApplication.appContext, true);

                                } else {
                                    //Show a general notification titled with the app name
                                    title = PocApplication.appContext.getString(R.string.str_app_name);

                                    AppNotifications.clearAllPtxNotifications(PocApplication.appContext, false);
                                }

                                AppNotifications.showPtxNotification(PocApplication.appContext,
                                        title,
                                        isMetaSyncRequired,
                                        AlertType.ENUM_PTX_MSG, true,
                                        text,
                                        grpId,
                                        contentType);

                                if(FeatureFlags.subLcdEnabled){
                                    if(GlobalSettingsAgent.setRequestLocationFlag && !GlobalSettingsAgent.isPrivateUserLogin) {
                                        ApiAgent.getInstance().notifySubLcdAlert(contentType, title, text);
                                    }
                                }
                            }

                            // Reached only when every step succeeded. Exceptions are logged and no
                            // error callback is sent, so JavaScript hears nothing on failure.
                            callbackContext.success();

                        } catch (Exception e) {
                            Logger2.debug("PTXMgmtPlugin. Exception", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                return true;

            } else if (action.equals(clearNotifications)) {

                // Clears with both flag values, covering both the regular-message and the
                // meta-sync notifications.
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            //clear notifications (Cancel them)
                            AppNotifications.clearAllPtxNotifications(PocApplication.appContext, false);
                            AppNotifications.clearAllPtxNotifications(PocApplication.appContext, true);
                            callbackContext.success();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                return true;

            } else if (action.equals("setMapsStatsData")) {

                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            Logger2.debug("PTXMgmtPlugin", "---- setMapsStatsData ------"+args.toString());
                            // The first argument goes to the CDE manager's readHistory; this
                            // action sends no callback.
                            JSONObject jsonObject = args.getJSONObject(0);
                            CdeLifecycleManager cdeManager = (CdeLifecycleManager)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                            cdeManager.readHistory(jsonObject);
                        } catch (Exception e) {
                            Logger2.debug("PTXMgmtPlugin", "---- Exception in  setMapsStatsData------"+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            } else if (action.equals("setNtpDiff")) {
                // Runs synchronously on the calling thread. It stores the first argument as an int
                // under "ntpdiff", and commit writes it before returning. A non-int argument or a
                // storage failure returns false; no callback is sent either way.
                try{
                    Logger2.debug("PTXMgmtPlugin", "NTP_DIFF > "+args.getInt(0));
                    EncryptedSharedPreferences.getPreferences(
                            AppVersionInfo.getInstance().getAppContext(),
                            AppVersionInfo.getInstance().getAppContext().getPackageName() + "_preferences_new")
                            .edit()
                            .putInt("ntpdiff", args.getInt(0))
                            .commit();
                } catch (Exception e){
                    Logger2.debug("PTXMgmtPlugin", "Exception! while setting NTP_DIFF > "+e.getMessage());
                    return false;
                }
                return true;
            } else if (action.equals("getNtpDiff")) {
                try{
                    // The URL is read synchronously. The HEAD request runs on a new thread with a
                    // new OkHttpClient each call, and the result goes to UIController's NTP
                    // callback, not to callbackContext.
                    final String string = args.getString(0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OkHttpClient client = new OkHttpClient();
                                Request request = new Request.Builder().url(string).head().build();
                                Response response = client.newCall(request).execute();

                                // Only status 200 forwards the Date header, which is null when the
                                // header is missing. Any other status, or any exception, forwards
                                // a single null instead.
                                if(response.code() == 200) {
                                    String responseStr = response.headers().get("Date");
                                    Logger2.debug("PTXMgmtPlugin", "getNtpDiff responseStr: 200ok " + responseStr);
                                    JSONArray jSONArray = new JSONArray();
                                    jSONArray.put(responseStr);
                                    UIController.getInstance().getNtpCallbacks().onNtpDate(jSONArray);
                                } else {
                                    String responseStr = null;
                                    Logger2.debug("PTXMgmtPlugin", "getNtpDiff responseStr: !200ok " + responseStr);
                                    JSONArray jSONArray = new JSONArray();
                                    jSONArray.put(responseStr);
                                    UIController.getInstance().getNtpCallbacks().onNtpDate(jSONArray);
                                }

                            } catch (Exception e){
                                Logger2.debug("PTXMgmtPlugin", "Exception! while getting NTP_DIFF Thread > "+e.getMessage());
                                JSONArray jSONArray = new JSONArray();
                                jSONArray.put(null);
                                UIController.getInstance().getNtpCallbacks().onNtpDate(jSONArray);
                            }
                        }
                    }).start();


                } catch (Exception e){
                    Logger2.debug("PTXMgmtPlugin", "Exception! while getting NTP_DIFF > "+e.getMessage());
                    return false;
                }
                return true;
            } else if (action.equals("getDbCreateTime")) {
                Logger2.debug("PTXMgmtPlugin", "getDbCreateTime > ");
                // Reads from the same preferences file that setNtpDiff writes to. The value is 0
                // when DB_CREATED_TIME was never stored.
                Long time = EncryptedSharedPreferences.getPreferences(PocApplication.appContext,
                    PocApplication.appContext.getPackageName() + "_preferences_new")
                            .getLong("DB_CREATED_TIME", 0);

                Logger2.debug("PTXMgmtPlugin", "getDbCreateTime: " + time);
                // PluginResult has no long constructor: the number is sent as its exact digits.
                PluginResult dataResult = new PluginResult(PluginResult.Status.OK, 0) {
                    @Override
                    public String getMessage() {
                        return String.valueOf(time);
                    }
                };
                callbackContext.sendPluginResult(dataResult);
                return true;
            } else if(action.equals("cblRequest")) {
                final JSONObject jsonObject = args.getJSONObject(0);
                cacheExecutorService.execute(new Runnable() {
                    public void run() {
                        takeActionOnWSMessage(jsonObject);
                    }
                });
                return true;

            }
        }
        // Reached for any action name that the active mode does not handle.
        return false;
    }
}
