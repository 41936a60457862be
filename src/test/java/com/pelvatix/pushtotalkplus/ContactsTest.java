package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_ContactInfo;
import com.kn.jni.KN_ERROR;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import java.util.ArrayList;
import java.util.List;
import obfuscated.ImageColorDBHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The contacts jobs: ContactMgmtPlugin (results through ContactMgrCB), FavouriteMgmtPlugin and the
 * PTTContentProvider tables.
 */
public class ContactsTest extends AppTest {

    static JSONArray args(Object... items) {
        JSONArray a = new JSONArray();
        for (Object item : items) a.put(item);
        return a;
    }

    /** The contact the engine holds under this URI; null when it holds none. */
    static KN_ContactInfo engineContact(String uri) {
        SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
        KN_ContactInfo info = new KN_ContactInfo();
        CdeApi.KN_GetContactInfo(uri, info, err);
        return KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(err)) == KN_ERROR.KN_SUCCESS ? info : null;
    }

    /** The UI's addContact of one contact; returns the javascript: URLs it led to. */
    List<String> addContact(String name, String number, boolean favorite, int color) throws Exception {
        js();
        JSONObject c = new JSONObject().put("name", name).put("number", number).put("favorite", favorite)
                .put("color", color).put("avatar", 0);
        Result r = exec("ContactMgmtPlugin", "addContact", args(args(c)));
        assertTrue(r.handled);
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        return js();
    }

    static boolean has(List<String> js, String prefix, String... parts) {
        for (String u : js) {
            if (!u.startsWith(prefix)) continue;
            boolean all = true;
            for (String p : parts) all &= u.contains(p);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void addContactStoresItInTheEngineAndTellsTheUi() throws Exception {
        List<String> js = addContact("Bob", "15550001", true, 3);
        assertTrue(js.toString(), has(js, "javascript: ContactMgrCB.addContactSuccessCB([",
                "\"subsName\":\"Bob\"", "\"mdn\":\"15550001\"", "\"favorite\":true", "\"color\":\"3\"",
                "\"teluri\":\"tel:+15550001\""));
        KN_ContactInfo stored = engineContact("tel:+15550001");
        assertEquals("Bob", stored.getName());
        assertEquals(1, CdeApi.KN_IsFavorite("tel:+15550001", CdeApi.new_KN_ERROR()));
        // The colour picked with the contact is kept under the URI the engine gave it.
        assertEquals(3, ImageColorDBHelper.getInstance().getColor("tel:+15550001"));
    }

    @Test
    public void updateContactRenamesItAndSetsItsFavouriteMark() throws Exception {
        addContact("Carol", "15550002", true, 0);
        JSONArray records = args(
                new JSONObject().put("name", "Caroline").put("number", "15550002").put("subscriptionType", 0)
                        .put("favorite", false).put("color", 5).put("avatar", 0),
                new JSONObject().put("teluri", "tel:+15550002"),
                new JSONObject().put("oldSubsName", "Carol"));
        Result r = exec("ContactMgmtPlugin", "updateContact", args(records));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        List<String> js = js();
        assertTrue(js.toString(), has(js, "javascript: ContactMgrCB.updateContactSuccessCB([",
                "\"subsName\":\"Caroline\"", "\"favorite\":false", "\"color\":\"5\""));
        assertEquals("Caroline", engineContact("tel:+15550002").getName());
        assertEquals(0, CdeApi.KN_IsFavorite("tel:+15550002", CdeApi.new_KN_ERROR()));
    }

    @Test
    public void deleteContactRemovesItFromTheEngine() throws Exception {
        addContact("Dave", "15550003", false, 0);
        Result r = exec("ContactMgmtPlugin", "deleteContact", args(args(new JSONObject().put("teluri", "tel:+15550003"))));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertTrue(js().contains("javascript: ContactMgrCB.deleteContactSuccessCB([{\"teluri\":\"tel:+15550003\"}])"));
        assertNull(engineContact("tel:+15550003"));
    }

    /** What the engine refuses reaches the UI as the operation's failure with the engine's code. */
    @Test
    public void refusedContactOperationsReachTheUiAsFailures() throws Exception {
        addContact("Erin", "15550004", false, 0);
        List<String> js = addContact("Erin again", "15550004", false, 0);
        assertTrue(js.toString(), js.contains("javascript: ContactMgrCB.addContactFailureCB(" + KN_ERROR.KN_FAILURE.swigValue() + ")"));
        assertEquals("Erin", engineContact("tel:+15550004").getName());

        exec("ContactMgmtPlugin", "deleteContact", args(args(new JSONObject().put("teluri", "tel:+15550004"),
                new JSONObject().put("teluri", "tel:+19999999"))));
        assertTrue(js().contains("javascript: ContactMgrCB.deleteContactFailureCB(" + KN_ERROR.KN_MEMBER_NOT_EXISTS.swigValue() + ")"));
        // All or none: the known contact of the refused delete stays.
        assertEquals("Erin", engineContact("tel:+15550004").getName());

        JSONArray records = args(new JSONObject().put("name", "X").put("number", "19999999").put("subscriptionType", 0)
                        .put("favorite", false).put("color", 0).put("avatar", 0),
                new JSONObject().put("teluri", "tel:+19999999"), new JSONObject().put("oldSubsName", "Y"));
        exec("ContactMgmtPlugin", "updateContact", args(records));
        assertTrue(js().contains("javascript: ContactMgrCB.updateContactFailureCB(" + KN_ERROR.KN_MEMBER_NOT_EXISTS.swigValue() + ")"));
    }

    /** fetchDynamicAUList starts the sync: the UI gets the authorized users and the sync's end. */
    @Test
    public void fetchDynamicAUListSyncsTheContactList() throws Exception {
        addContact("Fay", "15550005", false, 0);
        Result r = exec("ContactMgmtPlugin", "fetchDynamicAUList", new JSONArray());
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        List<String> js = js();
        assertTrue(js.toString(), has(js, "javascript: CdeLifeCycleCB.onAuthorizedUsersCB(", "{\"teluri\":\"tel:+15550005\"}"));
        assertTrue(js.contains("javascript:CdeLifeCycleCB.onOperationStatusCB({\"operation\":\"ENUM_OPERATION_FORCE_SYNC_END\",\"result\":0})"));
    }

    /** getNativeContacts stops a running sync (and answers nothing): the UI learns the sync failed. */
    @Test
    public void getNativeContactsStopsTheSync() throws Exception {
        js();
        Result start = new Result(appView), stop = new Result(appView);
        plugin("ContactMgmtPlugin").execute("fetchDynamicAUList", new JSONArray(), start);
        assertTrue(plugin("ContactMgmtPlugin").execute("getNativeContacts", new JSONArray(), stop));
        List<String> js = js();
        assertTrue(stop.results.isEmpty());
        assertEquals("javascript:CdeLifeCycleCB.onOperationStatusCB({\"operation\":\"ENUM_OPERATION_FORCE_SYNC_FAILURE\",\"result\":0})",
                js.get(js.size() - 1));
    }

    @Test
    public void favouritesOfContactsAndGroupsAreMarkedInTheEngine() throws Exception {
        addContact("Gus", "15550006", false, 0);
        JSONArray ids = args(new JSONObject().put("id", "tel:+15550006"), new JSONObject().put("id", "tel:+19999999"));
        Result r = exec("FavouriteMgmtPlugin", "addContactFavorite", args(ids));
        assertEquals(new JSONArray("[{\"success\":[{\"id\":\"tel:+15550006\"}]},{\"failure\":[{\"id\":\"tel:+19999999\"}]}]").toString(),
                r.last().getMessage());
        assertEquals(1, CdeApi.KN_IsFavorite("tel:+15550006", CdeApi.new_KN_ERROR()));
        r = exec("FavouriteMgmtPlugin", "removeContactFavorite", args(args(new JSONObject().put("id", "tel:+15550006"))));
        assertTrue(r.last().getMessage().contains("{\"success\":[{\"id\":\"tel:+15550006\"}]}"));
        assertEquals(0, CdeApi.KN_IsFavorite("tel:+15550006", CdeApi.new_KN_ERROR()));

        // Groups by id; a contact's URI is no group.
        JSONObject group = new JSONObject().put("groupName", "Favs").put("members",
                args(new JSONObject().put("subsName", "Gus").put("mdn", "15550006").put("teluri", "tel:+15550006")));
        exec("GroupMgmtPlugin", "createGroup", args(args(group)));
        String groupId = obfuscated.GroupsManager.getInstance().getStoredGroups().getJSONObject(0).getString("id");
        r = exec("FavouriteMgmtPlugin", "addGroupFavorite", args(args(new JSONObject().put("id", groupId),
                new JSONObject().put("id", "tel:+15550006"))));
        assertEquals(new JSONArray("[{\"success\":[{\"id\":\"" + groupId + "\"}]},{\"failure\":[{\"id\":\"tel:+15550006\"}]}]").toString(),
                r.last().getMessage());
        assertEquals(1, CdeApi.KN_IsFavorite(groupId, CdeApi.new_KN_ERROR()));
        exec("FavouriteMgmtPlugin", "removeGroupFavorite", args(args(new JSONObject().put("id", groupId))));
        assertEquals(0, CdeApi.KN_IsFavorite(groupId, CdeApi.new_KN_ERROR()));
        // Favourite actions need their list.
        r = exec("FavouriteMgmtPlugin", "addContactFavorite", new JSONArray());
        assertFalse(r.handled);
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.last().getStatus());
    }

    /** Other apps read and write the three tables through the ContentResolver. */
    @Test
    public void contentProviderKeepsContactsGroupsAndUsers() throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        String base = "content://com.fenmezo.platform.PTTContentProvider/";
        Object[][] tables = {
            {"poccontacts", "mdn", new String[] {"name", "Hal", "contacturi", "tel:+15550007", "presence", "1"}, "name", "Hank"},
            {"pocgroups", "groupid", new String[] {"groupname", "Ops", "zoneid", "2", "channelindex", "4"}, "groupname", "Ops2"},
            {"pocusers", "mdn", new String[] {"clienttype", "1", "tgscmode", "0"}, "tgscmode", "1"},
        };
        for (Object[] t : tables) {
            Uri uri = Uri.parse(base + t[0]);
            String key = (String) t[1];
            String[] cols = (String[]) t[2];
            ContentValues values = new ContentValues();
            values.put(key, "k1");
            for (int i = 0; i < cols.length; i += 2) values.put(cols[i], cols[i + 1]);
            Uri row = resolver.insert(uri, values);
            assertEquals(base + t[0] + "/1", String.valueOf(row));
            try {
                resolver.insert(uri, values);
                fail("a second row under the same " + key);
            } catch (SQLiteException expected) {
            }

            ContentValues change = new ContentValues();
            change.put((String) t[3], (String) t[4]);
            assertEquals(1, resolver.update(uri, change, key + "=?", new String[] {"k1"}));
            try (Cursor c = resolver.query(uri, null, key + "=?", new String[] {"k1"}, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(t[4], c.getString(c.getColumnIndexOrThrow((String) t[3])));
            }
            assertEquals(1, resolver.delete(uri, key + "=?", new String[] {"k1"}));
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                assertEquals(0, c.getCount());
            }
        }
        try {
            resolver.query(Uri.parse(base + "pocother"), null, null, null, null);
            fail("no such table");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** An app watching a table is told when another app writes to it. */
    @Test
    public void contentProviderTellsObserversOfWrites() throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = Uri.parse("content://com.fenmezo.platform.PTTContentProvider/poccontacts");
        final List<Uri> changes = new ArrayList<>();
        resolver.registerContentObserver(uri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                changes.add(changed);
            }
        });
        ContentValues values = new ContentValues();
        values.put("mdn", "k2");
        values.put("name", "Ida");
        values.put("contacturi", "tel:+15550008");
        values.put("presence", "1");
        resolver.insert(uri, values);
        idle();
        assertEquals(1, changes.size());
        ContentValues change = new ContentValues();
        change.put("presence", "2");
        resolver.update(uri, change, "mdn=?", new String[] {"k2"});
        idle();
        assertEquals(2, changes.size());
        resolver.delete(uri, "mdn=?", new String[] {"k2"});
        idle();
        assertEquals(3, changes.size());
    }
}
