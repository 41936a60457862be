/*
 * Lists the action kinds with fixed integer codes from 0 through 7, each readable through the
 * public value field or getValue().
 */
package obfuscated;

public enum ActionType {
	ENUM_ACTION_NORMAL(0x0),
	ENUM_ACTION_OPEN_PTT(0x1),
	ENUM_ACTION_CALL_HISTORY(0x2),
	ENUM_ACTION_CALL_CONTACT(0x3),
	ENUM_ACTION_CALL_GROUP(0x4),
	ENUM_ACTION_LANDING_PAGE(0x5),
	ENUM_ACTION_LAST_PTT_CALL(0x6),
	ENUM_ACTION_SELECTED_CHANNEL(0x7);
	
	public int value;
	private ActionType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
    
}
