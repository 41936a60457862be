/*
 * Declares the operations an implementation must supply: accessors returning strings, counts,
 * arrays or model types, void methods taking JSON or listener objects, and request builders. The
 * types state no call order, and keeping paired members consistent, such as setRetryCount with
 * getRetryCount, is up to the implementation.
 */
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
 * method returns an ErrorCode. Several methods take enums from com.kn.jni, so implementations
 * depend on that binding.
 */
public interface CdeInterface {
   int[] getSlotIds();

   void readBearerConfig(JSONObject config);

   void writeBearerConfig(JSONObject config);

   PresenceState getCallRecord();

   ErrorCode buildRequest(PresenceStatus status);

   void readPrivacyConfig(JSONObject config);

   String getDeviceId();

   void readLoginConfig(JSONObject config);

   String getAccountId();

   ErrorCode buildAccountRequest(String accountId);

   JSONObject getLoginState();

   void writeLoginState(JSONObject state);

   ErrorCode buildToggleRequest(boolean enabled);

   JSONObject getPrivacyState();

   void fetchUserProfiles();

   int getRetryCount();

   void readAppState(JSONObject state);

   ErrorCode shutdownEngine();

   JSONObject getSessionInfo();

   String getToken();

   JSONObject getUserInfo();

   String getVersion();

   ErrorCode buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE loginType, boolean flag);

   void clearSession();

   void readSessionInfo(JSONObject info);

   DeviceActivationState getNetworkInfo();

   void setListener(TraversalEvent type);

   String getAddress();

   ClientType getConfig();

   ErrorCode buildConfigRequest();

   void setCallback(AppEvent event);

   ErrorCode buildCloseRequest();

   int countItems(ConfigInfoType request);

   void readNetworkConfig(JSONObject config);

   JSONObject getProfile();

   ErrorCode buildProfileRequest();

   void reset();

   String[] getNames();

   ErrorCode buildStartRequest();

   void setRetryCount(int count);

   /**
    * Returns a JSONArray while readHistory takes a JSONObject, so the two do not share one JSON
    * shape.
    */
   JSONArray getHistory();

   /**
    * The only method that both takes a JSONObject and returns one, along with a boolean whose
    * meaning is left to the implementation.
    */
   JSONObject getCDEGenericAPI(JSONObject config, boolean flag);

   void readHistory(JSONObject history);

   ErrorCode buildAppStateRequest(KN_APP_STATE appState);

   int indexOf2(FavouriteType session);

   NetworkBearer getScheduler();

   int getPrivacyOptionStatus(KN_SUB_PRIVACY_OPT_STAUS option);

   void readScheduler(JSONObject config);

   ErrorCode buildLoginRequest();

   /**
    * Takes a bearer type and an IP family, both com.kn.jni enums, and returns the JSON for that
    * pair.
    */
   JSONObject getBearerInfo(KN_BEARER_TYPE bearerType, KN_IP_FAMLY_E ipFamily);

   String lookupName(String key);

   JSONObject getStatus();

   String getMapStats();

   void setStateListener(AlertListener observer);

   ErrorCode buildResetRequest();

   ErrorCode buildSyncRequest();

   void writeList(JSONArray list);

   boolean isEnabled();

   int countEvents(Account2 type);

   String getLabel();

   SubscriptionState getPolicy();

   /**
    * Takes a TraversalEvent like setListener, plus a JSONArray to go with it.
    */
   void applyList(TraversalEvent type, JSONArray list);

   void flush();

   ErrorCode buildNamedRequest(String name);

   JSONObject getRawJson();

   Account2 getSubscriptionType();

   ErrorCode buildEventRequest();

   void stop();
}
