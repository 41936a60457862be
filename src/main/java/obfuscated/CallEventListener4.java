/*
 * Declares the callbacks a listener implements to receive JSON alerts, lists and configuration,
 * state and flag changes, timeouts, error and result codes, and start, stop, pause, resume and
 * clear notices.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CallEventListener4 
{
	void onAlertReceived(JSONObject response);
	void onListReceived(JSONArray response);
	void onConfigReceived(JSONObject response);
	void onStateChanged(int state);
	void onFlagChanged(String flag, boolean value);
	void onTimeout(int source);
	void onSuccess();
	void onErrorCode(int source);
	void onResultCode(int resultCode);
	void onPaused();
	void onResumed();
	void onStarted();
	void onStopped();

	void onCleared();
}
