/*
 * Receives string actions from the web layer and hands them to a GroupController singleton, to
 * settings and notification helpers, or to a shared TextToSpeech engine. The execute method
 * compares the action with its constants in one if/else chain. Some branches call the controller
 * directly and then send OK, some send nothing, and some move the work to Cordova's thread pool or
 * to a new thread and answer from there. The checkBoxChanged and CATO speech branches share one
 * lazily created engine held in GlobalSettingsAgent. The CATO branch also decides Bluetooth
 * routing for each request, installs an utterance listener that can release that routing once
 * speech ends, and clears the ApiManager CATO-called flag. The result is ERROR and false when no
 * action matches, when a guarded branch gets null args, or when an exception is thrown on the
 * calling thread.
 */
package com.fenmezo.jsplugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.accessibility.AccessibilityManager;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import obfuscated.BluetoothHeadsetEvent;
import obfuscated.AudioRoutingUtils;
import obfuscated.ApiManager;
import obfuscated.ApiAgent;
import obfuscated.GlobalSettingsAgent;
import obfuscated.AppVersionInfo;
import obfuscated.SpeakerPreferences;
import obfuscated.SettingsMgr;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.GroupController;
import obfuscated.GroupsInterface;
import obfuscated.Logger2;
import obfuscated.AppNotifications;
import obfuscated.RotaryKnobHeadsetEvent;
import obfuscated.ScoAudioHelper;
import obfuscated.AppInterfaceFactory;
import obfuscated.ServiceType;
import obfuscated.WiredHeadsetState;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin whose only entry point is execute. Apart from the constants, it keeps only the
 * static routing flag and the parameter map, so every call works from its own args and from the
 * singletons it reaches.
 */
public class GroupMgmtPlugin extends CordovaPlugin {

    private static final String TAG = GroupMgmtPlugin.class.getName();
    /**
     * Action names sent by the web layer. Each is matched with equals against the action string,
     * so the case must match exactly.
     */
    private final String CREATE_GROUP = "createGroup";
    private final String UPDATE_GROUP = "updateGroup";
    private final String DELETE_GROUP = "deleteGroup";
    private static final String GET_GROUP_INFO= "getGroupInfo";
    private static final String CHECK_BOX_CHANGED = "checkBoxChanged";
    private static final String CREATE_TALK_GROUP_SCLIST = "createNewTGScListFromUI";
    private static final String ADD_GRP_TO_TALK_GRP_SCLIST = "addGroupsToTGScListFromUI";
    private static final String DELETE_TALK_GROUP_SCLIST = "deleteTGScListFromUI";
    private static final String REMOVE_GRP_FROM_TALK_GRP_SCLIST = "removeGroupsFromTGScListFromUI";
    private static final String UPDATE_TALK_GROUP = "updateGroupsInTGScListFromUI";
    private static final String SET_TGSC_MODE = "setTGScModeFromUI";
    private static final String UPDATE_TALK_GROUP_LIST = "updateTGScListFromUI";
    private static final String STORE_TGSC_MODE_STATE = "setgscModeState";
    private static final String GET_CALL_PERMISSIONS = "getCallPermissions";
    private static final String SET_CAMP_MODE = "setCampMode";
    private static final String SCAN_MODE_SELECTED_GROUPID = "scanModeSelectedGroupId";
    private static final String NOTIFY_ABDG = "notifyAbdg";
    private static final String CATO_TO_SPEAK_GROUP_NAME = "catoToSpeakGroupName";
    private static final String GET_GROUP_STATUS_MESSAGES = "getStatusMessageData";
    /**
     * Written by the CATO speech task. Being static, it
     * is shared by all instances and threads.
     */
    public static boolean channelBTRoutingStarted = false;
    /**
     * Utterance parameters of the first CATO request. Each request passes its own map to speak.
     */
    public HashMap<String, String> map = null;
    /**
     * Executes the request and returns PluginResult.
     * <p>
     * return True if the action was valid, or false if not.
     */
    @Override
    public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) {
        // This try covers only the calling thread. Exceptions thrown inside the Runnables given to
        // the thread pool or to a new thread are not caught here and never turn into an ERROR
        // result.
        try {
            //Get GroupController instance
            final GroupController groupController = GroupController.Companion.getInstance();


            // Final and assigned in at most one branch, so the Runnables for checkBoxChanged,
            // setCampMode and the CATO branch can capture the parsed object.
            final JSONObject data;
            // A null args is only logged here. Unguarded branches such as createGroup then throw a
            // NullPointerException, which the outer catch turns into ERROR, while guarded branches
            // skip to the ERROR at the end.
            if(args != null)
            {
                Logger2.log(TAG, "GroupMgmtPlugin UI -> Platform JSON");
            }

            if(action.equals(CREATE_GROUP)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED CREATE_GROUP Plugin");
                Logger2.log(TAG, "CREATE_GROUP Plugin");

                // The expected args shape is a nested array, [[{...}]], and the group object is
                // its first element. OK is sent only after createGroup returns without throwing.
                groupController.createGroup(args.getJSONArray(0).getJSONObject(0));
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            } else if(action.equals(CHECK_BOX_CHANGED)) {
               // Parsed on the calling thread, so a malformed args array gives ERROR at once. The
               // speech itself runs on a pool thread, and the branch returns true without ever
               // sending a callback result.
               data = args.getJSONArray(0).getJSONObject(0);

                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {

                                // The optional "play" key forces speech. When it is missing or not
                                // a boolean, getBoolean throws, the exception is logged, and the
                                // flag stays false.
                                boolean forcePlayParam=false;
                                try {
                                    forcePlayParam = data.getBoolean("play");
                                }catch(Exception e){
                                    Logger2.log(TAG, "TTS API called without forcePlayParam");
                                }
                            final AccessibilityManager am1 = (AccessibilityManager) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

                            // With play false, speech happens only while touch exploration is
                            // enabled in the accessibility settings. With play true, the touch
                            // exploration check is bypassed.
                            if ((am1 != null || forcePlayParam) && (am1.isTouchExplorationEnabled() || forcePlayParam)) {

                                try {
                                    // One TextToSpeech engine is kept in GlobalSettingsAgent and created
                                    // lazily. It is shared with the CATO path, which can also
                                    // replace it.
                                    if (GlobalSettingsAgent.getInstance().setMcpttUserBitPref == null) {
                                        Logger2.log(TAG, "UPDATE_GROUP Plugin tts init");
                                        // The latch makes this pool thread wait until onInit
                                        // counts down. onInit counts down whether initialisation
                                        // succeeded or failed, so a failed engine is still stored
                                        // and used below.
                                        final CountDownLatch ttsInitLatch = new CountDownLatch(1);
                                        GlobalSettingsAgent.getInstance().setMcpttUserBitPref = new TextToSpeech(AppVersionInfo.getInstance().getAppContext(), new TextToSpeech.OnInitListener() {
                                            @Override
                                            public void onInit(int status) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    Logger2.log(TAG, "UPDATE_GROUP Plugin tts onInit");
                                                } else {
                                                    Logger2.log("TAG", "Initilization Failed!");
                                                }
                                                try {
                                                    // The 200 ms pause runs before countDown, so the
                                                    // waiting thread is released only after the listener
                                                    // has slept. This gives the new engine that much
                                                    // extra time before the first speak call.
                                                    Thread.sleep(200);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                ttsInitLatch.countDown();
                                            }
                                        });
                                        // Waits with no timeout. The field was already assigned
                                        // before this point, so a concurrent request can see the
                                        // engine before its initialisation finishes.
                                        ttsInitLatch.await();
                                    }
                                    if (GlobalSettingsAgent.getInstance().setMcpttUserBitPref != null) {
                                        Logger2.log(TAG, "UPDATE_GROUP Plugin speak");
                                        // Forced text uses QUEUE_FLUSH, which drops anything
                                        // already queued. It is spoken only when announcements are
                                        // enabled or the privacy mode level is 2. For example,
                                        // play true with announcements off and level 1 speaks
                                        // nothing.
                                        if(forcePlayParam) {
                                            String str = data.getString("str");
                                            if (GlobalSettingsAgent.getInstance().isAnnouncementEnabled()) {
                                                GlobalSettingsAgent.getInstance().setMcpttUserBitPref.speak(str, TextToSpeech.QUEUE_FLUSH, null);
                                                Logger2.log(TAG, "Played announcement for :" + str);
                                            } else if (GlobalSettingsAgent.getInstance().getPrivacyModeLevel() == 2) {
                                                GlobalSettingsAgent.getInstance().setMcpttUserBitPref.speak(str, TextToSpeech.QUEUE_FLUSH, null);
                                                Logger2.log(TAG, "Played announcement while privacy mode off Str is :" + str);
                                            }
                                        }else{
                                            // Text that is not forced uses QUEUE_ADD, so it plays
                                            // after any queued utterances. A missing "str" throws
                                            // a JSONException, which is caught below and only
                                            // logged.
                                            GlobalSettingsAgent.getInstance().setMcpttUserBitPref.speak(data.getString("str"), TextToSpeech.QUEUE_ADD, null);
                                        }
                                    }

                                } catch (JSONException e) {
                                    Logger2.log(TAG, "Exception while playing TTS :" + e.getMessage());
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    Logger2.log(TAG, "InterruptedException while playing TTS :" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                // Returns true without sending a callback result.
                return true;
            } else if(action.equals(UPDATE_GROUP)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED UPDATE_GROUP Plugin");
                Logger2.log(TAG, "UPDATE_GROUP Plugin");
                // Uses the same [[{...}]] shape as createGroup. OK is sent only after updateGroup
                // returns.
                groupController.updateGroup(args.getJSONArray(0).getJSONObject(0));
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            } else if(action.equals(DELETE_GROUP)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED DELETE_GROUP Plugin");
                Logger2.log(TAG, "DELETE_GROUP Plugin");
                // With null args this branch is skipped and control reaches the ERROR result at
                // the end of execute.
                if(args != null)
                {
                    // Only the "id" string of the first object is passed. A missing key throws,
                    // and the outer catch turns that into ERROR.
                    groupController.deleteGroup(args.getJSONArray(0).getJSONObject(0).getString("id"));
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                }
            }  else if(action.equals(GET_GROUP_INFO)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED GET_GROUP_INFO Plugin");
                if(args != null)
                {
                    // The group id is the first element of args itself, not of a nested array as
                    // in the create and update actions.
                    final String groupId = args.getString(0);
                    Logger2.log(TAG, "GET_GROUP_INFO Plugin groupId ="+groupId);
                    GroupsInterface poGroupsInterface = (GroupsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
                    groupController.getGroupInfo(groupId);
                    // The callback gets a bare OK with no payload, whatever getGroupInfo produced.
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                }
            } else if(action.equals(CREATE_TALK_GROUP_SCLIST)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED CREATE_TALK_GROUP_SCLIST Plugin");
                Logger2.log(TAG, "CREATE_TALK_GROUP_SCLIST Plugin");
                if(args != null)
                {
                   // Passes the whole first inner array, not its first object.
                   groupController.createNewTGScList(args.getJSONArray(0));
                   return true;
                }
            }
            else if(action.equals(DELETE_TALK_GROUP_SCLIST)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED DELETE_TALK_GROUP_SCLIST Plugin");
                Logger2.log(TAG, "DELETE_TALK_GROUP_SCLIST Plugin");
                if(args != null)
                {
                  // Only the "scanListID" string of the first object reaches the controller.
                  groupController.deleteTGScList(args.getJSONArray(0).getJSONObject(0).getString("scanListID"));
                    return true;
                }

            } else if(action.equals(ADD_GRP_TO_TALK_GRP_SCLIST)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED ADD_GRP_TO_TALK_GRP_SCLIST Plugin");
                Logger2.log(TAG, "ADD_GRP_TO_TALK_GRP_SCLIST Plugin");
                if(args != null)
                {
                    // Passes the first object of the first inner array, as do the remove and
                    // update-groups branches below.
                    groupController.addGroupsToTGScList(args.getJSONArray(0).getJSONObject(0));
                    return true;
                }

            } else if(action.equals(REMOVE_GRP_FROM_TALK_GRP_SCLIST)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED REMOVE_GRP_FROM_TALK_GRP_SCLIST Plugin");
                Logger2.log(TAG, "REMOVE_GRP_FROM_TALK_GRP_SCLIST Plugin");
                if(args != null)
                {
                      groupController.removeGroupsFromTGScList(args.getJSONArray(0).getJSONObject(0));
                    return true;
                }
            }
            else if(action.equals(UPDATE_TALK_GROUP)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED UPDATE_TALK_GROUP Plugin");
                Logger2.log(TAG, "UPDATE_TALK_GROUP Plugin");
                if(args != null)
                {
                       groupController.updateGroupsInTGScList(args.getJSONArray(0).getJSONObject(0));
                    return true;
                }
            } else if(action.equals(SET_TGSC_MODE)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED SET_TGSC_MODE Plugin");
                Logger2.log(TAG, "SET_TGSC_MODE Plugin");
                if(args != null)
                {
                    // Reads the boolean "scanModeStatus". A missing or non-boolean value throws,
                    // which the outer catch turns into ERROR.
                    groupController.setTGScMode(args.getJSONArray(0).getJSONObject(0).getBoolean("scanModeStatus"));
                    return true;
                }
            } else if(action.equals(UPDATE_TALK_GROUP_LIST)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED UPDATE_TALK_GROUP_LIST Plugin");
                Logger2.log(TAG, "UPDATE_TALK_GROUP_LIST Plugin");
                if(args != null)
                {
                    // Like createNewTGScList, this passes the whole first inner array.
                    groupController.updateTGScList(args.getJSONArray(0));
                    return true;
                }
            } else if(action.equals(STORE_TGSC_MODE_STATE)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED STORE_TGSC_MODE_STATE Plugin");
                Logger2.log(TAG, "STORE_TGSC_MODE_STATE Plugin");
                if(args != null)
                {
                    // The mode state is the first element of args, read as a string.
                    groupController.storeTGScModeState(args.getString(0));
                    return true;
                }
            } else if(action.equals(GET_CALL_PERMISSIONS)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED GET_CALL_PERMISSIONS Plugin");
                Logger2.log(TAG, "GET_CALL_PERMISSIONS Plugin");
                if(args != null)
                {
                    // Read on the calling thread, so a missing first element gives ERROR before
                    // any work is queued.
                    final String groupId =args.getString(0);
                        cordova.getThreadPool().execute(new Runnable() {
                            public void run() {
                                try {
                                    // perform some background work here
                                    JSONArray responseObj = new JSONArray();
                                    // The reply is a one-element array, [{"grpId": id,
                                    // "call_permissions": value}], sent from the pool thread.
                                    JSONObject response = new JSONObject();
                                    response.put("grpId", groupId);
                                    GroupsInterface poGroupsInterface = (GroupsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
                                    response.put("call_permissions", groupController.getCallPermissions(groupId));
                                    responseObj.put(response);
                                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, responseObj));
                                } catch (JSONException e) {
                                    Logger2.log(TAG, "GET_CALL_PERMISSIONS Plugin Exception");
                                }
                            }
                        });

                    return true;
                }
            }
            else if(action.equals(SET_CAMP_MODE)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED SET_CAMP_MODE Plugin");
                Logger2.log(TAG, "SET_CAMP_MODE Plugin");
                if(args != null)
                {
                    // The object is parsed here, but its "mode" and "defaultgrpId" keys are read
                    // on the pool thread. A missing key there only prints a stack trace and sends
                    // no result.
                    data = args.getJSONArray(0).getJSONObject(0);
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {

                            try {
                                boolean mode = data.getBoolean("mode");
                                String defaultGrpId = data.getString("defaultgrpId");
                                groupController.setCampMode(defaultGrpId, mode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Returns true at once and sends no callback result, whether or not
                    // setCampMode runs.
                    return true;
                }
            }
            else if(action.equals(SCAN_MODE_SELECTED_GROUPID)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED SCAN_MODE_SELECTED_GROUPID Plugin");
                Logger2.log(TAG, "SCAN_MODE_SELECTED_GROUPID Plugin");
                if(args != null)
                {
                    Logger2.log(TAG, "SCAN_MODE_SELECTED_GROUPID data != null");
                    // The id comes from the "groupId" key of the first object in the first inner
                    // array. OK is sent after the settings store call returns.
                    String groupId = args.getJSONArray(0).getJSONObject(0).getString("groupId");
                    Logger2.log(TAG, "SCAN_MODE_SELECTED_GROUPID Plugin scanModeSelectedGroupId = "+ groupId);
                    SettingsMgr.getInstance().setScanModeGroupId(groupId);

                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                   }
                    else{
                    // Logs only. Control falls through to the ERROR result at the end of execute.
                    Logger2.log(TAG, "SCAN_MODE_SELECTED_GROUPID data == null");
                    }
            }
            else if(action.equals(NOTIFY_ABDG)){
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED NOTIFY_ABDG Plugin");
                // Unlike most branches, this reads the first element of args directly as an
                // object. It sends no callback result.
                AppNotifications.showAbdgNotification2(args.getJSONObject(0));
                return true;
            }
            else if(action.equals(CATO_TO_SPEAK_GROUP_NAME)){
                // Parsing happens on the calling thread, so a malformed request leaves through the
                // outer catch before the CATO-called flag is set.
                final JSONArray dataArray = args.getJSONArray(0);
                // Set on the calling thread before the task is queued. While the flag is true, the
                // onDone handler of an earlier request keeps Bluetooth routing in place.
                ApiManager.getInstance().setUserCatoCalled(true);
                data = dataArray.getJSONObject(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void run() {

                        try {
                            boolean forcePlayParam=false;
                            try {
                                // As in checkBoxChanged, a missing or non-boolean "play" leaves
                                // forced speech off.
                                forcePlayParam = data.getBoolean("play");
                            }catch(Exception e){
                                Logger2.log(TAG, "TTS API called without forcePlayParam");
                            }
                            final AccessibilityManager am = (AccessibilityManager) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

                            // Uses the same gate as checkBoxChanged. When it fails, nothing is
                            // spoken and no callback result is sent.
                            if ((am != null || forcePlayParam) && (am.isTouchExplorationEnabled() || forcePlayParam)) {
                                    if (GlobalSettingsAgent.getInstance().setMcpttUserBitPref == null) {
                                        Logger2.log(TAG, "CATO_TO_SPEAK_GROUP_NAME Plugin tts init");
                                        // Unlike the checkBoxChanged path, onInit here counts down
                                        // at once, with no pause, and does not check the status.
                                        final CountDownLatch ttsInitLatch = new CountDownLatch(1);
                                        GlobalSettingsAgent.getInstance().setMcpttUserBitPref = new TextToSpeech(AppVersionInfo.getInstance().getAppContext(), new TextToSpeech.OnInitListener() {
                                            @Override
                                            public void onInit(int status) {
                                                    Logger2.log(TAG, "CATO_TO_SPEAK_GROUP_NAME Plugin tts onInit");
                                                    ttsInitLatch.countDown();
                                            }
                                        });
                                        ttsInitLatch.await();
                                    }
                                    // TextToSpeech initialises asynchronously. A newly created
                                    // engine is awaited until onInit, and a fixed 100 ms pause
                                    // follows before calling speak.
                                    Thread.sleep(100);
                                    Logger2.log(TAG,"");
                                    if (GlobalSettingsAgent.getInstance().setMcpttUserBitPref != null) {
                                        Logger2.log(TAG, "CATO_TO_SPEAK_GROUP_NAME Plugin speak");
                                        // A snapshot taken once per request. The listener
                                        // installed below uses this value rather than the headset
                                        // state at the time speech ends.
                                        final BluetoothHeadsetEvent btState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
                                        // A request without "str", or forced speech with
                                        // announcements off and privacy mode level other than 2,
                                        // speaks nothing.
                                        final boolean willSpeak = data.has("str") && (!forcePlayParam || GlobalSettingsAgent.getInstance().isAnnouncementEnabled() || GlobalSettingsAgent.getInstance().getPrivacyModeLevel() == 2);
                                        // True only when the speaker is off, the PTT key intent is
                                        // in the background, a Bluetooth headset is connected, no
                                        // wired headset is connected, either the model name
                                        // contains "E4810" or the rotary knob headset is
                                        // disconnected, and the request will speak. The result is
                                        // kept per request, copied to a static field, and
                                        // reused below for routing, stream choice and delays.
                                        final boolean btRouting = (!SpeakerPreferences.getInstance().isSpeakerOn() && GlobalSettingsAgent.getInstance().isPttKeyIntentInBackground() && btState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                                                && AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED)
                                                && (Build.MODEL.contains("E4810")
                                                || ApiAgent.getOrCreateInstance().getRotaryKnobAccessoryConnState().equals(RotaryKnobHeadsetEvent.ENUM_ROTARY_KNOB_HEADSET_DISCONNECTED))) && willSpeak;
                                        channelBTRoutingStarted = btRouting;
                                        Logger2.log(TAG, "CATO_TO_SPEAK_GROUP_NAME Plugin speak = "+btRouting);
        // TextToSpeech keeps a single progress listener, so each CATO request replaces the one set
        // by the previous request. The latest request's listener therefore handles callbacks for
        // every utterance still queued.
        if (btRouting) {
                Logger2.log(TAG,"Entering setOnUtteranceProgressListener...");
                GlobalSettingsAgent.getInstance().setMcpttUserBitPref.setOnUtteranceProgressListener(new UtteranceProgressListener() {


                    @Override
                    public void onDone(String utteranceId) {
                        Logger2.log(TAG, "setOnUtteranceProgressListener : onDone " + utteranceId + " ttobj.isSpeaking():" + GlobalSettingsAgent.getInstance().setMcpttUserBitPref.isSpeaking());
                        // onDone fires for each utterance. While the engine is still speaking, for
                        // example with a second QUEUE_ADD utterance pending, routing is left alone
                        // until the last one finishes.
                        if(!GlobalSettingsAgent.getInstance().setMcpttUserBitPref.isSpeaking()) {

                            // The listener uses the value computed by the request that installed
                            // it.
                            if(btRouting && DeviceSpecificConfiguration.isRgSeriesDevice()
                                    && btState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED))
                            {
                                Logger2.log(TAG, "Delay added for safe routing...");
                                try {
                                    // This sleep runs on the TTS callback thread and delays every
                                    // later callback from the engine by 1500 ms.
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Release the audio routing only when nothing else (speech, CATO, calls) is using it
                            if (!GlobalSettingsAgent.getInstance().setMcpttUserBitPref.isSpeaking() && !ApiManager.getInstance().isCatoCalled() && !GlobalSettingsAgent.isPrivateUserLogin
                                    && !ApiManager.getInstance().isRemoteAmbientCall() && !ApiManager.getInstance().isAmbientCallActive() && !ApiAgent.isDeviceOnCall()) {

                                if (btState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {

                                    // Accessories that match either isCoronaBtAccessory or
                                    // isSonicBtAccessory only get disableSpeakerOnAndroidP. The
                                    // others have Bluetooth routing stopped first and the audio
                                    // routing reset after.
                                    if (!DeviceSpecificConfiguration.isCoronaBtAccessory() && !DeviceSpecificConfiguration.isSonicBtAccessory()) {
                                        AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).stopBluetoothRouting();
                                        AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).resetAudioRouting();
                                    } else {
                                        AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).disableSpeakerOnAndroidP();
                                    }

                                } else {
                                    // With no Bluetooth headset, routeAlertAudioToSpeaker2(false)
                                    // is the release step.
                                    AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).routeAlertAudioToSpeaker2(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        Logger2.log(TAG,"setOnUtteranceProgressListener : onError " + utteranceId);
                    }

                    @Override
                    public void onStart(String utteranceId) {
                        Logger2.log(TAG,"setOnUtteranceProgressListener : onStart "+utteranceId);
                    }

                    @Override
                    public void onStop(String utteranceId, boolean interrupted) {
                        Logger2.log(TAG,"setOnUtteranceProgressListener: onStop interrupted: "+ interrupted + " ttobj.isSpeaking():" + GlobalSettingsAgent.getInstance().setMcpttUserBitPref.isSpeaking());
                    }
                });
            } else {
                      Logger2.log(TAG,"Entering setOnUtteranceProgressListener for other than BT...");
                        // Apart from onError, this listener only logs, so no routing is released
                        // when speech ends on a path that is not Bluetooth.
                        GlobalSettingsAgent.getInstance().setMcpttUserBitPref.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                        @Override
                        public void onStart(String utteranceId) {
                            Logger2.log(TAG,"setOnUtteranceProgressListener other than BT: onStart "+utteranceId);
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            Logger2.log(TAG,"setOnUtteranceProgressListener other than BT: onDone "+ utteranceId);
                        }

                        @Override
                        public void onError(String utteranceId) {
                            Logger2.log(TAG,"setOnUtteranceProgressListener other than BT: onError "+utteranceId);
                            // The new engine is stored in the shared field before the failed one
                            // is shut down, so threads that read the field afterwards get the new
                            // engine. The new engine's onInit is not awaited, and no progress
                            // listener is set on it until a later CATO request installs one.
                            final TextToSpeech failedTts = GlobalSettingsAgent.getInstance().setMcpttUserBitPref;
                            GlobalSettingsAgent.getInstance().setMcpttUserBitPref = new TextToSpeech(AppVersionInfo.getInstance().getAppContext(), new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    Logger2.log(TAG, "onError Handled CATO_TO_SPEAK_GROUP_NAME Plugin tts onInit");
                                }
                            });
                            if (failedTts != null) {
                                failedTts.shutdown();
                            }

                        }

                        @Override
                        public void onStop(String utteranceId, boolean interrupted){
                            Logger2.log(TAG,"setOnUtteranceProgressListener: onStop interrupted: ");
                        }
                    });
                   }




                                        final AudioManager lAudioManager = (AudioManager) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE);
                                        Logger2.log(TAG, "lAudioManager.isBluetoothScoOn()====" + lAudioManager.isBluetoothScoOn());
                                        // When the AudioManager reports SCO off, the helper is
                                        // re-initialised, its connected flag is cleared and
                                        // setMcptt(false) is called. The Bluetooth step below then
                                        // works from a disconnected state.
                                        if(!lAudioManager.isBluetoothScoOn()) {
                                            ScoAudioHelper.init(ApiAgent.getOrCreateInstance().getContext2());
                                            ScoAudioHelper.scoConnected = false;
                                            GlobalSettingsAgent.getInstance().setMcptt(false);
                                        }
                                        if (btRouting) {
                                            ScoAudioHelper.init(ApiAgent.getOrCreateInstance().getContext2());
                                            // The route to Bluetooth and the 800 ms wait happen
                                            // only when neither the helper nor the AudioManager
                                            // reports SCO on. For example, an RG-series device
                                            // with SCO off waits 800 + 1500 = 2300 ms before
                                            // speaking, and one with SCO already on waits 1500 ms.
                                            if (!ScoAudioHelper.scoConnected && !lAudioManager.isBluetoothScoOn()) {
                                                AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).routeAlertAudioToBluetooth();
                                                Logger2.log(TAG, "Delay added for proper CATO Speech routing...");
                                                Thread.sleep(800);
                                            }
                                            }

                                        //Adding delay only for rg devices
                                        if(btRouting && DeviceSpecificConfiguration.isRgSeriesDevice()) {
                                            Logger2.log(TAG, "Delay added for proper CATO Speech routing...");
                                            // Blocks the pool thread, not the web layer, because
                                            // execute has already returned true.
                                            Thread.sleep(1500);
                                        }
                                        // The voice-call stream is used only while routing to
                                        // Bluetooth. All other speech uses the music stream.
                                        int streamParam = AudioManager.STREAM_MUSIC;
                                        if (btRouting) {
                                            streamParam = AudioManager.STREAM_VOICE_CALL;
                                        }
                                        Logger2.log(TAG, "streamParam is: " + streamParam);
                                        // The volume parameter is passed as the string "1", which
                                        // is full volume on the engine's 0 to 1 scale.
                                        int volumeParam = 1;
                                        // Every request uses the same utterance id, so listener
                                        // callbacks cannot tell requests apart by id.
                                        String utteranceId = "messageID";
                                        // Each request fills its own parameter map with all three
                                        // keys. The instance field keeps the first map created.
                                        final HashMap<String, String> requestMap = new HashMap<String, String>();
                                        if (map == null) {
                                            map = requestMap;
                                        }
                                        if (requestMap != null) {
                                            requestMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                                            requestMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamParam));
                                            requestMap.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(volumeParam));
                                        }
                                        Logger2.log(TAG, "isForceTTSNeeded : " + forcePlayParam);
                                        // Pitch 1 is normal pitch. The setting applies to the
                                        // shared engine, so it also affects checkBoxChanged
                                        // speech.
                                        GlobalSettingsAgent.getInstance().setMcpttUserBitPref.setPitch(1);
                                        // Same choice as in checkBoxChanged, but the per-request
                                        // map carries the stream, volume and utterance id. For
                                        // example, play true with announcements off and privacy
                                        // level 2 is spoken with QUEUE_FLUSH.
                                        if(forcePlayParam) {
                                            String str = data.getString("str");
                                            if (GlobalSettingsAgent.getInstance().isAnnouncementEnabled()) {
                                                GlobalSettingsAgent.getInstance().setMcpttUserBitPref.speak(str, TextToSpeech.QUEUE_FLUSH, requestMap);
                                                Logger2.log(TAG, "Played announcement for :" + requestMap);
                                            } else if (GlobalSettingsAgent.getInstance().getPrivacyModeLevel() == 2) {
                                                GlobalSettingsAgent.getInstance().setMcpttUserBitPref.speak(str, TextToSpeech.QUEUE_FLUSH, requestMap);
                                                Logger2.log(TAG, "Played announcement while privacy mode off Str is :" + str);
                                            }
                                        }
                                        else{
                                            // When "str" is missing, willSpeak is false and
                                            // getString throws here. The catch below then clears
                                            // the CATO-called flag.
                                            GlobalSettingsAgent.getInstance().setMcpttUserBitPref.speak((String) data.getString("str"), TextToSpeech.QUEUE_ADD, requestMap);
                                        }

                                        // The flag set to true before the background task is
                                        // cleared here, after speech was attempted, or when an
                                        // exception ends the task. The other early
                                        // exits above leave it true, and the onDone check then
                                        // keeps routing in place.
                                        ApiManager.getInstance().setUserCatoCalled(false);
                                    }
                                }

                        } catch (JSONException e) {
                            // Each failure clears the CATO-called flag, so the routing release in
                            // onDone is not blocked by a request that ended early.
                            Logger2.log(TAG, "Exception while playing TTS :" + e.getMessage());
                            e.printStackTrace();
                            ApiManager.getInstance().setUserCatoCalled(false);
                        } catch (InterruptedException e) {
                            Logger2.log(TAG, "InterruptedException while playing TTS :" + e.getMessage());
                            e.printStackTrace();
                            ApiManager.getInstance().setUserCatoCalled(false);
                        }
                            }

                });
                return true;
            }

            else if(action.equals(GET_GROUP_STATUS_MESSAGES)) {
                Logger2.logEvent(Logger2.TRACE_LEVEL, Logger2.FLOW_CATEGORY, Logger2.CALL_TYPE, "CALLED GET_NUM_OF_GROUP_STATUS_MESSAGES Plugin");
                // Reads the first element of args directly as an object holding "groupId". A
                // missing key gives ERROR through the outer catch.
                JSONObject groupId = args.getJSONObject(0);
                final String userGroupId = groupId.getString("groupId");
                Runnable runnable = new Runnable() {
                    public void run() {
                        GroupsInterface poGroupsInterface = (GroupsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
                        JSONObject returnObj = groupController.getStatusMessageData(userGroupId);
                        Logger2.log(TAG, "Group Status Messages :" + returnObj);
                        // An empty object from the controller is reported as ERROR with no
                        // message. Any other object is returned as the OK payload.
                        if (returnObj.length() == 0) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                    } else {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, returnObj));
                    }
                    }
                };
                // Runs on a fresh thread created for each call rather than on Cordova's pool, so
                // there is no limit on how many run at once.
                Thread mythread = new Thread(runnable);
                mythread.start();
                return true;
            }
        } catch(Exception e) {
            // The exception is logged, and control falls through to the shared ERROR result below.
            Logger2.logError(TAG, "Exception in GroupMgmtPlugin execute() : " + e);
        }

        // Reached when no action matches, when a guarded branch gets null args, or after an
        // exception on the calling thread. Cordova treats a false return as an unrecognised
        // action.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }
}
