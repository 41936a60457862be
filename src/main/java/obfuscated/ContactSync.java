package obfuscated;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fenmezo.PocApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mirrors the PTT contacts into the phone's address book: each one gets a raw contact under the
 * app's account (AccountConstants.accountKey), keyed by its tel: URI, holding its name, its number
 * and a PTT profile row that the address book offers as a PTT call
 * (LaunchCallActivityFromExternal reads the number back from data2).
 */
public class ContactSync {
    private static final String LOG_TAG = "com.fenmezo.contacts.ContactSync";
    public static final String ACCOUNT_TYPE = "com.fenmezo.ptt.auth_example";
    public static final String PROFILE_MIME_TYPE = "vnd.android.cursor.item/com.fenmezo.ptt.profile";

    public static ContactSync instance;

    public static synchronized ContactSync getInstance() {
        if (instance == null) {
            instance = new ContactSync();
        }
        return instance;
    }

    public static class Factory {
        public static ContactSync getInstance() {
            return ContactSync.getInstance();
        }
    }

    public static class Companion {
        public static ContactSync getInstance() {
            return ContactSync.getInstance();
        }
    }

    public final ContentResolver resolver() {
        return PocApplication.appContext.getContentResolver();
    }

    /** The raw contacts table as the sync adapter of the app's account writes it. */
    public final Uri rawContactsUri() {
        return ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    /** The tel: URI of a number as the engine keys its contacts ("+1555..." gives "tel:+1555..."). */
    public final String toUri(String number) {
        return number.startsWith("tel:") ? number : "tel:" + number;
    }

    /** Mirrors every PTT contact, and removes the mirrored ones that are no PTT contact any more. */
    public void requestSync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("ContactSync");
                ConcurrentHashMap<String, String> numbers = new ConcurrentHashMap<>();
                for (Contact contact : ContactsManager.getInstance().getAllContacts()) {
                    String number = contact.getUri().substring(contact.getUri().indexOf(":") + 1);
                    numbers.put(number, number);
                }
                syncContacts(numbers, true);
            }
        }).start();
    }

    /**
     * Writes the raw contact of each number (the part of the tel: URI after "tel:") as the engine
     * now holds it. With fullSync, the mirrored contacts whose URI is not among the numbers are
     * removed.
     */
    public synchronized void syncContacts(ConcurrentHashMap<String, String> numbers, boolean fullSync) {
        Logger2.debug(LOG_TAG, "syncContacts: " + numbers.size() + " fullSync " + fullSync);
        try {
            if (fullSync) {
                HashSet<String> uris = new HashSet<>();
                for (String number : numbers.keySet()) {
                    uris.add(toUri(number));
                }
                Cursor cursor = resolver().query(rawContactsUri(), new String[] {ContactsContract.RawContacts.SOURCE_ID},
                        ContactsContract.RawContacts.ACCOUNT_TYPE + "=?", new String[] {ACCOUNT_TYPE}, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String uri = cursor.getString(0);
                        if (uri != null && !uris.contains(uri)) {
                            deleteRawContact(uri);
                        }
                    }
                    cursor.close();
                }
            }
            for (Map.Entry<String, String> entry : numbers.entrySet()) {
                Contact contact = ContactsManager.getInstance().getContact(toUri(entry.getKey()));
                deleteRawContact(toUri(entry.getKey()));
                if (contact != null) {
                    insertRawContact(contact);
                }
            }
        } catch (Exception e) {
            Logger2.debug(LOG_TAG, "syncContacts: " + e);
        }
    }

    public final void insertRawContact(Contact contact) throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(rawContactsUri())
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, AccountConstants.accountKey)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .withValue(ContactsContract.RawContacts.SOURCE_ID, contact.getUri())
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getId())
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, PROFILE_MIME_TYPE)
                .withValue(ContactsContract.Data.DATA1, contact.getId())
                .withValue(ContactsContract.Data.DATA2, contact.getId())
                .withValue(ContactsContract.Data.DATA3, "PTT " + contact.getName())
                .build());
        resolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }

    public final void deleteRawContact(String uri) {
        resolver().delete(rawContactsUri(), ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND "
                + ContactsContract.RawContacts.SOURCE_ID + "=?", new String[] {ACCOUNT_TYPE, uri});
    }

    /** Removes the mirrored contact of this number (the part of its tel: URI after "tel:"). */
    public void deleteContact(String number) {
        try {
            deleteRawContact(toUri(number));
        } catch (Exception e) {
            Logger2.debug(LOG_TAG, "deleteContact: " + e);
        }
    }

    /**
     * The tel: URI of the PTT contact of a number read from a profile row; the number itself when
     * the engine holds no such contact.
     */
    public String resolveNumber(String number) {
        Contact contact = ContactsManager.getInstance().getContact(number);
        return contact != null ? contact.getUri() : number;
    }
}
