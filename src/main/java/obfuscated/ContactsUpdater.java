/*
 * Turns JSON argument arrays into Contact objects and hands them to the ContactsManager singleton
 * to add, delete or update phonebook entries, or to start and stop its sync. Every JSON entry
 * point expects its records inside the first element of the arguments array. Contacts are built
 * through the contacts interface obtained from AppInterfaceFactory, and PBX-only fields are read
 * only when GlobalSettingsAgent reports PBX enabled. addPublicContacts and updateContact also copy
 * color and avatar into the UserProfile singleton.
 */
package obfuscated;

import android.util.Log;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsUpdater {

    public static final String TAG = "obfuscated.n4";

    /**
     * INSTANCE is created when InstanceHolder is first initialized, for example on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final ContactsUpdater INSTANCE = new ContactsUpdater();

        public static ContactsUpdater getInstance() {
            return InstanceHolder.INSTANCE;
        }

    }

    public ContactsUpdater() {
        // do nothing
    }

    /**
     * Adds multiple contacts to the phonebook.
     *
     * @param arguments array whose first element holds the contact records
     */
    public void addPublicContacts(JSONArray arguments) {
        Logger2.log(TAG, "Entering addPublicContacts: " + arguments);
        ContactsInterface contactsInterface = (ContactsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
        contactsInterface.createContact();
        Vector<Contact> contacts = new Vector<>();
        try {
            // A JSONException anywhere in this block is caught below, so the contacts built before
            // the failing record are still passed to addContacts at the end. An empty records
            // array adds an empty vector.
            JSONArray recordsArray = arguments.getJSONArray(0);
            JSONObject jobject = null;
            for (int i = 0; i < recordsArray.length(); i++) {
                jobject = recordsArray.getJSONObject(i);
                Contact contact = contactsInterface.createContact();
                contact.setName(jobject.getString("name"));
                contact.setNumber(jobject.getString("number"));
                // The dtmf and isPBXContact keys are required only while PBX is enabled; otherwise
                // a record without them still parses.
                if(GlobalSettingsAgent.getInstance().isPbxEnabled()) {
                    contact.setDtmf(jobject.getString("dtmf"));
                    contact.setPbxContact( jobject.getBoolean("isPBXContact"));
                }
                contact.setFavorite(jobject.getBoolean("favorite"));
                contacts.add(i, contact);
            }
            Logger2.log(TAG, "Exiting addPublicContacts: " + arguments);
            // color and avatar are taken from the last record
            if (jobject != null) {
                UserProfile profile = UserProfile.getInstance();
                profile.setColor(jobject.getInt("color"));
                profile.setAvatar(jobject.getLong("avatar"));
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        ContactsManager.getInstance().addContacts(contacts);
    }

    /**
     * Deletes multiple contacts from the phonebook.
     *
     * @param arguments array whose first element holds the records to delete
     */
    public void deleteContacts(JSONArray arguments) {
        try {
            JSONArray recordsArray = arguments.getJSONArray(0);
            // Only the teluri key of each record is used. One bad record throws before
            // deleteContacts, so nothing is deleted for that call.
            String[] contacts = new String[recordsArray.length()];
            for (int i = 0; i < recordsArray.length(); i++) {
                JSONObject contact = recordsArray.getJSONObject(i);
                contacts[i] = contact.getString("teluri");
            }
            ContactsManager.getInstance().deleteContacts(contacts);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Starts the contacts sync.
     */
    public void startContactsSync() {
        // Both sync methods only forward to ContactsManager; no state is kept here.
        ContactsManager.getInstance().startSync();
    }

    /**
     * Stops the sync
     */
    public void stopContactsSync() {
        ContactsManager.getInstance().stopSync();
    }

    /**
     * Updates one contact.
     *
     * @param arguments array whose first element holds the subscription, tel uri
     *                  and old subscription name records
     */
    public void updateContact(JSONArray arguments){
        Log.d(TAG, "updateContacts: " + arguments);

        ContactsInterface contactsInterface = (ContactsInterface) AppInterfaceFactory . getInstance ().getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
        Contact contact = contactsInterface . createContact ();

        try{
            JSONArray recordsArray = arguments.getJSONArray(0);
            // Index 0 holds the contact fields, index 1 the tel URI, and index 2, read last, the
            // old subscription name.
            JSONObject jobject_subs = recordsArray.getJSONObject(0);
            JSONObject jobject_tel = recordsArray.getJSONObject(1);

            String name = jobject_subs . getString("name");
            String number = jobject_subs . getString("number");
            String teluri = jobject_tel . getString("teluri");
            int subscriptionType = jobject_subs . getInt("subscriptionType");

            contact . setName ( name );
            contact . setNumber ( number );
            contact . setTelUri ( teluri );

            // This runs before index 2 is read, so the profile can change even if a later missing
            // key aborts the update.
            if (FeatureFlags.profileUpdateEnabled) {
                UserProfile profile = UserProfile . getInstance ();
                profile . setColor ( jobject_subs . getInt ( "color" ) );
                profile . setAvatar ( jobject_subs . getLong ( "avatar"));
            }

            // The integer is compared with each enum's getValue(), and any value matching none of
            // the three becomes ENUM_INVALID.
            if ( subscriptionType == SubscriptionType.ENUM_PUBLIC_SUBSCRIPTION . getValue () ) {
                contact . setSubscriptionType ( SubscriptionType.ENUM_PUBLIC_SUBSCRIPTION );
            } else if ( subscriptionType == SubscriptionType.ENUM_CORPORATE_SUBSCRIPTION . getValue () ) {
                contact . setSubscriptionType ( SubscriptionType.ENUM_CORPORATE_SUBSCRIPTION );
            } else if ( subscriptionType == SubscriptionType.ENUM_PUBLIC_CORPORATE_SUBSCRIPTION . getValue () ) {
                contact . setSubscriptionType ( SubscriptionType.ENUM_PUBLIC_CORPORATE_SUBSCRIPTION );
            } else {
                contact . setSubscriptionType ( SubscriptionType.ENUM_INVALID );
            }
            if(GlobalSettingsAgent.getInstance().isPbxEnabled()) {
                contact . setDtmf (jobject_subs.getString("dtmf"));
                contact . setPbxContact ( jobject_subs.getBoolean("isPBXContact"));
            }
            contact . setFavorite(jobject_subs . getBoolean("favorite"));

            JSONObject jobject_subs_key = recordsArray.getJSONObject(2);
            String oldSubsName = jobject_subs_key . getString("oldSubsName");
            ContactsManager contactsManager = ContactsManager.getInstance();

            // The tel URI is passed both inside the contact and as a separate argument.
            contactsManager . updateContact(contact, teluri, oldSubsName, false);

        }catch (JSONException e) {
            Logger2.log(TAG, e.getMessage());
            e.printStackTrace();
        }


    }


}
