/*
 * Mirrors contact, group and user records received as JSON or arrays into the tables behind
 * PTTContentProvider's contactsUri, groupsUri and usersUri through the Android ContentResolver. A
 * lazily created singleton owns a HandlerThread. The Handler on that thread decodes each Message
 * by its what code (1 to 7) and calls the matching update method, so those writes run on that
 * thread in the order messages are posted. Most writes are upserts: the code queries by mdn or
 * groupname, updates when a row matches and inserts otherwise, then calls notifyChange so
 * observers reload. The mdn, clientType and tgscMode fields are state shared between the handler
 * and updateUserData and updateTgscMode.
 */
package obfuscated;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenmezo.platform.PTTContentProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDataResolver {

  /**
   * Log tag passed to every Logger2 call through getTag().
   */
  public static String TAG = "com.fenmezo.cde.PTTContentResolver";

  /**
   * volatile lets the double-checked locking in getInstance hand other threads a fully constructed
   * instance.
   */
  public static volatile ContactDataResolver instance;

  /**
   * Set from GlobalSettingsAgent when message 5 arrives; it is the key that selects the users row
   * in updateUserData and updateTgscMode.
   */
  public String mdn;
  public int clientType;
  /**
   * Starts false; message 6 changes it only when the received mode differs from this value.
   */
  public boolean tgscMode = false;

  /**
   * Created once by initEventHandler and bound to eventThread's looper, so handleMessage always
   * runs on that thread rather than the poster's.
   */
  public Handler eventHandler;
  /**
   * Started in the constructor before the handler is built, because a HandlerThread returns its
   * looper only after it has been started.
   */
  public HandlerThread eventThread = null;

  public static String getTag() {
    return TAG;
  }

  public ContactDataResolver() {

    // Starting the thread must precede initEventHandler, which calls getLooper on it.
    eventThread = new HandlerThread("ContentProvider_events_thread");
    eventThread.start();
    initEventHandler();
  }

  public static ContactDataResolver getInstance() {

    Logger2.debug(getTag(), "-----getContentResolverInstance-----");
    // The first check skips the lock once the instance exists; the second, inside the lock, stops
    // two threads that both saw null from creating two resolvers, each with its own thread.
    if (instance == null) {
      synchronized (ContactDataResolver.class) {
        if (instance == null) {

          instance = new ContactDataResolver();
        }

      }
    }
    return instance;
  }

  /**
   * Updates the stored presence state of each given contact URI.
   * 
   * @param contactUri contact URIs
   * @param prs presence states, one per contact URI
   */
  public final void updateContactPresence(String[] contactUri, int[] prs) {

    Logger2.debug(getTag(), "----- PTTContentResolver ContactPresChange Start-----");
    ContentValues property_pref_values;
    int updateCount = 0;

    // The arrays are paired by index, so prs must be at least as long as contactUri; each entry
    // updates the rows whose contacturi equals it.
    for (int loop = 0; loop < contactUri.length; loop++) {
      property_pref_values = new ContentValues();
      property_pref_values.put("contacturi", contactUri[loop].toString());
      property_pref_values.put("presence", String.valueOf(prs[loop]));

      String contactURIString = contactUri[loop].toString();
      String presenceString = String.valueOf(prs[loop]);
      // update returns the number of rows changed, and the sum drives a single notification; e.g.
      // three URIs matching 1, 0 and 1 rows give updateCount 2.
      updateCount +=
          PTTContentProvider.context.getContentResolver().update(PTTContentProvider.contactsUri,
              property_pref_values, "contacturi=?", new String[] {contactURIString});

      Logger2.debug(getTag(), "ContactPresChange: ContactUri " + contactURIString + "Presence "
          + presenceString);
    }

    // Observers are notified when any of the updates changed a row
    if (updateCount > 0)
      PTTContentProvider.context.getContentResolver().notifyChange(PTTContentProvider.contactsUri,
          null);

    Logger2.debug(getTag(), "----- PTTContentResolver ContactPresChange End-----");
  }

  public final String getMdn() {
    return mdn;
  }

  public final int getClientType() {
    return clientType;
  }

  public final boolean isTgscMode() {
    return tgscMode;
  }

  public Handler getEventHandler() {
    return this.eventHandler;
  }

  public final void setMdn(String mdn) {
    this.mdn = mdn;
  }

  public final void setClientType(int clientType) {
    this.clientType = clientType;
  }

  public final void setTgscMode(boolean tgscMode) {
    this.tgscMode = tgscMode;
  }

  public final void initEventHandler() {

    // The null check means repeated calls keep the first handler instead of replacing it.
    if (eventHandler == null) {
      eventHandler = new Handler(eventThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {

          Logger2.debug(getTag(), " --- mContentProviderEvntsHandler --- msg.what :" + msg.what);

          // Codes: 1 presence change, 2 contact list, 3 group list, 4 end of sync with both lists,
          // 5 user data, 6 mode change, 7 public contacts; any other code goes to the default
          // Handler handling.
          switch (msg.what) {

            case 1: {
              if (msg != null) {
                String[] contactIDUri = null;
                int[] subsStartPrs = null;
                // The object's "uri" and "prs" values are expected to be a String[] and an int[]
                // held directly, and are cast back; a missing key throws JSONException, which
                // skips the update.
                JSONObject subscriberPresenceObj = (JSONObject) msg.obj;
                try {
                  contactIDUri = (String[]) subscriberPresenceObj.get("uri");
                  subsStartPrs = (int[]) subscriberPresenceObj.get("prs");
                  Logger2.debug(getTag(),
                      " --- mContentProviderEvntsHandler ---ContactPresChangeEvnt Contact URI :-"
                          + contactIDUri + " PresenceState :-" + subsStartPrs);
                  updateContactPresence(contactIDUri, subsStartPrs);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              break;
            }

            case 2: {
              if (msg != null) {
                // arg1 nonzero means a full fetch; e.g. arg1 1 gives isFetchAll true, so the
                // contacts table is cleared before the entries are written.
                boolean isFetchAll = msg.arg1 == 0 ? false : true;
                Logger2.debug(getTag(),
                    "mContentProviderEvntsHandler updateContactDataEvent: isFetchAll " + isFetchAll
                        + "dataSetJsonArr " + (JSONArray) msg.obj);
                updateContactData((JSONArray) msg.obj, isFetchAll);
              }
              break;
            }

            case 3: {
              if (msg != null) {
                Logger2.debug(getTag(),
                    "mContentProviderEvntsHandler updateGroupDataEvent: dataSetJsonArr "
                        + (JSONArray) msg.obj);
                updateGroupData((JSONArray) msg.obj);
              }
              break;
            }

            case 4: {
              if (msg != null) {
                // Index 0 holds the contact array and index 1 the group array; contacts are
                // applied as a full fetch and groups are rebuilt from scratch.
                ArrayList<JSONArray> dataSetJsonArr = (ArrayList<JSONArray>) msg.obj;
                Logger2.debug(getTag(),
                    "mContentProviderEvntsHandler syncEndEvnt: dataSetJsonArrContactUri "
                        + dataSetJsonArr.get(0) + "dataSetJsonArrGrouptUri "
                        + dataSetJsonArr.get(1));
                updateContactData(dataSetJsonArr.get(0), true);
                updateGroupData(dataSetJsonArr.get(1));
              }
              break;
            }

            case 5: {
              // Values come from GlobalSettingsAgent, not from msg, and are stored in the fields
              // first because updateUserData reads them back through the getters.
              String MdnNo = null;
              int clientType =
                  GlobalSettingsAgent.getInstance().getClientTypeInfo().getValue();
              MdnNo = GlobalSettingsAgent.getInstance().getMdn();
              Logger2.debug(getTag(), "mContentProviderEvntsHandler userDataEvnt  : MDN" + MdnNo
                  + "clientType" + clientType);
              setMdn(MdnNo);
              setClientType(clientType);
              updateUserData();
              break;
            }
            case 6:
              if (msg != null) {
                JSONObject tgscmode = (JSONObject) msg.obj;
                try {
                  Logger2.debug(getTag(),
                      "mContentProviderEvntsHandler TgscmodeEvnt  : tgscmode"
                          + tgscmode.getBoolean("mode"));
                  // Writing only on a change keeps the users row and its observers untouched when
                  // the same mode is sent again.
                  if (isTgscMode() != tgscmode.getBoolean("mode")) {
                    setTgscMode(tgscmode.getBoolean("mode"));
                    updateTgscMode();
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              break;

            case 7: {
              // arg1 nonzero selects deletion by teluri; zero adds or updates each entry.
              boolean isdeleteContact = msg == null || msg.arg1 == 0 ? false : true;

              Logger2.debug(getTag(),
                  "mContentProviderEvntsHandler PubContactAdd  : dataSetJsonArr "
                      + (JSONArray) msg.obj);
              addPubContactData((JSONArray) msg.obj, isdeleteContact);
            }
              break;
            default:
              super.handleMessage(msg);
              break;
          }
        }
      };

    }
  }

  /**
   * Applies a contact list to the contacts table. With isFetchAll true the table is emptied first
   * and every entry is upserted by mdn; otherwise each entry's ChangeType picks the action: 0
   * upserts by mdn, 2 deletes by teluri, any other value is ignored. Observers of contactsUri are
   * notified once at the end, even when nothing changed.
   */
  public final void updateContactData(JSONArray dataSetJsonArr, boolean isFetchAll) {

    Logger2.debug(getTag(), "PTTContentResolver updateContactData Start: isFetchAll " + isFetchAll
        + "dataSetJsonArr " + dataSetJsonArr);
    ArrayList<Uri> ContactsUriList = new ArrayList<Uri>();
    ContentValues property_pref_values = null;
    JSONObject ContactDetailsObject = null;
    int changeType = 0;

    if (isFetchAll) // delete all contacts if any data available where new data sets to be inserted
    {
      // The query only checks whether any row exists, so the delete runs only on a non-empty
      // table; the cursor is closed either way.
      Cursor cursorContact =
          PTTContentProvider.context
              .getContentResolver()
              .query(PTTContentProvider.contactsUri, null, null, null,
                  null);
      if ((cursorContact != null) && (cursorContact.getCount() > 0)) {
        PTTContentProvider.context.getContentResolver().delete(PTTContentProvider.contactsUri,
            null, null);
        Logger2.debug(getTag(), "PTTContentResolver updateContactData: deleted all Contacts");
      }
      if (cursorContact != null) {
        cursorContact.close();
      }
    }

    // changeType lives outside the loop, so when isFetchAll is true it stays 0 and every entry is
    // upserted.
    for (int loop = 0; loop < dataSetJsonArr.length(); loop++) {
      ContactDetailsObject = null;
      try {
        // An entry that is not an object throws here, leaving ContactDetailsObject null, so the
        // entry is skipped below.
        ContactDetailsObject = dataSetJsonArr.getJSONObject(loop);
        if (!isFetchAll) // In case of Insert and delete changeType will be available else it will be
                         // edit
        {
          // The cast expects an Integer; when ChangeType is absent JSONException is caught and the
          // entry falls back to 0, an upsert.
          changeType = (Integer) ContactDetailsObject.get("ChangeType");
        }
      } catch (JSONException e) {
        Logger2.debug(getTag(), "Exception: Change Type is not present: " + e.getMessage());
        e.printStackTrace();
        changeType = 0;
      }

      if (ContactDetailsObject != null) {
        // Edit or Insert the Contact
        if (changeType == 0) {
          property_pref_values = new ContentValues();
          try {
            // A missing key stops filling at that point and keeps the columns already put; the
            // record is still written below with what was collected.
            property_pref_values.put("mdn", ContactDetailsObject.get("mdn").toString());
            property_pref_values.put("name", ContactDetailsObject.get("subsName").toString());
            property_pref_values.put("contacturi", ContactDetailsObject.get("teluri").toString());
            property_pref_values.put("presence", ContactDetailsObject.get("presence").toString());

            Logger2.debug(getTag(), "Contact Detail: MDN "
                + ContactDetailsObject.get("mdn").toString() + "name "
                + ContactDetailsObject.get("subsName").toString() + "teluri "
                + ContactDetailsObject.get("teluri").toString() + "presence "
                + ContactDetailsObject.get("presence").toString());

          } catch (JSONException e) {
            Logger2.debug(getTag(), "Exception Unable to get Contact Details: " + e.getMessage());
            e.printStackTrace();
          }
          String MdnNo = null;

          try {
            MdnNo = ContactDetailsObject.get("mdn").toString();

          } catch (JSONException e) {
            Logger2.debug(getTag(), "Exception: Get MDN failed " + e.getMessage());
            e.printStackTrace();
          }

          // An existing row with this mdn decides update over insert; e.g. a known mdn updates
          // every matching row, an unknown one inserts a single row whose uri is collected.
          Cursor cursor =
              PTTContentProvider.context.getContentResolver().query(
                  PTTContentProvider.contactsUri, null, "mdn=?", new String[] {MdnNo}, null);
          if (cursor != null && cursor.getCount() > 0) {
            // The record already exists: update it.
            PTTContentProvider.context.getContentResolver().update(
                PTTContentProvider.contactsUri, property_pref_values, "mdn=?",
                new String[] {MdnNo});
            Logger2.debug(getTag(), "updated the Contact Detail: MDN " + MdnNo);
          } else {
            // Otherwise insert a new record.

            Uri uriInsert =
                PTTContentProvider.context.getContentResolver().insert(
                    PTTContentProvider.contactsUri, property_pref_values);
            Logger2.debug(getTag(), "Inserted the Contact Detail: MDN " + MdnNo);
            ContactsUriList.add(uriInsert);
          }

          if (cursor != null) {
            cursor.close();
          }
        }

        // Delete the Contact
        else if (changeType == 2) {
          // Deletion matches contacturi against the entry's teluri, not its mdn.
          String contactURI = null;
          try {
            contactURI = ContactDetailsObject.get("teluri").toString();
            PTTContentProvider.context.getContentResolver().delete(
                PTTContentProvider.contactsUri, "contacturi=?", new String[] {contactURI});
            Logger2.debug(getTag(), "Deleted the Contact : ContactURI " + contactURI);

          } catch (JSONException e) {
            Logger2.debug(getTag(), "Exception Unable to delete the MDN: " + e.getMessage());
            e.printStackTrace();
          }

        }
      }

    }

    PTTContentProvider.context.getContentResolver().notifyChange(PTTContentProvider.contactsUri,
        null);

    Logger2.debug(getTag(), "PTTContentResolver updateContactData End: isFetchAll " + isFetchAll);

  }

  /**
   * Replaces the groups table with grpArray: existing rows are deleted first, then each entry is
   * upserted by groupname. Entries that are not objects are skipped, and observers of groupsUri
   * are notified once at the end.
   */
  public final void updateGroupData(JSONArray grpArray) {

    Logger2.debug(getTag(), "----- PTTContentResolver updateGroupData Start-----");
    Cursor cursor;

    cursor =
        PTTContentProvider.context.getContentResolver().query(PTTContentProvider.groupsUri, null,
            null, null, null);

    ArrayList<Uri> groupsInsertedList = new ArrayList<Uri>();

    if ((cursor != null) && (cursor.getCount() > 0)) {
      PTTContentProvider.context.getContentResolver().delete(PTTContentProvider.groupsUri, null,
          null);
      Logger2.debug(getTag(), "updateGroupData: deleted all Groups data");
    }

    if (cursor != null) {
      cursor.close();
    }
    Logger2.debug(getTag(), "----- PTTContentResolver updateGroupData -----" + grpArray);

    for (int loop = 0; loop < grpArray.length(); loop++) {
      JSONObject channelGroupObject = null;
      try {
        channelGroupObject = grpArray.getJSONObject(loop);
      } catch (JSONException e3) {
        Logger2.debug(getTag(), "Exception: channelGroupObject " + e3.getMessage());
        e3.printStackTrace();
      }

      if (channelGroupObject != null) {
        ContentValues property_pref_values = new ContentValues();
        try {
          // Maps JSON keys to columns: grpName to groupname, grpID to groupid, zoneID to zoneid,
          // channelIndex to channelindex.
          property_pref_values.put("groupname", channelGroupObject.get("grpName").toString());
          property_pref_values.put("groupid", channelGroupObject.get("grpID").toString());
          property_pref_values.put("zoneid", channelGroupObject.get("zoneID").toString());
          property_pref_values.put("channelindex", channelGroupObject.get("channelIndex")
              .toString());

          Logger2.debug(getTag(), "Group Channel Detail: GrpName "
              + channelGroupObject.get("grpName").toString() + "GrpID "
              + channelGroupObject.get("grpID").toString() + "ZoneId "
              + channelGroupObject.get("zoneID").toString() + "ChannelIndex "
              + channelGroupObject.get("channelIndex").toString());
        } catch (JSONException e1) {
          Logger2.debug(getTag(), "Exception:Unable to fetch Group Channel Detail " + e1.getMessage());
          e1.printStackTrace();
        }

        String grpName = null;

        try {
          grpName = channelGroupObject.get("grpName").toString();
        } catch (JSONException e2) {
          Logger2.debug(getTag(), "Exception: Unable to fetch GroupName " + e2.getMessage());
          e2.printStackTrace();
        }

        // As the table was just cleared, a match here means an earlier entry in the same array had
        // this name; e.g. two entries named the same leave one row holding the second entry's
        // values.
        Cursor cursorGroup =
            PTTContentProvider.context.getContentResolver().query(
                PTTContentProvider.groupsUri, null, "groupname=?", new String[] {grpName}, null);

        if (cursorGroup != null && cursorGroup.getCount() > 0) {

          Logger2.debug(getTag(), "----- PTTContentResolver updateGroupData -----");

          PTTContentProvider.context.getContentResolver().update(
              PTTContentProvider.groupsUri, property_pref_values, "groupname=?",
              new String[] {grpName});
          Logger2.debug(getTag(), "Updated the Group  : GroupName " + grpName);
        } else {
          Uri uriInsert =
              PTTContentProvider.context.getContentResolver().insert(
                  PTTContentProvider.groupsUri, property_pref_values);
          Logger2.debug(getTag(), "Inserted  the Group  : GroupName " + grpName);
          groupsInsertedList.add(uriInsert);
        }
        if (cursorGroup != null) {
          cursorGroup.close();
        }
      }

    }

    PTTContentProvider.context.getContentResolver().notifyChange(PTTContentProvider.groupsUri, null);

    Logger2.debug(getTag(), "----- PTTContentResolver updateGroupData End-----");

  }

  /**
   * Adds or removes public contacts in the same contacts table updateContactData writes. With
   * isdeleteContact false each entry is upserted by mdn; with it true each entry's teluri selects
   * the rows to delete. notifyChange and the end log run inside the loop, once per entry, so three
   * entries notify three times and an empty array notifies none.
   */
  public final void addPubContactData(JSONArray pubContactArray, boolean isdeleteContact) {

    Logger2.debug(getTag(), "PTTContentResolver addPubContactData Start: dataSetJsonArr "
        + pubContactArray + "isDeleteContact " + isdeleteContact);
    ArrayList<Uri> ContactsUriList = new ArrayList<Uri>();
    ContentValues property_pref_values = null;
    JSONObject PublicContactDetailsObject = null;

    for (int loop = 0; loop < pubContactArray.length(); loop++) {
      PublicContactDetailsObject = null;
      try {
        PublicContactDetailsObject = pubContactArray.getJSONObject(loop);

      } catch (JSONException e) {
        Logger2.debug(getTag(), "Exception: JsonObject is not present: " + e.getMessage());
        e.printStackTrace();
      }

      // Entries that failed to parse skip both the upsert and the delete branch.
      if (PublicContactDetailsObject != null && !isdeleteContact) {
        property_pref_values = new ContentValues();
        try {
          property_pref_values.put("mdn", PublicContactDetailsObject.get("mdn").toString());
          property_pref_values.put("name", PublicContactDetailsObject.get("subsName").toString());
          property_pref_values.put("contacturi", PublicContactDetailsObject.get("teluri")
              .toString());
          property_pref_values.put("presence", PublicContactDetailsObject.get("presence")
              .toString());

          Logger2.debug(getTag(), "Contact Detail: MDN "
              + PublicContactDetailsObject.get("mdn").toString() + "name "
              + PublicContactDetailsObject.get("subsName").toString() + "teluri "
              + PublicContactDetailsObject.get("teluri").toString() + "presence "
              + PublicContactDetailsObject.get("presence").toString());

        } catch (JSONException e) {
          Logger2.debug(getTag(), "Exception Unable to get Public Contact Details: " + e.getMessage());
          e.printStackTrace();
        }
        String MdnNo = null;

        try {
          MdnNo = PublicContactDetailsObject.get("mdn").toString();

        } catch (JSONException e) {
          Logger2.debug(getTag(), "Exception: Get Public Contact MDN failed " + e.getMessage());
          e.printStackTrace();
        }

        // Same upsert rule as updateContactData: an existing row with this mdn is updated,
        // otherwise a new row is inserted.
        Cursor cursor =
            PTTContentProvider.context.getContentResolver().query(
                PTTContentProvider.contactsUri, null, "mdn=?", new String[] {MdnNo}, null);
        if (cursor != null && cursor.getCount() > 0) {
          // The record already exists: update it.
          PTTContentProvider.context.getContentResolver().update(
              PTTContentProvider.contactsUri, property_pref_values, "mdn=?", new String[] {MdnNo});
          Logger2.debug(getTag(), "updated the Public Contact Detail: MDN " + MdnNo);
        } else {
          // Otherwise insert a new record.

          Uri uriInsert =
              PTTContentProvider.context.getContentResolver().insert(
                  PTTContentProvider.contactsUri, property_pref_values);
          Logger2.debug(getTag(), "Inserted the Public Contact Detail: MDN " + MdnNo);
          ContactsUriList.add(uriInsert);
        }

        if (cursor != null) {
          cursor.close();
        }
      } else if (PublicContactDetailsObject != null) {
        String contactURI = null;
        try {
          contactURI = PublicContactDetailsObject.get("teluri").toString();
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // The delete runs even when teluri could not be read and contactURI is still null.
        PTTContentProvider.context.getContentResolver().delete(
            PTTContentProvider.contactsUri, "contacturi=?", new String[] {contactURI});
        Logger2.debug(getTag(), "Deleted the Public Contact : ContactURI " + contactURI);
      }
      PTTContentProvider.context.getContentResolver().notifyChange(PTTContentProvider.contactsUri,
          null);

      Logger2.debug(getTag(), "PTTContentResolver updatePubContactData End: dataSetJsonArr "
          + pubContactArray + "isDeleteContact " + isdeleteContact);
    }
  }

  /**
   * Writes the current tgscMode into the users row whose mdn equals the stored mdn. It never
   * inserts, so nothing is stored until updateUserData has created that row, and observers are
   * notified only when a row was updated.
   */
  public final void updateTgscMode() {
    ContentValues property_pref_values = new ContentValues();
    String mdnNumber = getMdn();
    boolean tgscMode = isTgscMode();
    property_pref_values.put("tgscmode", tgscMode);
    int updateRow =
        PTTContentProvider.context.getContentResolver().update(PTTContentProvider.usersUri,
            property_pref_values, "mdn=?", new String[] {mdnNumber});
    Logger2.debug(getTag(), "PTTContentResolver Updated the Tgscmode  : mdn " + mdnNumber
        + "tgscmode" + tgscMode);
    if (updateRow > 0)
      PTTContentProvider.context.getContentResolver().notifyChange(PTTContentProvider.usersUri,
          null);
  }

  /**
   * Upserts the user row keyed by the stored mdn with its clienttype and tgscmode, taken from the
   * fields set by message 5 or by the setters.
   */
  public final void updateUserData() {

    String mdn = getMdn();
    int cType = getClientType();
    boolean tgscMode = isTgscMode();

    ContentValues property_pref_values = null;
    property_pref_values = new ContentValues();

    property_pref_values.put("mdn", mdn);
    property_pref_values.put("clienttype", cType);
    property_pref_values.put("tgscmode", tgscMode);

    Cursor cursor =
        PTTContentProvider.context.getContentResolver().query(PTTContentProvider.usersUri, null,
            "mdn=?", new String[] {mdn}, null);

    // A row with this mdn means update and notify usersUri; otherwise a new row is inserted.
    if (cursor != null && cursor.getCount() > 0) {

      Logger2.debug(getTag(), "----- PTTContentResolver updateUserData -----");
      // The record already exists: update it.

      PTTContentProvider.context.getContentResolver().update(PTTContentProvider.usersUri,
          property_pref_values, "mdn=?", new String[] {mdn});
      Logger2.debug(getTag(), "Updated  the UserData  : mdn " + mdn + "clienttype" + cType + "tgscmode"
          + tgscMode);

      PTTContentProvider.context.getContentResolver().notifyChange(PTTContentProvider.usersUri,
          null);
    } else {
      // Otherwise insert a new record.
      Uri uriInsert =
          PTTContentProvider.context.getContentResolver().insert(PTTContentProvider.usersUri,
              property_pref_values);
      Logger2.debug(getTag(), "Inserted  the UserData  : mdn " + mdn + "clienttype" + cType
          + "tgscmode" + tgscMode);
      // After an insert, the notification goes to the uri of the new row rather than to usersUri.
      PTTContentProvider.context.getContentResolver().notifyChange(uriInsert, null);

    }

    if (cursor != null) {
      cursor.close();
    }

  }

}
