/*
 * Collects the app's restriction settings into a JSON array of settId and settState objects.
 * Values set through RestrictionsManager are used when that bundle has any entries; otherwise the
 * defaults declared in the manifest restrictions are read. Both paths apply the same key filter
 * and log each key and value as they go.
 */
package obfuscated;

import android.content.Context;
import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdmRestrictionsReader {
    public static JSONArray getRestrictions(Context context) {
        JSONArray jsonArray = null;
        try {
            RestrictionsManager restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
            Bundle applicationRestrictions = restrictionsManager.getApplicationRestrictions();
            jsonArray = new JSONArray();
            // A null or empty managed bundle sends the read to the manifest defaults, so a device
            // with nothing configured still yields the declared entries.
            if (applicationRestrictions != null && !applicationRestrictions.isEmpty()) {
                Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "getRestrictionService:=== ").append(applicationRestrictions).toString());
                Set<String> existingRestrictionsList = applicationRestrictions.keySet();
                Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "getRestrictionService():=== existingRestrictionsList: ").append(existingRestrictionsList).append("existingRestrictions.size: ").append(existingRestrictionsList.size()).toString());
                for (String restrictionKey : existingRestrictionsList) {
                    // Missing or non-string values come back as an empty string, so a boolean
                    // restriction is reported here as empty.
                    String restrictionValue = applicationRestrictions.getString(restrictionKey, "");
                    Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "getRestrictionService():=== restrictionKey: ").append(restrictionKey).append(" restrictionValue: ").append(restrictionValue).toString());
                    // Entries are kept by default; only the ptt-key-msg rule below can drop one.
                    boolean populatFlag = true;
                    // The enhc-loud branch leaves populatFlag true, so that key is kept.
                    if (restrictionKey.equals("enhc-loud")) {
                        ((AudioConfig.AudioLoudnessManager) null).getInstance().isEnhancedLoudnessSupported();
                    } else if (restrictionKey.equals("ptt-key-msg") && FeatureFlags.pttKeyEnabled && DeviceSpecificConfiguration.isPttKeySupportedDevice(DeviceSpecificConfiguration.getModel())) {
                        // ptt-key-msg is left out only when FeatureFlags.pttKeyEnabled is set and
                        // the current model supports a PTT key; with the flag on but an
                        // unsupported model, it is kept.
                        populatFlag = false;
                    }
                    if (populatFlag) {
                        JSONObject restrictionJsonObject = new JSONObject();
                        // Each kept key becomes one object, e.g. key k with value on gives settId
                        // k and settState on.
                        restrictionJsonObject.put("settId", restrictionKey);
                        restrictionJsonObject.put("settState", restrictionValue);
                        jsonArray.put(restrictionJsonObject);
                    }
                }
            } else {
                // The fallback reads restrictions declared for this package and takes each value
                // from getSelectedString.
                List manifestRestrictions = restrictionsManager.getManifestRestrictions(context.getPackageName());
                Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "getRestrictionService:=== localAppRestrictions: ").append(manifestRestrictions).toString());
                // A null list leaves the returned array empty.
                if (manifestRestrictions != null) {
                    Iterator<RestrictionEntry> restrictionEntryIterator = manifestRestrictions.iterator();
                    while (restrictionEntryIterator.hasNext()) {
                        RestrictionEntry restrictionEntry = (RestrictionEntry) restrictionEntryIterator.next();
                        String restrictionKey = restrictionEntry.getKey();
                        String restrictionValue = restrictionEntry.getSelectedString();
                        Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "local getRestrictionService():=== restrictionKey: ").append(restrictionKey).append(" restrictionValue: ").append(restrictionValue).toString());
                        boolean populatFlag = true;
                        if (restrictionKey.equals("enhc-loud")) {
                            ((AudioConfig.AudioLoudnessManager) null).getInstance().isEnhancedLoudnessSupported();
                        } else if (restrictionKey.equals("ptt-key-msg") && FeatureFlags.pttKeyEnabled && DeviceSpecificConfiguration.isPttKeySupportedDevice(DeviceSpecificConfiguration.getModel())) {
                            populatFlag = false;
                        }
                        if (populatFlag) {
                            JSONObject restrictionJsonObject = new JSONObject();
                            restrictionJsonObject.put("settId", restrictionKey);
                            restrictionJsonObject.put("settState", restrictionValue);
                            jsonArray.put(restrictionJsonObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // JSONException can only come from put, which runs after jsonArray exists. So the
            // final log never sees null, and the entries built before the failure are still
            // returned.
            Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "getRestrictionService():===").append(e).toString());
        }
        Logger2.log("com.pelvatix.pushtotalkplus.util.MDMUtil", new StringBuilder().insert(0, "getRestrictionService():=== JsonArray: ").append(jsonArray).append(" array size: ").append(jsonArray.length()).toString());
        return jsonArray;
    }
}
