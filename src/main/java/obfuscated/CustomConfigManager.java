package obfuscated;

import android.util.Log;

import com.fenmezo.PocApplication;

import java.io.File;

import org.json.JSONObject;

/**
 * Copies the custom configuration file when it is missing and applies configuration.
 *
 */

public class CustomConfigManager {

	private static final String TAG = "obfuscated.m30";
	private File configFile = null;

	private static CustomConfigManager instance;

	private CustomConfigManager() {

	}

	/**
	 * Returns the single instance of this Class.
	 */
	public static CustomConfigManager getInstance() {
		if (instance == null) {
			instance = new CustomConfigManager();
		}

		return instance;
	}

	private void processConfig(JSONObject cfgObj, int uniqueInstId) {
		new ConfigApplier().e(cfgObj, uniqueInstId);
	}

	private void copyConfigIfMissing() {
		String appFilesDirPath = null;
		// The path comes from the network event manager's service id and is resolved only once,
		// then cached in configFile.
		if (null == configFile) {
			appFilesDirPath = AppVersionInfo.getInstance().getServiceId();
			configFile = new File(appFilesDirPath);
		}
		// Files are copied only when the directory exists and kn_up_custom.xml is absent. A
		// missing directory means nothing is copied.
		if (configFile.exists()) {
			if (new File(configFile.getPath() + "/" + "kn_up_custom.xml").exists()) {
				Logger2.b(TAG,
						"File exists set flag so that it does not get copied again");
				Log.d(TAG,
						"File exists set flag so that it does not get copied again");
			} else {
				Logger2.b(TAG, "File does not exists so copy");
				Log.d(TAG, "File does not exists so c opy");
				ConfigFilesCopier.getInstance().copyConfigFiles2(
						PocApplication.application);
			}

		}
	}

	/**
	 * Copies the custom configuration file if needed and applies the given configuration.
	 */
	public void applyConfig(JSONObject configObj, int uniqueId) {
		// The copy check always runs before the configuration is processed.
		copyConfigIfMissing();
		// check if the file exists, if not then copy the needed file

		processConfig(configObj, uniqueId);
	}

}
