package obfuscated;

/**
 * Emergency and floor key events handed to the UI's key handlers as their int value.
 */
public enum KeyEventType {
	ENUM_EVENT_DECLARE(0x0),
	ENUM_EVENT_CANCEL(0x1),
	ENUM_EVENT_KEYDOWN(0x2),
	ENUM_EVENT_KEYUP(0x3);

	public int value;
	private KeyEventType(int value){
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}
}
