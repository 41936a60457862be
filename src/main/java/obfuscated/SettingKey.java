package obfuscated;

/**
 * The two alerts whose audio switch and tone SettingsMgr keeps apart: message alerts and geofence
 * alerts.
 */
public enum SettingKey {
	ENUM_SETTINGS_MESSAGE_ALERT(0x0),
	ENUM_SETTINGS_GEOFENCE_ALERT(0x1);

	public int value;
	private SettingKey(int value){
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}

}
