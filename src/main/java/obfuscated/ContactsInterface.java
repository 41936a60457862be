package obfuscated;

import com.kn.jni.KN_UserCheckInfo;

import org.json.JSONObject;

/**
 * The contacts service that AppInterfaceFactory hands out under ENUM_CONTACTS_INTERFACE: contact
 * records, their names and JSON, and the user-check messages sent on a session.
 */
public interface ContactsInterface {
    /** A new, empty contact record for the caller to fill in. */
    Contact createContact();

    String getContactName(String uri);

    JSONObject getContactJson(String uri, int changeType);

    void removeContact(String uri);

    /** Sends the user-check information on the session; the engine's result code. */
    int sendInfo(String sessionKey, KN_UserCheckInfo userCheckInfo);
}
