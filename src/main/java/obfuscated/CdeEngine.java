/*
 * Turns native accessory callbacks into application events. Native code calls CdeCallback with an
 * event enum and untyped pointers. Each pointer is wrapped in the matching generated struct class,
 * and its fields are read. The result goes one of two ways: to the engine observer through
 * notifyEvent, or as a JSON object through the session store's sendEvent. Two global switches are
 * checked before any event is handled: the observer must be present and fakePowerOffMode must be
 * off. INIT and DISCONNECTED set and clear the same ApiManager and AppSettings flags, so they must
 * arrive as a pair.
 */
package obfuscated;
import android.os.Handler;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.kap_bt_accessory_info;
import com.kn.jni.kap_bt_accessory_type_enum;
import com.kn.jni.kap_bt_call_setup_param_info;
import com.kn.jni.kap_bt_call_type_enum;
import com.kn.jni.kap_bt_change_ScanMode_enum;
import com.kn.jni.kap_bt_change_ScanMode_param_info;
import com.kn.jni.kap_bt_change_sel_TG_param_info;
import com.kn.jni.kap_bt_change_sel_TG_param_type_enum;
import com.kn.jni.kap_bt_ipa_param_info;
import com.kn.jni.kap_bt_message_param_info;
import com.kn.jni.kap_bt_osm_list_query_param_info;
import com.kn.jni.kap_bt_osm_param_info;
import com.kn.jni.kap_bt_osm_send_param_info;
import com.kn.jni.kap_bt_param_info;
import com.kn.jni.kap_bt_param_info_enum;
import com.kn.jni.kap_bt_param_info_value;
import com.kn.jni.kn_kap_bt_incoming_acc_event_enum;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements CdeInterface. The only behaviour here is the nested CdeCallback, which reaches the
 * engine observer through getEngineObserver(CdeEngine.this).
 */
public class CdeEngine implements CdeInterface {

    /**
     * A fixed pool of four worker threads. Tasks beyond four wait in the pool's queue rather than
     * spawning more threads.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Starts from the default factory so thread naming and priority stay standard, and
            // only adds the daemon flag.
            Thread thread = Executors.defaultThreadFactory().newThread(r);
            // Daemon threads do not keep the JVM alive, so pending or running pool tasks never
            // block process exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    public int state = 1;

    public final EngineVendorCallback vendorCallback = new EngineVendorCallback(null);

    public Handler handler;

    /**
     * Subclass of the generated native callback base. Native code calls KN_OnKapBtMsgReceivedCB on
     * it for every accessory event.
     */
    public class CdeCallback extends com.kn.jni.Callback {

        /**
         * pData points to the event's native parameter struct, or is null for events that carry
         * none. pData1 is never read here. Every branch either notifies the observer, sends JSON
         * through the session store, or only logs.
         */
        @Override
        public void KN_OnKapBtMsgReceivedCB(kn_kap_bt_incoming_acc_event_enum IncomingEvent, SWIGTYPE_p_void pData, SWIGTYPE_p_void pData1) {
            try {
                Logger2.debug(getLogTag(),
                        "-----KN_OnKapBtMsgReceivedCB() >> IncomingEvent = " + IncomingEvent.toString()
                                + "-------");

                // With no observer, every event is dropped, INIT included. In that case
                // setKapInitDone(true) is never reached, and DISCONNECTED never resets the state.
                if (getEngineObserver(CdeEngine.this) == null){
                    Logger2.debug(getLogTag(),"-----KN_OnKapBtMsgReceivedCB() >> mEngineObserver; Aborting!!-------");
                    return;

                }
                // While fakePowerOffMode is set, all accessory events are discarded before
                // dispatch, including disconnects, so the init and SCO flags keep their last
                // values.
                if(ApnManager.fakePowerOffMode) {
                    Logger2.debug(getLogTag(), "FPO is enabled. No KAP event is processed");
                    return;
                }
                // Each case matches one native event. Most map one to one onto an EngineEvent with
                // CALL_TYPE_INVALID and no payload. Only the cases below that read pData carry
                // data.
                switch (IncomingEvent) {
                    // The accessory details are read only when pData is present and PKA mode is
                    // set. In every other case the code goes straight to marking init done, and
                    // the observer gets no EVENT_INIT.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_INIT:
                        try {
                            if (pData != null) {
                                if (ApiManager.getInstance().isPkaModeSet()) {
                                    long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                    // The false argument tells the generated wrapper it does not
                                    // own the native struct, so the Java object never frees that
                                    // memory.
                                    kap_bt_accessory_info kapBtAccessoryInfo = new kap_bt_accessory_info(cPtr, false);

                                    kap_bt_accessory_type_enum apiKapBtAccType = kapBtAccessoryInfo.getEAccType();
                                    String accessoryName = kapBtAccessoryInfo.getChModelName();
                                    Logger2.debug(getLogTag(), "Connected Blutooth Accessory Name : " + accessoryName);

                                    AppSettings.doImageColorUpgrade().setAccessoryName(accessoryName);
                                    // Set to true only when the accessory reports the
                                    // multifunction field as exactly 1. Any other value, including
                                    // 0 or 2, gives false.
                                    AppSettings.setGcmSenderIdFromString = kapBtAccessoryInfo.getIsMultifuncCapable() == 1;

                                    // An app-to-app accessory flags the mobile API as the init
                                    // source and clears the BT and USB sources. Any other type
                                    // clears only the mobile API flag and leaves the BT and USB
                                    // flags as they were.
                                    if(apiKapBtAccType == kap_bt_accessory_type_enum.KAP_APP_TO_APP){
                                        ApiManager.getInstance().setInitEventFromMobileApi(true);
                                        ApiManager.getInstance().setInitEventFromBt(false);
                                        ApiManager.getInstance().setIntentFromUsb(false);
                                    }else{
                                        Logger2.debug(getLogTag(), "Connected  Accessory type is  : " + apiKapBtAccType);
                                        ApiManager.getInstance().setInitEventFromMobileApi(false);
                                        // The SCO flag is updated only for non app-to-app
                                        // accessories. For app-to-app it keeps whatever value the
                                        // last INIT or DISCONNECTED left.
                                        AppSettings.initAvatarPath = kapBtAccessoryInfo.getIsBtScoCapable() == 1;
                                    }
                                    Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  KN_KAP_BT_INCOMING_ACC_EVENT_INIT data----- " + apiKapBtAccType +""+accessoryName+""+AppSettings.setGcmSenderIdFromString);
                                    Logger2.debug(getLogTag(), "GlobalSettingsAgent.IS_KAP_BT_SCO_ENABLED ="+AppSettings.initAvatarPath);
                                    // The observer is told only after the name, capability flags
                                    // and source flags are stored, so its handler can read them.
                                    getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_INIT, CallType2.CALL_TYPE_INVALID, null, null);
                                }
                            }
                            // Runs whether or not the accessory details were read. If reading them
                            // throws, the catch below skips this line and init stays not done.
                            ApiManager.getInstance().setKapInitDone(true);
                        } catch (Exception e) {
                            Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  CALL SET UP >> Error! ----- " + e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_CONNECTED:
                        Logger2.debug(getLogTag(), "....Bluetooth Connected to Device...");
                        break;
                    // Undoes INIT: clears the SCO flag and the init-done flag before the observer
                    // hears of the disconnect.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_DISCONNECTED:
                        Logger2.debug(getLogTag(), "....Bluetooth disconnected from Device...");
                        AppSettings.initAvatarPath = false;
                        ApiManager.getInstance().setKapInitDone(false);
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_DISCONNECTED, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // Call setup carries either a comma list of contact indices or a contact URI.
                    // Which one is set by the parameter's value type.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_CALL_SETUP:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_call_setup_param_info call_setup_param_info = new kap_bt_call_setup_param_info(cPtr, false);
                                // The shared parameter block holds the value type and a union-like
                                // value. Only the field matching eValueType is read.
                                kap_bt_param_info kapBtParamInfo = call_setup_param_info.getParamInfo();
                                kap_bt_param_info_enum eValueType = kapBtParamInfo.getEValueType();
                                kap_bt_param_info_value kapBtParamInfoValue = kapBtParamInfo.getValue();
                                kap_bt_call_type_enum mKapBtCallType = call_setup_param_info.getECallType();
                                // With INDEX, the list is turned into zero-based ints and passed
                                // as the int array argument, with a null URI.
                                if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_INDEX) {
                                    String mPContactIndexStr = kapBtParamInfoValue.getPContactIndex();
                                    if (mPContactIndexStr != null) {
                                        String tempcontactIndex = mPContactIndexStr.trim();
                                        // Only the whole string is trimmed, so each piece must be
                                        // a plain integer. An empty string still splits into one
                                        // empty piece, and parseInt("") throws, so no event is
                                        // sent.
                                        String[] str = tempcontactIndex.split(",");
                                        int[] contactIndex = new int[str.length];
                                        for (int i = 0; i < str.length; i++) {
                                            if (str[i] == null && str[i].equals(" ")) {

                                            } else {
                                                // A non-numeric piece throws NumberFormatException,
                                                // which the catch below logs, so a single bad entry
                                                // drops the whole setup event.
                                                contactIndex[i] = Integer.parseInt(str[i]);
                                                // Indices arrive one-based and are shifted down.
                                                // Zero and negative values are kept as they are.
                                                // Example: "3,1,0" gives [2, 0, 0].
                                                if (contactIndex[i] > 0) {
                                                    contactIndex[i] = contactIndex[i] - 1;
                                                }
                                            }
                                        }
                                        // Only the three URI call types are forwarded. Any other
                                        // call type parses the list but sends no event.
                                        if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2ONE) {
                                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2ONE, contactIndex, null);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2MANY) {
                                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2MANY, contactIndex, null);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_GROUPCALL) {
                                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_GROUPCALL, contactIndex, null);
                                        }
                                    }
                                } else if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_URI) {
                                    // With URI, the string goes out as the last argument with a
                                    // null index array. A null URI or an unlisted call type sends
                                    // nothing.
                                    String mPContactURIStr = kapBtParamInfoValue.getPContactURI();
                                    if (mPContactURIStr != null) {
                                        if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2ONE) {
                                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2ONE, null, mPContactURIStr);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2MANY) {
                                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2MANY, null, mPContactURIStr);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_GROUPCALL) {
                                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_GROUPCALL, null, mPContactURIStr);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  CALL SET UP >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_DOWN:
                        Logger2.debug(getLogTag(), Logger2.LOG_PREFIX + " ----------KN_OnKapBtMsgReceivedCB() >>  PTT key down from Kap ");
                        ApiManager.logPttKeyPress();
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_KEY_DOWN, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_UP:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_KEY_UP, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_END_CALL:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PTT_END_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // IPA uses the same parameter block and index parsing as call setup, but with
                    // a single event type and no call type check.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SEND_IPA:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_ipa_param_info ipa_param_info = new kap_bt_ipa_param_info(cPtr, false);
                                kap_bt_param_info kapBtParamInfo = ipa_param_info.getParamInfo();
                                kap_bt_param_info_enum eValueType = kapBtParamInfo.getEValueType();
                                kap_bt_param_info_value kapBtParamInfoValue = kapBtParamInfo.getValue();
                                // Indices follow the same one-based to zero-based rule as call
                                // setup. For example "2" becomes [1].
                                if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_INDEX) {
                                    String mPContactIndexStr = kapBtParamInfoValue.getPContactIndex();
                                    if (mPContactIndexStr != null) {
                                        String tempcontactIndex = mPContactIndexStr.trim();
                                        String[] str = tempcontactIndex.split(",");
                                        int[] contactIndex = new int[str.length];
                                        for (int i = 0; i < str.length; i++) {
                                            if (str[i] == null && str[i].equals(" ")) {

                                            } else {
                                                contactIndex[i] = Integer.parseInt(str[i]);
                                                if (contactIndex[i] > 0) {
                                                    contactIndex[i] = contactIndex[i] - 1;
                                                }
                                            }
                                        }
                                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_SEND_IPA, CallType2.CALL_TYPE_INVALID, contactIndex, null);
                                    }
                                } else if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_URI) {
                                    // The URI is forwarded as read, with no null check, so a null
                                    // URI still produces EVENT_SEND_IPA.
                                    String mPContactURIStr = kapBtParamInfoValue.getPContactURI();
                                    getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_SEND_IPA, CallType2.CALL_TYPE_INVALID, null, mPContactURIStr);
                                }
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >> SEND IPA >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The accept and reject cases for PTT and video calls forward the bare event.
                    // Any call identity comes from elsewhere.
                    case KN_KAP_BT_ACCEPT_PTT_CALL:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_ACCEPT_PTT_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_REJECT_PTT_CALL:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_REJECT_PTT_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_ACCEPT_VIDEO_CALL:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_ACCEPT_VIDEO_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_REJECT_VIDEO_CALL:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_REJECT_VIDEO_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_SELECTED_TALKGROUP:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_SELECTED_TALKGROUP, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_QUERY_OSM:
                        // Unlike the other payload cases, pData is not checked for null before it
                        // is wrapped here.
                        long sendOsmQueryPresenceCPtr = SWIGTYPE_p_void.getCPtr(pData);
                        kap_bt_osm_list_query_param_info sendOsmQuery = new kap_bt_osm_list_query_param_info(sendOsmQueryPresenceCPtr, false);
                        kap_bt_param_info mKapBtParamInfo = sendOsmQuery.getParamInfo();
                        kap_bt_param_info_value kapBtParamInfoValue = mKapBtParamInfo.getValue();
                        // Only the contact URI field reaches the observer. The index field is read
                        // and logged only.
                        String  kapBtParamInfoValueStr = kapBtParamInfoValue.getPContactURI();
                        String osmQueryUri = kapBtParamInfoValue.getPContactIndex();
                        Logger2.debug(getLogTag(), "kapBTParamInfoValue is:== "+kapBtParamInfoValueStr);
                        Logger2.debug(getLogTag(), "osmQueryUri is:== "+osmQueryUri);
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_QUERY_OSM, CallType2.CALL_TYPE_INVALID, null, kapBtParamInfoValueStr);
                        break;
                    // A text message becomes JSON of the form {eventType, eventData:{keyUri,
                    // msg}}, where eventType is the native enum's numeric value, and goes to the
                    // session store rather than the observer.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE:
                        if(pData != null) {
                            long sendMsgPtr = SWIGTYPE_p_void.getCPtr(pData);
                            kap_bt_message_param_info sendMessage = new kap_bt_message_param_info(sendMsgPtr, false);
                            // The recipient URI comes from the nested parameter block, while the
                            // text comes from the message struct itself.
                            kap_bt_param_info mKapBTOSMRcvdInfo = sendMessage.getParamInfo();
                            String message = sendMessage.getPTextMsg();
                            String  msgUri =mKapBTOSMRcvdInfo.getValue().getPContactURI();

                            JSONObject sendMessagejson = new JSONObject();
                            try {
                                sendMessagejson.put("eventType",kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE.swigValue());
                                JSONObject sendMsgdata =new JSONObject();
                                sendMsgdata.put("keyUri",msgUri);
                                sendMsgdata.put("msg",message);
                                sendMessagejson.put("eventData",sendMsgdata);

                            }catch(Exception e){
                                e.printStackTrace();
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE Exception: "+e.getMessage());

                            }
                            // Sent outside the try, so it runs even if one of the puts above
                            // threw.
                            AgentHub.getInstance2().getSessionStore().sendEvent(sendMessagejson);
                        }else{
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE pData null");
                        }
                        break;
                    // An OSM send becomes JSON with the URI, the index string, the numeric status
                    // id and both texts under eventData, keyed by the native event's numeric
                    // value.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM:
                        if(pData != null) {
                            JSONObject osmMessagejson = new JSONObject();
                            long sendOsmPtr = SWIGTYPE_p_void.getCPtr(pData);
                            kap_bt_osm_send_param_info sendOsmInfo = new kap_bt_osm_send_param_info(sendOsmPtr, false);
                            kap_bt_param_info mKapBTOSMRcvdInfo = sendOsmInfo.getParamInfo();
                            kap_bt_param_info_value mKapBtParamInfoValue = mKapBTOSMRcvdInfo.getValue();
                            String osmUri = mKapBtParamInfoValue.getPContactURI();
                            String nativeCpsIndex = mKapBtParamInfoValue.getPContactIndex();
                            // The status code is an int, so statusMsgID is stored as a JSON
                            // number. The other four fields are strings and may be null.
                            int stausMsgID = sendOsmInfo.getStatusCode();
                            String shortOsmText = sendOsmInfo.getPShortDescTxt();
                            String longOsmText = sendOsmInfo.getPLongDescTxt();

                            try {
                                osmMessagejson.put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM.swigValue());
                                JSONObject sendMsgdata = new JSONObject();
                                sendMsgdata.put("keyUri", osmUri);
                                sendMsgdata.put("osmIndex", nativeCpsIndex);
                                sendMsgdata.put("statusMsgID", stausMsgID);
                                sendMsgdata.put("osmShortText", shortOsmText);
                                sendMsgdata.put("osmLongText", longOsmText);
                                osmMessagejson.put("eventData", sendMsgdata);

                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM Exception: "+e.getMessage());
                                e.printStackTrace();
                            }
                            AgentHub.getInstance2().getSessionStore().sendEvent(osmMessagejson);
                        }else {
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM pData null");
                        }
                        break;
                    // Each dial step makes two rockerFunctionKeyPress calls, first with false and
                    // then with true. Up maps to "NEXT" and down to "PREV", and the dial bypasses
                    // the observer entirely.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_UP:
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for Next");
                        AgentHub.getInstance2().getSessionStore().rockerFunctionKeyPress("NEXT", false);
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for Next");
                        AgentHub.getInstance2().getSessionStore().rockerFunctionKeyPress("NEXT", true);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_DOWN:
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for PREV");
                        AgentHub.getInstance2().getSessionStore().rockerFunctionKeyPress("PREV", false);
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for PREV");
                        AgentHub.getInstance2().getSessionStore().rockerFunctionKeyPress("PREV", true);
                        break;
                    // Left and right dial steps, and the jog key presses and releases below, go to
                    // the observer as separate EngineEvents instead.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_RIGHT:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_DIAL_RIGHT, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_LEFT:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_DIAL_LEFT, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_UP_KEY_PRESS:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_UP_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DOWN_KEY_PRESS:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_DOWN_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_RIGHT_KEY_PRESS:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_RIGHT_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_LEFT_KEY_PRESS:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_LEFT_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_UP_KEY_RELEASE:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_UP_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DOWN_KEY_RELEASE:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_DOWN_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_RIGHT_KEY_RELEASE:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_RIGHT_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_LEFT_KEY_RELEASE:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_JOG_LEFT_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // The function-assign keys, emergency, speaker and logout events below carry
                    // no payload and are forwarded unchanged.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_FUN_ASSGN_NEXT_KEY:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_PTT_KEY_FUN_ASSGN_NEXT_KEY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_FUN_ASSGN_PREV_KEY:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_PTT_KEY_FUN_ASSGN_PREV_KEY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_HOT_FUN_ASSGN_KEY:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_PTT_KEY_HOT_FUN_ASSGN_KEY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY_KEY_DOWN:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_EMERGENCY_KEY_DOWN, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY_KEY_UP:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_EMERGENCY_KEY_UP, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_EMERGENCY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SPEAKER_ON:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_SPEAKER_ON, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SPEAKER_OFF:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_SPEAKER_OFF, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PRESENCE_DND:
                        // Presence events are dropped silently when BuildFlags.presenceDisabled is
                        // set. Other events are not gated by it.
                        if(!BuildFlags.presenceDisabled)
                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PRESENCE_DND, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PRESENCE_AVAILABLE:
                        if(!BuildFlags.presenceDisabled)
                            getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_PRESENCE_AVAILABLE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_LOGOUT:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_LOGOUT, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // A programmable key carries its index as a string in the OSM parameter
                    // struct. Unlike contact indices, it is passed on without the one-based shift.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PROGRAMMABLE_KEY_DOWN:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_osm_param_info osmInfo = new kap_bt_osm_param_info(cPtr, false);
                                String osmIndex = osmInfo.getPOsmIndex();
                                // A null or non-numeric index throws, and the exception is caught
                                // and logged, so no key event is sent. Example: "4" gives the key
                                // array [4].
                                Integer cpsIndex = Integer.parseInt(osmIndex);
                                int[] keyIndex = new int[]{cpsIndex};
                                getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_PROGRAMMABLE_KEY_DOWN, CallType2.CALL_TYPE_INVALID, keyIndex, null);
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_DOWN >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The key-up case mirrors key-down and parses the same index the same way, so
                    // a matching down and up pair carries the same number.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PROGRAMMABLE_KEY_UP:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_osm_param_info osmInfo = new kap_bt_osm_param_info(cPtr, false);
                                String osmIndex = osmInfo.getPOsmIndex();
                                Integer cpsIndex = Integer.parseInt(osmIndex);
                                int[] keyIndex = new int[]{cpsIndex};
                                getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_KAP_PROGRAMMABLE_KEY_UP, CallType2.CALL_TYPE_INVALID, keyIndex, null);
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_UP >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    // A talk group selection becomes JSON under eventData, and its fields are
                    // chosen by the parameter's value type before the object goes to the session
                    // store.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP:
                        Logger2.debug(getLogTag(), "---onKAPBTMsgReceivedCB() KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP Entry---");
                        JSONObject selectChannelData = null;
                        JSONObject channelData =null;
                        if(pData!=null) {
                            selectChannelData = new JSONObject();
                            long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                            kap_bt_change_sel_TG_param_info changeTgInfo = new kap_bt_change_sel_TG_param_info(cPtr, false);
                            // Zone, channel and group URI are all read whatever the value type.
                            // The type only decides which of them go into the JSON.
                            kap_bt_change_sel_TG_param_type_enum eValueType = changeTgInfo.getEValueType();
                            String pGroupUri = changeTgInfo.getPGroupUri();
                            int iZoneId = changeTgInfo.getIZoneId();
                            int iChannelId = changeTgInfo.getIChannelId();
                            try {
                                selectChannelData.put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP.swigValue());
                                channelData = new JSONObject();
                                // ZONE_CHANNEL_ID writes both zoneID and channelIndex. CHANNEL_ID
                                // and ZONE_ID write one each, and GROUPURI writes keyUri. Any
                                // other type leaves eventData as an empty object.
                                if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_ZONE_CHANNEL_ID) {
                                    channelData.put("zoneID", iZoneId);
                                    channelData.put("channelIndex", iChannelId);
                                } else if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_CHANNEL_ID) {
                                    channelData.put("channelIndex", iChannelId);
                                } else if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_ZONE_ID) {
                                    channelData.put("zoneID", iZoneId);
                                } else if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_GROUPURI) {
                                    channelData.put("keyUri", pGroupUri);
                                }
                                selectChannelData.put("eventData", channelData);
                                // The one-element array exists only to build the log line. The
                                // object itself is what gets sent.
                                JSONArray jsonMsgArr = new JSONArray();
                                jsonMsgArr.put(selectChannelData);
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP data to UI:--- " + JsonUtils.toJsonString(jsonMsgArr));
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP Exception: " + e.getMessage());
                                e.printStackTrace();
                            }
                            // Sent outside the try, so a put failure still sends whatever
                            // selectChannelData holds at that point.
                            AgentHub.getInstance2().getSessionStore().sendEvent(selectChannelData);
                        }else {
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP pData null");
                        }
                        break;
                    // Scan mode is reduced to one boolean and sent to the session store as
                    // {eventType, eventData:{scanModeChange}}.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE:
                        Logger2.debug(getLogTag(), "---onKAPBTMsgReceivedCB() KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE Entry---");
                        JSONObject scanMode = null;
                        if(pData != null) {
                            try {
                                scanMode = new JSONObject();
                                JSONObject scanModeData = new JSONObject();
                                scanMode.put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE.swigValue());
                                long addr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_change_ScanMode_param_info scanModeInfo = new kap_bt_change_ScanMode_param_info(addr, false);
                                kap_bt_change_ScanMode_enum scanModeValue = scanModeInfo.getEScanMode();
                                Logger2.debug(getLogTag(), "scanMode value received is:=== " + scanModeValue);
                                // Defaults to false, so every scan mode value other than
                                // KAP_BT_SCAN_MODE_ON reports false.
                                scanModeData.put("scanModeChange", false);
                                if(scanModeValue == kap_bt_change_ScanMode_enum.KAP_BT_SCAN_MODE_ON){
                                    scanModeData.put("scanModeChange", true);
                                }
                                scanMode.put("eventData", scanModeData);
                                // Sent inside the try, so if building the JSON fails, nothing is
                                // sent. The catch logs a fixed message without the exception text.
                                AgentHub.getInstance2().getSessionStore().sendEvent(scanMode);
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "onKAPBTMsgReceivedCB(): "
                                        + "KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE" + " Exception...");
                            }
                        } else {
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE pData null");
                        }
                        break;
                    // Any event not matched above is reported to the observer as EVENT_INVALID
                    // with no payload.
                    default:
                        getEngineObserver(CdeEngine.this).notifyEvent(EngineEvent.EVENT_INVALID, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                }
            } catch (Exception e) {
                // Catches whatever the inner handlers did not, for example a null observer
                // returned between calls, so no exception leaves the callback to the native
                // caller. Only the message is logged.
                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  Error! ----- " + e.getMessage());
            }
        }

    }

}
