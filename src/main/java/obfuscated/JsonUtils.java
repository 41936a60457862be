package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * JSON text for the logs and for the web UI.
 */
public class JsonUtils {

    public static String toJsonString(JSONArray array) {
        return array == null ? "null" : array.toString();
    }

    /** Indented form; the compact one when it cannot be indented. */
    public static String toPrettyString(JSONArray array) {
        if (array == null) {
            return "null";
        }
        try {
            return array.toString(2);
        } catch (JSONException e) {
            return array.toString();
        }
    }

    /** The strings as a JSON array text, e.g. ["a","b"]. */
    public static String toJson(List<String> list) {
        return list == null ? new JSONArray().toString() : new JSONArray(list).toString();
    }
}
