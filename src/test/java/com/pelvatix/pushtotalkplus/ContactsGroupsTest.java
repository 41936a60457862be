package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.ContactsTest.args;
import static com.pelvatix.pushtotalkplus.ContactsTest.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityManager;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_CampInfo;
import com.kn.jni.unsigned_intp;
import java.util.List;
import obfuscated.GlobalSettingsAgent;
import obfuscated.GroupsManager;
import obfuscated.SettingsMgr;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The group jobs of GroupMgmtPlugin: groups, call permissions, status messages, scan lists,
 * camping, the ABDG notification and spoken group names.
 */
public class ContactsGroupsTest extends AppTest {

    static JSONObject member(String name, String number) throws Exception {
        return new JSONObject().put("subsName", name).put("mdn", number).put("teluri", "tel:+" + number);
    }

    /** The UI's createGroup; returns the id the engine gave the group. */
    String createGroup(String name, JSONObject... members) throws Exception {
        Result r = exec("GroupMgmtPlugin", "createGroup",
                args(args(new JSONObject().put("groupName", name).put("members", args((Object[]) members)))));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        return groupId(name);
    }

    /** The id of the engine's group of this name, as the app reads the stored groups; null when none. */
    static String groupId(String name) throws Exception {
        JSONArray groups = GroupsManager.getInstance().getStoredGroups();
        for (int i = 0; i < groups.length(); i++) {
            if (name.equals(groups.getJSONObject(i).getString("groupName"))) return groups.getJSONObject(i).getString("id");
        }
        return null;
    }

    /** The group the UI gets from getGroupInfo (GroupMgrCB.onGroupInfoCB's data). */
    JSONObject groupInfo(String id) throws Exception {
        js();
        Result r = exec("GroupMgmtPlugin", "getGroupInfo", args(id));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        for (String u : js()) {
            String prefix = "javascript: GroupMgrCB.onGroupInfoCB(";
            if (u.startsWith(prefix)) return new JSONObject(u.substring(prefix.length(), u.length() - 1)).optJSONObject("data");
        }
        return null;
    }

    @Test
    public void createGroupStoresItInTheEngine() throws Exception {
        js();
        String id = createGroup("Team", member("Ann", "15551001"), member("Ben", "15551002"));
        assertNotNull(id);
        assertTrue(js().contains("javascript:CdeLifeCycleCB.onOperationStatusCB({\"operation\":\"ENUM_OPERATION_ADD_GROUP\",\"result\":0})"));
        JSONObject group = groupInfo(id);
        assertEquals("Team", group.getString("groupName"));
        assertEquals(2, group.getInt("memb"));
        assertEquals("Ben", group.getJSONArray("members").getJSONObject(1).getString("subsName"));

        // A second group of the same name: the engine refuses it and the UI hears why.
        createGroup("Team", member("Cat", "15551003"));
        assertTrue(js().contains("javascript:CdeLifeCycleCB.onOperationStatusCB({\"operation\":\"ENUM_OPERATION_ADD_GROUP\",\"result\":"
                + obfuscated.ErrorCode.ENUM_ENTRY_ALREADY_EXISTS.getCode() + "})"));
    }

    @Test
    public void updateGroupRenamesItAndSetsItsMembers() throws Exception {
        String id = createGroup("Crew", member("Ann", "15551001"));
        Result r = exec("GroupMgmtPlugin", "updateGroup", args(args(new JSONObject().put("id", id).put("groupName", "Crew 2")
                .put("members", args(member("Dan", "15551004"), member("Eve", "15551005"))))));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        JSONObject group = groupInfo(id);
        assertEquals("Crew 2", group.getString("groupName"));
        assertEquals(2, group.getInt("memb"));
        assertEquals("15551005", group.getJSONArray("members").getJSONObject(1).getString("mdn"));
    }

    @Test
    public void deleteGroupRemovesItAndTellsTheUi() throws Exception {
        String id = createGroup("Gone", member("Ann", "15551001"));
        js();
        Result r = exec("GroupMgmtPlugin", "deleteGroup", args(args(new JSONObject().put("id", id))));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertTrue(js().contains("javascript:GroupMgrCB.onGroupDeletedCB({\"groupId\":\"" + id + "\",\"result\":0})"));
        assertNull(groupId("Gone"));
    }

    @Test
    public void callPermissionsAndStatusMessagesOfAGroup() throws Exception {
        String id = createGroup("Perm", member("Ann", "15551001"));
        Result r = exec("GroupMgmtPlugin", "getCallPermissions", args(id));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        JSONObject answer = new JSONArray(r.last().getMessage()).getJSONObject(0);
        assertEquals(id, answer.getString("grpId"));
        assertEquals("{\"initiate\":0,\"receive\":0,\"incall\":0}", answer.getJSONArray("call_permissions").getString(0));
        // The status messages the server provisions for the group reach the UI in the app's form.
        r = exec("GroupMgmtPlugin", "getStatusMessageData", args(new JSONObject().put("groupId", id)));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        JSONObject messages = new JSONObject(r.last().getMessage());
        assertEquals(id, messages.getString("groupId"));
        JSONObject first = messages.getJSONArray("smValue").getJSONObject(0);
        assertEquals(1, first.getInt("orderID"));
        assertEquals(obfuscated.StatusMessageTypeCode.KN_STATUSMESSAGE_TYPE_INSTANT.getCode(), first.getInt("statusMsgType"));
        assertFalse(first.getString("shortDescText").isEmpty());
    }

    /** Runs a GroupMgmtPlugin action that answers nothing, as the bridge would, and lets its work run. */
    Result send(String action, JSONArray args) throws Exception {
        Result r = new Result(appView);
        assertTrue(action, plugin("GroupMgmtPlugin").execute(action, args, r));
        idle();
        return r;
    }

    static JSONObject scanGroup(String id, Object priority) throws Exception {
        return new JSONObject().put("groupID", id).put("priority", priority);
    }

    /** The scan lists the UI got in the latest GroupMgrCB.scanListUpdatedCB of this operation type. */
    JSONObject scanListUpdate(String opType) throws Exception {
        JSONObject last = null;
        for (String u : js()) {
            String prefix = "javascript:GroupMgrCB.scanListUpdatedCB(";
            if (u.startsWith(prefix)) {
                JSONObject o = new JSONObject(u.substring(prefix.length(), u.length() - 1));
                if (opType.equals(o.optString("opType"))) last = o;
            }
        }
        assertNotNull(opType, last);
        assertEquals("SUCCESS", last.getString("opStatus"));
        return last;
    }

    @Test
    public void scanListsAreKeptByTheEngineAndShownToTheUi() throws Exception {
        String a = createGroup("ScanA", member("Ann", "15551001"));
        String b = createGroup("ScanB", member("Ben", "15551002"));
        js();
        JSONObject list = new JSONObject().put("scanListName", "Night").put("groupCount", 1).put("isActive", true)
                .put("groupsInfo", args(scanGroup(a, "2")));
        send("createNewTGScListFromUI", args(args(list)));
        JSONObject created = scanListUpdate("CREATE").getJSONArray("scanListData").getJSONObject(0);
        assertEquals("Night", created.getString("scanListName"));
        String listId = created.getString("scanListID");

        send("addGroupsToTGScListFromUI", args(args(new JSONObject().put("scanListID", listId)
                .put("groupCount", 1).put("groupsInfo", args(scanGroup(b, 3))))));
        assertEquals(2, scanListUpdate("ADD").getJSONArray("scanListData").getJSONObject(0).getJSONArray("scanListGroups").length());
        send("updateGroupsInTGScListFromUI", args(args(new JSONObject().put("scanListID", listId)
                .put("groupCount", 1).put("groupsInfo", args(scanGroup(a, "5"))))));
        JSONArray groups = scanListUpdate("UPDATE").getJSONArray("scanListData").getJSONObject(0).getJSONArray("scanListGroups");
        assertEquals("[{\"groupID\":\"" + a + "\",\"priority\":5},{\"groupID\":\"" + b + "\",\"priority\":3}]", groups.toString());

        send("removeGroupsFromTGScListFromUI", args(args(new JSONObject().put("scanListID", listId)
                .put("groupCount", 1).put("groupIDs", args(new JSONObject().put("groupID", a))))));
        groups = scanListUpdate("REMOVE").getJSONArray("scanListData").getJSONObject(0).getJSONArray("scanListGroups");
        assertEquals("[{\"groupID\":\"" + b + "\",\"priority\":3}]", groups.toString());

        JSONObject update = new JSONObject().put("groupCount", 2).put("scanListData", new JSONObject().put("scanListID", listId)
                .put("scanListName", "Day").put("isActive", false).put("groupsInfo", args(scanGroup(a, "1"), scanGroup(b, "1"))));
        send("updateTGScListFromUI", args(args(update)));
        JSONObject updated = scanListUpdate("UPDATE").getJSONArray("scanListData").getJSONObject(0);
        assertEquals("Day", updated.getString("scanListName"));
        assertFalse(updated.getBoolean("isActive"));
        assertEquals(2, updated.getJSONArray("scanListGroups").length());

        send("deleteTGScListFromUI", args(args(new JSONObject().put("scanListID", listId))));
        assertEquals("[{\"scanListID\":\"" + listId + "\"}]", scanListUpdate("DELETE").getJSONArray("scanListData").toString());
        unsigned_intp count = new unsigned_intp();
        CdeApi.KN_GetNoOfTGScLists(count.cast(), CdeApi.new_KN_ERROR());
        assertEquals(0, count.value());
    }

    @Test
    public void aScanListWithAnUnknownGroupIsRefusedToTheUi() throws Exception {
        js();
        send("createNewTGScListFromUI", args(args(new JSONObject().put("scanListName", "Ghost").put("groupCount", 1)
                .put("isActive", false).put("groupsInfo", args(scanGroup("no-such-group", "1"))))));
        assertTrue(js().contains("javascript:GroupMgrCB.scanListOperationFailureCB(\"CREATE\")"));
    }

    @Test
    public void scanModeAndItsStoredState() throws Exception {
        js();
        send("setTGScModeFromUI", args(args(new JSONObject().put("scanModeStatus", true))));
        assertTrue(scanListUpdate("TGSC_MODE").getBoolean("scanModeStatus"));
        assertEquals(1, CdeApi.KN_GetTGScMode(CdeApi.new_KN_ERROR()));
        send("setTGScModeFromUI", args(args(new JSONObject().put("scanModeStatus", false))));
        assertEquals(0, CdeApi.KN_GetTGScMode(CdeApi.new_KN_ERROR()));

        assertEquals("0", GroupsManager.getInstance().getStoreTGSCModeState());
        send("setgscModeState", args("1"));
        assertEquals("1", GroupsManager.getInstance().getStoreTGSCModeState());
    }

    @Test
    public void campModeAndTheScanModeGroup() throws Exception {
        String id = createGroup("Camp", member("Ann", "15551001"));
        js();
        send("setCampMode", args(args(new JSONObject().put("mode", true).put("defaultgrpId", id))));
        assertTrue(await(() -> has(loadedUrls(), "javascript: GroupMgrCB.setCampInfoCB(", "\"statusCode\":true"), 2000));
        KN_CampInfo camp = new KN_CampInfo();
        CdeApi.KN_GetCampInfo(camp, CdeApi.new_KN_ERROR());
        assertEquals(id, camp.getGroupId());
        assertEquals(1, camp.getModeEnabled());

        Result r = exec("GroupMgmtPlugin", "scanModeSelectedGroupId", args(args(new JSONObject().put("groupId", id))));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertEquals(id, SettingsMgr.getInstance().getSettingsData().getJSONObject(0).getString("scanModeSelectedGroupId"));
    }

    @Test
    public void notifyAbdgPostsTheNotification() throws Exception {
        send("notifyAbdg", args(new JSONObject().put("title", "New group").put("content_text", "You were added")));
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(10000002);
        assertEquals("New group", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You were added", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** With touch exploration on, checkBoxChanged speaks the text (queued behind earlier speech). */
    @Test
    public void checkBoxChangedSpeaksThroughTextToSpeech() throws Exception {
        shadowOf(activity.getSystemService(AccessibilityManager.class)).setTouchExplorationEnabled(true);
        send("checkBoxChanged", args(args(new JSONObject().put("str", "Team"))));
        assertTrue(await(() -> GlobalSettingsAgent.getInstance().setMcpttUserBitPref != null
                && "Team".equals(shadowOf(GlobalSettingsAgent.getInstance().setMcpttUserBitPref).getLastSpokenText()), 2000));
        ShadowTextToSpeech tts = shadowOf(GlobalSettingsAgent.getInstance().setMcpttUserBitPref);
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
    }
}
