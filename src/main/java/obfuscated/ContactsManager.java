package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ContactInfo;
import com.kn.jni.KN_ContactInfo_Array;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_FAVORITE_TYPE;
import com.kn.jni.KN_MEMBER_PRIVILEGE;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_SUBSCRIPTION_TYPE;
import com.kn.jni.KN_UserCheckInfo;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.intp;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class takes the contact operations to CDE: add, rename and delete contacts, the contact
 * list sync, and the user-check answers. CDE owns the contacts; each lookup asks it again and
 * converts its KN_ContactInfo into a Contact. Results of the UI's contact operations go back
 * through the ContactMgrCallback UIController holds; the changes CDE then raises reach the UI
 * through CdeLifecycleManager.
 */
public class ContactsManager implements ContactsInterface {
    private static final String LOG_TAG = "com.fenmezo.contacts.ContactsManager";

    public static ContactsManager instance;

    public static synchronized ContactsManager getInstance() {
        if (instance == null) {
            instance = new ContactsManager();
        }
        return instance;
    }

    @Override
    public Contact createContact() {
        return new Contact();
    }

    /** The UI's contact callback; null before the UI registered it. */
    public final ContactMgrCallback getCallback() {
        return UIController.getInstance().serviceU;
    }

    public final KN_SUBSCRIPTION_TYPE toSubscriptionType(SubscriptionType type) {
        if (type == SubscriptionType.ENUM_PUBLIC_SUBSCRIPTION) {
            return KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_PUBLIC;
        } else if (type == SubscriptionType.ENUM_CORPORATE_SUBSCRIPTION) {
            return KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE;
        } else if (type == SubscriptionType.ENUM_PUBLIC_CORPORATE_SUBSCRIPTION) {
            return KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE_PUBLIC;
        }
        return null;
    }

    public final SubscriptionType toSubscriptionType(KN_SUBSCRIPTION_TYPE type) {
        if (type == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_PUBLIC) {
            return SubscriptionType.ENUM_PUBLIC_SUBSCRIPTION;
        } else if (type == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE) {
            return SubscriptionType.ENUM_CORPORATE_SUBSCRIPTION;
        } else if (type == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE_PUBLIC) {
            return SubscriptionType.ENUM_PUBLIC_CORPORATE_SUBSCRIPTION;
        }
        return SubscriptionType.ENUM_INVALID;
    }

    /** The contact as CDE takes it; the name is left out (CDE keeps its own) when it is null. */
    public final KN_ContactInfo toContactInfo(Contact contact) {
        KN_ContactInfo info = new KN_ContactInfo();
        info.setName(contact.getName());
        info.setPhoneNumber(contact.getId());
        info.setUri(contact.getUri());
        info.setDtmf(contact.getDtmf());
        info.setBIsPBXContact((short) (contact.isPbx() ? 1 : 0));
        info.setSubscriptionType(toSubscriptionType(contact.getSubscriptionType()));
        return info;
    }

    /** The contact CDE filled in, with its favourite mark asked of CDE. */
    public final Contact toContact(KN_ContactInfo info) {
        Contact contact = new Contact();
        contact.setName(info.getName());
        contact.setNumber(info.getPhoneNumber());
        contact.setTelUri(info.getUri());
        contact.setDtmf(info.getDtmf());
        contact.setPbxContact(info.getBIsPBXContact() != 0);
        contact.setSubscriptionType(toSubscriptionType(info.getSubscriptionType()));
        if (info.getPresenceStatus() == KN_PRESENCE_STATUS.KN_ICON_AVAILABLE) {
            contact.setPresence(PresenceStatus.ENUM_AVAILABLE);
        } else if (info.getPresenceStatus() == KN_PRESENCE_STATUS.KN_ICON_DND) {
            contact.setPresence(PresenceStatus.ENUM_DND);
        } else {
            contact.setPresence(PresenceStatus.ENUM_INVALID_AVAIL_STS);
        }
        KN_MEMBER_PRIVILEGE privilege = info.getMPrivilege();
        if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_NORMAL) {
            contact.setPrivilegeType(PrivilegeLevel.ENUM_PRIVILEGE_NORMAL);
        } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_SUPERVISOR) {
            contact.setPrivilegeType(PrivilegeLevel.ENUM_PRIVILEGE_SUPERVISOR);
        } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_DISPATCHER) {
            contact.setPrivilegeType(PrivilegeLevel.ENUM_PRIVILEGE_DISPATCHER);
        } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_INTER_OP) {
            contact.setPrivilegeType(PrivilegeLevel.ENUM_PRIVILEGE_INTER_OP);
        } else {
            contact.setPrivilegeType(PrivilegeLevel.ENUM_PRIVILEGE_INVALID);
        }
        contact.setFavorite(CdeApi.KN_IsFavorite(info.getUri(), CdeApi.new_KN_ERROR()) >= 1);
        return contact;
    }

    /**
     * The contact of this tel: URI or number, as CDE holds it now; null when CDE has none.
     */
    public Contact getContact(String id) {
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            KN_ContactInfo info = new KN_ContactInfo();
            CdeApi.KN_GetContactInfo(id, info, errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                return toContact(info);
            }
            Logger2.debug(LOG_TAG, "KN_GetContactInfo " + id + " error code: " + errorCode);
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }
        return null;
    }

    /** Every contact CDE holds, in CDE's order; empty on failure. */
    public Vector<Contact> getAllContacts() {
        Vector<Contact> contacts = new Vector<>();
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            intp count = new intp();
            CdeApi.KN_GetNumOfContacts(count.cast(), errorDesc);
            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorDesc)) != KN_ERROR.KN_SUCCESS || count.value() == 0) {
                return contacts;
            }
            int numberOfContacts = count.value();
            KN_ContactInfo_Array contactArray = new KN_ContactInfo_Array(numberOfContacts);
            for (int index = 0; index < numberOfContacts; index++) {
                contactArray.setitem(index, new KN_ContactInfo());
            }
            CdeApi.KN_GetAllContacts(numberOfContacts, contactArray.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "KN_GetAllContacts: " + numberOfContacts + " error code: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                for (int index = 0; index < numberOfContacts; index++) {
                    contacts.add(toContact(contactArray.getitem(index)));
                }
            }
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }
        return contacts;
    }

    /**
     * Marks or unmarks a contact as a favourite in CDE.
     * @return whether CDE took it
     */
    public final boolean setFavorite(String uri, boolean favorite) {
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
        CdeApi.KN_SetFavorite(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_CONTACT, uri, (short) (favorite ? 1 : 0), errorDesc);
        int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
        Logger2.debug(LOG_TAG, "KN_SetFavorite " + uri + " " + favorite + " error code: " + errorCode);
        return KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS;
    }

    /**
     * Adds the contacts to CDE. On success each gets the URI CDE gave it and its favourite mark,
     * the picked colour and avatar go with the last one, and the UI receives the added contacts;
     * otherwise it receives CDE's error code.
     */
    public void addContacts(Vector<Contact> contacts) {
        ContactMgrCallback callback = getCallback();
        try {
            int count = contacts.size();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            KN_ContactInfo_Array contactArray = new KN_ContactInfo_Array(count);
            for (int index = 0; index < count; index++) {
                contactArray.setitem(index, toContactInfo(contacts.get(index)));
            }
            Logger2.debug(LOG_TAG, "CALLED KN_AddContacts: " + count);
            CdeApi.KN_AddContacts(count, contactArray.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "KN_AddContacts error code: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                if (callback != null) {
                    callback.onAddContactFailure(errorCode);
                }
                return;
            }
            JSONArray added = new JSONArray();
            for (int index = 0; index < count; index++) {
                Contact contact = contacts.get(index);
                contact.setTelUri(contactArray.getitem(index).getUri());
                if (contact.isFavorite()) {
                    setFavorite(contact.getUri(), true);
                }
                if (index == count - 1) {
                    UserProfile.getInstance().applyTo(contact.getUri());
                }
                Contact stored = getContact(contact.getUri());
                if (stored != null) {
                    added.put(EmergencyInfoHelper.getContactJsonObject(stored));
                }
            }
            if (callback != null) {
                callback.onAddContactSuccess(added);
            }
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
            if (callback != null) {
                callback.onAddContactFailure(KN_ERROR.KN_FAILURE.swigValue());
            }
        }
    }

    /**
     * Changes the contact of telUri in CDE: its name (only when it differs from oldName), DTMF
     * digits, PBX flag and subscription, then its favourite mark and picked colour and avatar. The
     * UI receives the updated contact (as a delta update when delta is set), or CDE's error code.
     */
    public void updateContact(Contact contact, String telUri, String oldName, boolean delta) {
        ContactMgrCallback callback = getCallback();
        try {
            KN_ContactInfo info = toContactInfo(contact);
            if (contact.getName() != null && contact.getName().equals(oldName)) {
                info.setName(null);
            }
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            Logger2.debug(LOG_TAG, "CALLED KN_UpdateContact: " + telUri + " old name: " + oldName);
            CdeApi.KN_UpdateContact(telUri, info, errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "KN_UpdateContact error code: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                if (callback != null) {
                    callback.onUpdateContactFailure(errorCode);
                }
                return;
            }
            if ((CdeApi.KN_IsFavorite(telUri, CdeApi.new_KN_ERROR()) >= 1) != contact.isFavorite()) {
                setFavorite(telUri, contact.isFavorite());
            }
            UserProfile.getInstance().applyTo(telUri);
            Contact stored = getContact(telUri);
            if (callback != null && stored != null) {
                JSONArray updated = EmergencyInfoHelper.getContactJsonArray(stored);
                if (delta) {
                    callback.onUpdateContactDeltaSuccess(updated);
                } else {
                    callback.onUpdateContactSuccess(updated);
                }
            }
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
            if (callback != null) {
                callback.onUpdateContactFailure(KN_ERROR.KN_FAILURE.swigValue());
            }
        }
    }

    /**
     * Deletes the contacts of these tel: URIs from CDE, all or none. The UI receives the deleted
     * URIs, each as {"teluri": uri}, or CDE's error code.
     */
    public void deleteContacts(String[] telUris) {
        ContactMgrCallback callback = getCallback();
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            Logger2.debug(LOG_TAG, "CALLED KN_DeleteContacts: " + telUris.length);
            CdeApi.KN_DeleteContacts(telUris.length, telUris, errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "KN_DeleteContacts error code: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                if (callback != null) {
                    callback.onDeleteContactFailure(errorCode);
                }
                return;
            }
            JSONArray deleted = new JSONArray();
            for (String telUri : telUris) {
                JSONObject object = new JSONObject();
                object.put("teluri", telUri);
                deleted.put(object);
            }
            if (callback != null) {
                callback.onDeleteContactSuccess(deleted);
            }
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
            if (callback != null) {
                callback.onDeleteContactFailure(KN_ERROR.KN_FAILURE.swigValue());
            }
        }
    }

    /**
     * Starts CDE's sync of the contact list with the server (the dynamic authorized-user list);
     * its progress and the fetched list come back as CDE events.
     */
    public void startSync() {
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
        CdeApi.KN_StartSync(errorDesc);
        Logger2.debug(LOG_TAG, "KN_StartSync error code: " + CdeApi.get_enum_KN_ERROR(errorDesc));
    }

    /** Stops a running contact list sync. */
    public void stopSync() {
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
        CdeApi.KN_StopSync(errorDesc);
        Logger2.debug(LOG_TAG, "KN_StopSync error code: " + CdeApi.get_enum_KN_ERROR(errorDesc));
    }

    /** The name CDE holds for this tel: URI or number; null when it holds no such contact. */
    @Override
    public String getContactName(String uri) {
        Contact contact = getContact(uri);
        return contact != null ? contact.getName() : null;
    }

    /**
     * The contact's UI object (as EmergencyInfoHelper builds it) with the change type under
     * "ChangeType"; null when CDE holds no such contact.
     */
    @Override
    public JSONObject getContactJson(String uri, int changeType) {
        Contact contact = getContact(uri);
        if (contact == null) {
            return null;
        }
        JSONObject contactObject = EmergencyInfoHelper.getContactJsonObject(contact);
        try {
            contactObject.put("ChangeType", changeType);
        } catch (JSONException e) {
            Logger2.logException(LOG_TAG, e);
        }
        return contactObject;
    }

    /** Deletes the contact of this tel: URI or number from CDE when CDE still holds it. */
    @Override
    public void removeContact(String uri) {
        Contact contact = getContact(uri);
        if (contact == null) {
            Logger2.debug(LOG_TAG, "removeContact: no contact " + uri);
            return;
        }
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
        CdeApi.KN_DeleteContacts(1, new String[] {contact.getUri()}, errorDesc);
        Logger2.debug(LOG_TAG, "removeContact KN_DeleteContacts error code: " + CdeApi.get_enum_KN_ERROR(errorDesc));
    }

    @Override
    public int sendInfo(String sessionKey, KN_UserCheckInfo userCheckInfo) {
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
        CdeApi.KN_SendUserCheckInfo(sessionKey, userCheckInfo, errorDesc);
        int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
        Logger2.debug(LOG_TAG, "KN_SendUserCheckInfo error code: " + errorCode);
        return errorCode;
    }

    /** The contact name of this number or tel: URI; null when it is no contact. */
    public String lookupNameById(String id) {
        return getContactName(id);
    }

    /** The name the group holds for the member of this number or tel: URI; null when none. */
    public String lookupNameByGroup(String groupId, String id) {
        GroupInfo group = GroupsManager.getInstance().getGroupFromCDE(groupId);
        if (group == null || id == null) {
            return null;
        }
        MemberCollection members = group.getListeners();
        for (int index = 0; index < members.size(); index++) {
            UserSession member = (UserSession) members.get(index);
            if (id.equals(member.getId()) || id.equals(member.getToken())) {
                return member.getName();
            }
        }
        return null;
    }

    /** Sends the UI the contact of this number as CDE now holds it, as a delta update. */
    public void refreshContact(String number) {
        Contact contact = getContact(number);
        ContactMgrCallback callback = getCallback();
        if (contact != null && callback != null) {
            callback.onUpdateContactDeltaSuccess(EmergencyInfoHelper.getContactJsonArray(contact));
        }
    }

    /** Every contact's UI object (mdn, subsName, teluri, presence...), for the content provider. */
    public JSONArray getVipList() {
        JSONArray vipList = new JSONArray();
        for (Contact contact : getAllContacts()) {
            vipList.put(EmergencyInfoHelper.getContactJsonObject(contact));
        }
        return vipList;
    }
}
