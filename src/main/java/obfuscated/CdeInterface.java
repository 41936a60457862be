package obfuscated;

import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_BEARER_TYPE;
import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.kn.jni.KN_IP_FAMLY_E;
import com.kn.jni.KN_SUB_PRIVACY_OPT_STAUS;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is exchanged as org.json objects through the read, write and get methods. Every build
 * method returns a CallResult. Several methods take enums from com.kn.jni, so implementations
 * depend on that binding.
 */
public interface CdeInterface {
   int[] getSlotIds();

   void readBearerConfig(JSONObject config);

   void writeBearerConfig(JSONObject config);

   PresenceState getCallRecord();

   CallResult buildRequest(PresenceStatus status);

   void readPrivacyConfig(JSONObject config);

   String getDeviceId();

   void readLoginConfig(JSONObject config);

   String getAccountId();

   CallResult buildAccountRequest(String accountId);

   JSONObject getLoginState();

   void writeLoginState(JSONObject state);

   CallResult buildToggleRequest(boolean enabled);

   JSONObject getPrivacyState();

   void resetState();

   int getRetryCount();

   void readAppState(JSONObject state);

   CallResult buildRegisterRequest();

   JSONObject getSessionInfo();

   String getToken();

   JSONObject getUserInfo();

   String getVersion();

   CallResult buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE loginType, boolean flag);

   void clearSession();

   void readSessionInfo(JSONObject info);

   DeviceActivationState getNetworkInfo();

   void setListener(TraversalType type);

   String getAddress();

   ClientType getConfig();

   CallResult buildConfigRequest();

   void setCallback(AppEvent event);

   CallResult buildCloseRequest();

   int countItems(ConfigInfoRequest request);

   void readNetworkConfig(JSONObject config);

   JSONObject getProfile();

   CallResult buildProfileRequest();

   void reset();

   String[] getNames();

   CallResult buildStartRequest();

   void setRetryCount(int count);

   JSONArray getHistory();

   JSONObject mergeConfig(JSONObject config, boolean flag);

   void readHistory(JSONObject history);

   CallResult buildAppStateRequest(KN_APP_STATE appState);

   int indexOf2(CallSession session);

   NetworkBearer getScheduler();

   int getPrivacyOptionStatus(KN_SUB_PRIVACY_OPT_STAUS option);

   void readScheduler(JSONObject config);

   CallResult buildLoginRequest();

   /**
    * Both the bearer type and the IP family are required, so one lookup always names a bearer and
    * an address family together.
    */
   JSONObject getBearerInfo(KN_BEARER_TYPE bearerType, KN_IP_FAMLY_E ipFamily);

   String lookupName(String key);

   JSONObject getStatus();

   String getName2();

   void setStateListener(EngineObserver observer);

   CallResult buildResetRequest();

   CallResult buildSyncRequest();

   void writeList(JSONArray list);

   boolean isEnabled();

   int countEvents(SubscriptionType type);

   String getLabel();

   SubscriptionState getPolicy();

   void applyList(TraversalType type, JSONArray list);

   void flush();

   CallResult buildNamedRequest(String name);

   JSONObject getRawJson();

   SubscriptionType getEventType();

   CallResult buildEventRequest();

   void stop();
}
