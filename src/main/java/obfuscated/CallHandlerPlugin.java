package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards call requests from the UI to the platform.
 * 
 */

public class CallHandlerPlugin {

	/**
	 * The instance is created when Holder is first initialised. Class initialisation guarantees
	 * one instance without explicit locking.
	 */
	public static class Holder {
		private static final CallHandlerPlugin instance = new CallHandlerPlugin();

		public static CallHandlerPlugin getInstance() {
			return Holder.instance;
		}
	}

	private CallHandlerPlugin() {

	}

	private String apiClassName = "com.ccf.apis.CallAPIImpls";

	/**
	 * Passes the json object to the emergency calls manager.
	 * 
	 * @param jsonObject
	 *            json object.
	 */
	public void sendToPlatform(JSONObject jsonObject) {
		EmrgCallsManager.SingletonHolder.getInstance().updateCall(jsonObject);
	}

	/**
	 * Places call.
	 * 
	 * @param obj
	 *            Json Object call info.
	 */
	public boolean placeCall(JSONObject obj) {
		return CallSessionManager.getInstance().processAcquireFloor2(obj);
	}

	/**
	 * Checks whether the feature is available or not.
	 * 
	 * @param jsonObject
	 *            json object.
	 * @return boolean TRUE/FALSE.
	 */
	public boolean isFeatureAvailable(JSONObject jsonObject) {
		return CallSessionManager.getInstance().processReleaseFloor2(jsonObject);
	}

	/**
	 * Gets call information.
	 * 
	 * @param deviceInfoObj
	 *            device info json object.
	 * 
	 * @return ErrorCode.
	 */
	public ErrorCode getCallInfo(JSONObject deviceInfoObj) {
		return CallSessionManager.getInstance().processEndCall2(deviceInfoObj);
	}

	/**
	 * Determines if it's a supported call type or not.
	 * 
	 * @param contactInfo
	 *            array.
	 * @return boolean.
	 */
	public boolean isSupportedCall(JSONArray contactInfo) {
		return CallSessionManager.getInstance().processSendIpa(contactInfo);
	}

	/**
	 * Makes adhoc call to the list of given contacts.
	 * 
	 * @param actionData
	 *            array.
	 */
	public void makeAdhocCall(JSONArray actionData) {
		try {
			// Only the first element of actionData is used, and it must be an array. Adhoc sends
			// that whole inner array, so every contact is included. An empty or wrongly typed
			// actionData throws JSONException, which is logged, and nothing is posted.
			JSONArray data = actionData.getJSONArray(0);
			JSONObject obj = new JSONObject();
			// The action code tells the platform the call type: 1 private, 2 group, 3 adhoc, 4
			// broadcast, 5 supplementary service.
			obj.put("action", 3);
			obj.put("data", data);
			Logger2.b(apiClassName,
					" inside CALL_TYPE_ADHOC CallHandlerPlugin UI -> Platform JSON = "
							+ obj);
			DeviceInfoProvider.postCallActivity(obj);
		} catch (JSONException e) {
			Logger2.e(apiClassName, "Error in  makeAdhocCall");

		}
	}

	/**
	 * Makes BroadCast Group Call.
	 * 
	 * @param actionData
	 *            array.
	 */
	public void makeBroadcastCall(JSONArray actionData) {
		try {
			JSONArray data = actionData.getJSONArray(0);
			JSONObject obj = new JSONObject();
			// Only the first object of the inner array is sent. For [[{a},{b}]], data is {a} and
			// {b} is ignored.
			JSONObject dataObj = data.getJSONObject(0);
			obj.put("action", 4);
			obj.put("data", dataObj);
			Logger2.b(apiClassName, " inside CALL_TYPE_BROADCAST_GROUP CallHandlerPlugin UI -> Platform JSON = " + obj);
			DeviceInfoProvider.postCallActivity(obj);
		} catch (JSONException e) {
			Logger2.e(apiClassName, "Error in  makeBroadCastCall");
		}
	}

	/**
	 * Makes Group type call.
	 * 
	 * @param actionData
	 *            array.
	 */
	public void makeGroupCall(JSONArray actionData) {
		try {
			JSONArray data = actionData.getJSONArray(0);
			JSONObject obj = new JSONObject();
			JSONObject dataObj = data.getJSONObject(0);
			obj.put("action", 2);
			obj.put("data", dataObj);
			Logger2.b(apiClassName, " inside CALL_TYPE_GROUP CallHandlerPlugin UI -> Platform JSON = " + obj);
			DeviceInfoProvider.postCallActivity(obj);
		} catch (JSONException e) {
			Logger2.e(apiClassName, "Error in  makeGroupCall");
		}
	}

	/**
	 * Makes private call.
	 * 
	 * @param actionData
	 *            array.
	 */
	public void makePrivateCall(JSONArray actionData) {
		try {
			JSONArray data = actionData.getJSONArray(0);
			JSONObject obj = new JSONObject();
			JSONObject dataObj = data.getJSONObject(0);
			obj.put("action", 1);
			obj.put("data", dataObj);

			Logger2.b(apiClassName, " inside CALL_TYPE_PRIVATE CallHandlerPlugin UI -> Platform JSON = " + obj);
			DeviceInfoProvider.postCallActivity(obj);
		} catch (Exception e) {
			Logger2.e(apiClassName, "Error in  makePrivateCall");
		}
	}

	/**
	 * Makes supplementary service call.
	 * 
	 * @param actionData
	 *            array.
	 */
	public void makeSupplServiceCall(JSONArray actionData) {
		try {
			JSONArray data = actionData.getJSONArray(0);
			JSONObject obj = new JSONObject();
			JSONObject dataObj = data.getJSONObject(0);
			obj.put("action", 5);
			obj.put("data", dataObj);
			Logger2.b(apiClassName, " inside CALL_TYPE_BROADCAST_GROUP CallHandlerPlugin UI -> Platform JSON = " + obj);
			DeviceInfoProvider.postCallActivity(obj);
		} catch (JSONException e) {
			Logger2.e(apiClassName, "Error in  makeSupplServiceCall");
		}
	}

	/**
	 * Passes the call id and whether the call was accepted to the calls handler.
	 * 
	 * @param actionData
	 *            array whose first element holds callId and isCallAccepted.
	 */

	public void handleCallAccepted(JSONArray actionData) {
		try {
			// Here the first element is the object itself, not a nested array. If callId or
			// isCallAccepted is missing, answerCall is not called.
			JSONObject data = actionData.getJSONObject(0);
			long callId = data.getLong("callId");
			boolean isCallAccepted = data.getBoolean("isCallAccepted");
			CallSessionManager.getInstance().answerCall(callId, isCallAccepted);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
