/*
 * Exposes app and device details as plain return values. Each method logs its call and turns any
 * exception into a default result instead of throwing. getAppVersion2 packs four ApiAgent values
 * into a JSON object, and the other methods each return one AppVersionInfo value. The nested
 * Holder keeps one shared instance.
 */
package obfuscated;

import org.json.JSONObject;

public class GenericApi {

	/**
	 * INSTANCE is built when the JVM first initializes Holder, which happens once, so every
	 * getInstance call returns the same object.
	 */
	public static class Holder {
		public final static GenericApi INSTANCE = new GenericApi();

		public static GenericApi getInstance() {
			return INSTANCE;
		}
	}

	/**
	 * ApiAgent.getOrCreateInstance is called once per value read: four times for logging and four
	 * times for the JSON. If a getter or put throws, the keys already added stay, so the caller
	 * can get a partly filled object, for example only platform and engine. The result is never
	 * null.
	 */
	public JSONObject getAppVersion2() {
		JSONObject jsonObj = new JSONObject();
		try {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getAppVersion()");
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "GET_APP_VERSION Plugin");
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "platform :: " + ApiAgent.getOrCreateInstance().getPlatformVersionTag());
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "engine :: " + ApiAgent.getOrCreateInstance().getCdeInfo());
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "version :: " + ApiAgent.getOrCreateInstance().getAppVersion());
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "cblversion :: " + ApiAgent.getOrCreateInstance().getCblTag());
			jsonObj.put("platform", ApiAgent.getOrCreateInstance().getPlatformVersionTag());
			jsonObj.put("engine", ApiAgent.getOrCreateInstance().getCdeInfo());
			jsonObj.put("version", ApiAgent.getOrCreateInstance().getAppVersion());
			jsonObj.put("cblversion", ApiAgent.getOrCreateInstance().getCblTag());
		} catch (Exception e) {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getAppVersion() from exception" + e.getMessage());
			e.printStackTrace();
		}
		return jsonObj;

	}

	/**
	 * Returns the home MCC (AppVersionInfo's MCC getter, as AppEngOptionMgr reads it), or null if
	 * that call throws.
	 */
	public String getMcc2() {
		try {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getMcc()");
			return AppVersionInfo.getInstance().getBssid();
		} catch (Exception e) {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getMcc() from exception" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the home MNC (AppVersionInfo's MNC getter, as AppEngOptionMgr reads it), or null if
	 * that call throws.
	 */
	public String getMnc2() {
		try {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getMnc()");
			return AppVersionInfo.getInstance().getMacAddress();
		} catch (Exception e) {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getMnc() from exception" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns false both when the network check reports false and when that check throws, so
	 * callers cannot tell the two apart.
	 */
	public boolean getNetworkState2() {
		try {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getNetworkState()");
			return AppVersionInfo.getInstance().isValidNetwork();
		} catch (Exception e) {
			Logger2.debug("com.ccf.apis.GenericAPIImpls", "getNetworkState() from exception" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

}
