package obfuscated;

import com.pelvatix.pushtotalkplus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a call request of the web UI, as CallHandlerPlugin (the call action manager) posts it
 * ({"action": type, "data": ...}), and starts the call through CallSessionManager. The action is
 * the call type: 1 private, 2 group, 3 ad hoc, 4 broadcast, 5 supplementary service. A private,
 * group or broadcast call's data is one object with the target's "uri" and "name", the "callScreen"
 * it was started from (a KN_UI_CALL_SCREEN code) and, for a private call, "isFullDuplexCall"; an ad
 * hoc call's data is the array of its participants, each with "uri" and "name" (the first one also
 * carries "callScreen"); a supplementary service call's data is what CallsManager.makeSupplServiceCall
 * reads.
 */
public class DeviceInfoProvider {
    private static final String TAG = "com.ccf.apis.CallAPIImpls";

    public static void postCallActivity(JSONObject callActivity) {
        try {
            int action = callActivity.getInt("action");
            CallSessionManager callsHandler = CallSessionManager.getInstance();
            switch (action) {
                case 1:
                case 2:
                case 4: {
                    JSONObject data = callActivity.getJSONObject("data");
                    callsHandler.makeCall2(action, null, data.getString("uri"), data.optString("name"),
                            data.optInt("callScreen"), action == 1 && data.optBoolean("isFullDuplexCall"));
                    break;
                }
                case 3: {
                    JSONArray participants = callActivity.getJSONArray("data");
                    String[] uris = new String[participants.length()];
                    for (int i = 0; i < participants.length(); i++) {
                        uris[i] = participants.getJSONObject(i).getString("uri");
                    }
                    int callScreen = participants.getJSONObject(0).optInt("callScreen");
                    String groupName = callsHandler.context.getString(R.string.str_quick_group_name);
                    callsHandler.makeCall(action, uris, null, groupName, callScreen, participants);
                    break;
                }
                case 5:
                    callsHandler.startEmergencyCall(callActivity.getJSONObject("data"));
                    break;
                default:
                    Logger2.error(TAG, "postCallActivity: unknown action " + action);
                    break;
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "postCallActivity: bad call request " + callActivity + " " + e.getMessage());
        }
    }
}
