/*
 * Holds three strings parsed from a JSON object: a token, its expiry value and a device serial
 * number. They live in static fields shared by every caller, and the singleton only gives access
 * to them. Until parseJsonData finds a key, that key's getter returns an empty string.
 */
package obfuscated;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

public class ThirdPartyData {
    /**
     * Created lazily; because the data is static, every instance reads and writes the same values.
     */
    public static ThirdPartyData instance = null;
    public static String TAG = "com.ccf.apis.CCFThirdPartyGenericData";
    public static String idmToken = "";
    public static String idmTokenExpValue = "";
    public static String deviceSerialNo = "";

    public static ThirdPartyData getInstance() {
        if (instance == null) {
            instance = new ThirdPartyData();
        }
        return instance;
    }

    public String getDeviceSerialNo2() {
        Logger2.log(TAG, "getDeviceSerialNo() : " + deviceSerialNo);
        return deviceSerialNo;
    }

    public String getIdmToken2() {
        // Unlike the other two getters, this one leaves the value out of the log.
        Logger2.log(TAG, "getIdmToken() : ");
        return idmToken;
    }

    public String getIdmTokenExpValue2() {
        Logger2.log(TAG, "getIdmTokenExpValue() : " + idmTokenExpValue);
        return idmTokenExpValue;
    }

    public void parseJsonData(JSONObject jsonObject) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            Logger2.log(TAG, "jsonDataMapper() Mapping values");
            // The org.json object is parsed again through its string form into a Jackson tree.
            String jsonString = String.valueOf(jsonObject);
            Logger2.log(TAG, "jsonDataMapper() jsonString received");
            JsonNode readTree = objectMapper.readTree(jsonString);
            // Copies the mapped values into the shared static fields. On any parse
            // failure the previous values stay and the error is only logged.
            if (readTree.has("idmToken")) {
                // asText turns a non-text node into text, so a number 3600 becomes "3600"; a
                // missing key keeps its earlier value.
                idmToken = readTree.get("idmToken").asText();
            }
            if (readTree.has("idmTokenExpValue")) {
                idmTokenExpValue = readTree.get("idmTokenExpValue").asText();
            }
            if (readTree.has("deviceSerialNo")) {
                deviceSerialNo = readTree.get("deviceSerialNo").asText();
            }
        } catch (Exception e) {
            Logger2.log(TAG, "jsonDataMapper() Exception" + e.getMessage());
            e.printStackTrace();
        }
    }
}
