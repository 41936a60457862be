package obfuscated;

/**
 * The user's subscription type, with the engine's KN_SUBSCRIPTION_TYPE values. Its name (toString)
 * is what GlobalSettingsAgent stores; its value is what the usage info reports to the web UI.
 */
public enum Account2 {
	ENUM_SUBCRIPTION_TYPE_CORPORATE(0x0),
	ENUM_SUBCRIPTION_TYPE_PUBLIC(0x1),
	ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC(0x2);

	public int value;
	private Account2(int value){
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}

}
