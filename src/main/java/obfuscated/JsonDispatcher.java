package obfuscated;

import org.json.JSONObject;

/**
 * Forwards JSON messages to the emergency calls manager
 */
public class JsonDispatcher {

	
	/**
	 * INSTANCE is created when this holder class is first initialized. The public constructor
	 * still allows other instances.
	 */
	public static class JsonDispatcherHolder {
		public static final JsonDispatcher INSTANCE = new JsonDispatcher();
		
		static public JsonDispatcher getInstance(){
			return INSTANCE;
		}
	}

	
	/**
	 * Forward the JsonObject to the emergency manager
	 * @param jsonObject the message to forward
	 */
	public void send(JSONObject jsonObject){
		// Every message goes to the shared EmrgCallsManager instance.
		EmrgCallsManager.SingletonHolder.getInstance().processSendEmergencyAlert(jsonObject);
	}
	
	public JsonDispatcher(){
		
	}

	
	
	
}
