package obfuscated;

import org.json.JSONObject;

/**
 * A callback with a JSON parameter.
 */
public interface JsonCallback {
    /**
     * Receives the outcome as a JSONObject; this interface sets no rule on null.
     */
    void onResult(JSONObject result);
}
