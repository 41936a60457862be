package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_SETTING_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI's setting statistics as the engine holds them: one {"SettingsType", "SettingsValue"}
 * object per setting type the UI has reported (the form the UI sends them in).
 */
public class UiStatsCollector {
	private static final String TAG = "com.pelvatix.pushtotalkplus.util.AppEngOptionMgr";
	public static UiStatsCollector instance = null;

	public static UiStatsCollector getInstance() {
		if (instance == null)
			instance = new UiStatsCollector();

		return instance;
	}

	public JSONArray getStatsJson() {
		JSONArray stats = new JSONArray();
		for (KN_SETTING_TYPE type : KN_SETTING_TYPE.values()) {
			if (type == KN_SETTING_TYPE.KN_SET_MAX) {
				continue;
			}
			SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
			int value = CdeApi.KN_GetSettingInfo(type, err);
			if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(err)) == KN_ERROR.KN_SUCCESS) {
				try {
					JSONObject stat = new JSONObject();
					stat.put("SettingsType", type.swigValue());
					stat.put("SettingsValue", value);
					stats.put(stat);
				} catch (JSONException e) {
					Logger2.debug(TAG, "getStatsJson(): " + e.getMessage());
				}
			}
		}
		return stats;
	}
}
