/*
 * Holds one participant's id, name, phone number and type, and converts them into the KN JNI
 * objects. Every constructor chains to the four-argument one, and type is set to the INVALID value
 * when none is given. The copy constructor and getType rebuild the type through swigToEnum instead
 * of sharing the stored object.
 */
package obfuscated;

import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_ParticipantInfo;
import com.kn.jni.KN_STATUSMESSAGE_PARTICIPANT_TYPE;

public class ParticipantInfo {
	public String id = null;
	public String name = null;
	public KN_STATUSMESSAGE_PARTICIPANT_TYPE type = KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID;
	public String phoneNumber = null;
	
	public ParticipantInfo(String id) {
		// Goes through the three-argument constructor, so type ends up INVALID, not null.
		this(id, null, null);
	}
	
	public ParticipantInfo(String id, String name) {
		this(id,KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID, name, null);
	}
	
	public ParticipantInfo(String id, KN_STATUSMESSAGE_PARTICIPANT_TYPE type) {
		// type must be non-null for getType and the copy constructor, because both call swigValue
		// on it.
		this(id, type, null, null);
	}
	
	public ParticipantInfo(String id, String name, String phoneNumber) {
		this(id,KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID, name, phoneNumber);
	}
	
	public ParticipantInfo(String id, KN_STATUSMESSAGE_PARTICIPANT_TYPE type,
			 String name, String phoneNumber) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.phoneNumber = phoneNumber;
	}
	
	public ParticipantInfo(ParticipantInfo pi) {
		// The String fields are the same references as in pi. Only the type is looked up again by
		// its SWIG value.
		this(pi.id,
				KN_STATUSMESSAGE_PARTICIPANT_TYPE.swigToEnum(pi.type.swigValue()),
				pi.name,
				pi.phoneNumber
				);
	}
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getDisplayName() {
		return name;
	}

	/**
	 * The participant's number: the phone number when the engine gave one, otherwise its id.
	 */
	public String getMdn() {
		return phoneNumber != null ? phoneNumber : id;
	}

	public KN_STATUSMESSAGE_PARTICIPANT_TYPE getType() {
		return KN_STATUSMESSAGE_PARTICIPANT_TYPE.swigToEnum(type.swigValue());
	}
	
	/**
	 * Only the id is carried over, as the group ID. The name, type and phone number are not set.
	 */
	public KN_ParticipantInfo toParticipantInfo() {
		KN_ParticipantInfo npi = new KN_ParticipantInfo();
		npi.setGroupID(id);
		return npi;
	}
	
	/**
	 * The id becomes the URI. The name and phone number are set only when non-null, so the
	 * identity keeps its own defaults otherwise.
	 */
	public KN_MemberIdentity toMemberIdentity() {
		KN_MemberIdentity kmi = new KN_MemberIdentity();
		kmi.setUri(getId());
		
		if (getName() != null)
			kmi.setName(getName());
		
		if (getPhoneNumber() != null)
			kmi.setPhoneNumber(getPhoneNumber());
		
		return kmi;
	}
}
