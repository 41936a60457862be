/*
 * A Serializable holder for a call's direction, its type and its corgName, each starting as null.
 * The fields are public, so other code can read or write them directly. Only the getters and
 * setters write a Logger2 line, under TAG, for each read or write.
 */
package obfuscated;

import java.io.Serializable;

/*
 * Holds the details of a call to be set up.
 */
public class CallDetails implements Serializable{

	public static String TAG="CallDetails";
	public CallDirection callDirection=null;
	public String corgName=null;
	public CallType callType=null;
	public CallDirection getCallDirection() {
		Logger2.log(TAG,"getCallDirection : "+callDirection);
		return callDirection;
	}

	public CallType getCallType() {
		Logger2.log(TAG,"getCallType: "+callType);
		return callType;
	}

	public String getCorgName() {
		Logger2.log(TAG,"getCorgName() : Tag-NAME:("+corgName+")");
		return corgName;
	}

	public void setCallDirection(CallDirection callDirection) {
		Logger2.log(TAG,"setCallDirection : "+callDirection);
		this.callDirection = callDirection;
	}

	public void setCallType(CallType callType) {
		Logger2.log(TAG,"setCallType: "+callType);
		this.callType = callType;
	}

	public void setCorgName(String corgName) {
		Logger2.log(TAG,"setCorgName corgName: Tag-NAME:("+corgName+")");
	    this.corgName = corgName;
	}
}
