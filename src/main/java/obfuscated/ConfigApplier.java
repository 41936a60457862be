package obfuscated;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Writes a configuration received from the device management client into kn_up_custom.xml, the
 * file the engine reads its server addresses from: each key of the configuration is the tag whose
 * text takes the key's value.
 */
public class ConfigApplier {

	private static final String TAG = "obfuscated.m30";

	public void e(JSONObject cfgObj, int uniqueInstId) {
		Logger2.b(TAG, "Applying configuration " + uniqueInstId + " with " + cfgObj.length() + " values");
		Iterator<String> keys = cfgObj.keys();
		while (keys.hasNext()) {
			String tagName = keys.next();
			CustomFileXmlHandler.writeTagToXmlFile("kn_up_custom.xml", tagName, cfgObj.optString(tagName, null));
		}
	}
}
