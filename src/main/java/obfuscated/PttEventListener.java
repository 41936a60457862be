/*
 * Declares the callbacks through which a listener hears about service, network, registration,
 * call, floor, contact, group, history, alert, presence, settings and device-level changes. List
 * payloads arrive as org.json JSONArray values and single records as JSONObject values. Levels,
 * counts, states and indexes are plain ints, and on/off changes are booleans. No method has a
 * default body, so an implementer must define every callback, even the ones it ignores.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public interface PttEventListener {
	void onServiceStarted();
	void onServiceStopped();
	/**
	 * Plural callbacks like this one carry a JSONArray, while the singular form, such as
	 * onContactReceived, carries one JSONObject. The Updated variants further down take a
	 * JSONArray or JSONObject in the same way, and the Cleared variants take no argument.
	 */
	void onContactsReceived(JSONArray contacts);
	void onContactReceived(JSONObject contact);
	void onError(int code, String message);
	void onTalkerChanged(String talker);
	void onGroupsReceived(JSONArray groups);
	void onCallStarted();
	void onGroupReceived(JSONObject group);
	void onCallEnded();
	void onHistoryReceived(JSONArray history);
	void onFloorGranted();
	void onMuteChanged(boolean muted);
	void onFloorReleased();
	void onFloorDenied();
	void onCallReceived(JSONObject call);
	void onAlertsReceived(JSONArray alerts);
	void onRegistered();
	/**
	 * This is the only callback that hands over a CallSession, a CallStatus and a JSON payload
	 * together, so one call reports a status along with its session and data.
	 */
	void onCallEvent(CallSession session, CallStatus status, JSONObject data);
	void onCallStateChanged(int state);
	void onFloorStateChanged(int state);
	void onAlertReceived(JSONObject alert);
	void onMembersReceived(JSONArray members);
	void onUnregistered();
	void onFavoritesReceived(JSONArray favorites);
	void onNetworkConnected();
	void onSettingsReceived(JSONObject settings);
	void onNetworkDisconnected();
	void onServiceStatus(ServiceStatus status);
	void onChannelsReceived(JSONArray channels);
	void onVolumeChanged(int volume);
	void onCallStatusChanged(CallStatus status);
	void onBatteryLevelChanged(int level);
	void onSignalLevelChanged(int level);
	void onLoginSucceeded();
	void onLogoutCompleted();
	void onPresenceListReceived(JSONArray presenceList);
	void onBlockedContactsReceived(JSONArray blockedContacts);
	void onSyncStarted();
	void onSyncCompleted();
	void onAlertsCleared();
	void onProfileReceived(JSONObject profile);
	void onHistoryCleared();
	void onSelectedIndexChanged(int index);
	void onPresenceReceived(JSONObject presence);
	void onPresenceChanged(PresenceState presence);
	void onContactsUpdated(JSONArray contacts);
	void onSettingsChanged();
	void onGroupNameChanged(String groupName);
	void onGroupsUpdated(JSONArray groups);
	void onDndChanged(boolean enabled);
	void onHistoryEntryReceived(JSONObject entry);
	void onMessageReceived(JSONObject message);
	void onHistoryUpdated(JSONArray history);
	void onStatusMessage(String message);
	void onProfileChanged();
	void onConfigReceived(JSONObject config);
	void onContactUpdated(JSONObject contact);
	void onAlertsUpdated(JSONArray alerts);
	void onSessionExpired();
	void onContactsCleared();
	void onGroupUpdated(JSONObject group);
	void onMembersUpdated(JSONArray members);
	void onCallUpdated(JSONObject call);
	void onGroupsCleared();
	void onUnreadCountChanged(int count);
	void onFavoritesUpdated(JSONArray favorites);
	void onConnectivityChanged(boolean connected);
	void onAlertUpdated(JSONObject alert);
	void onPendingAlertCountChanged(int count);
	void onChannelsUpdated(JSONArray channels);
}
