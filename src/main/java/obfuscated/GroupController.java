package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the UI's group requests to GroupsManager: it turns a group object of the UI
 * ({"groupName", "id", "members": [{"subsName", "mdn", "teluri"}]}) into a GroupInfo, and reports
 * a request CDE refused to the UI as the operation's failure. What CDE then changes reaches the UI
 * through CdeLifecycleManager.
 */
public class GroupController {
    private static final String LOG_TAG = "com.fenmezo.groups.GroupController";

    public static GroupController instance;

    public static class Companion {
        public static synchronized GroupController getInstance() {
            if (instance == null) {
                instance = new GroupController();
            }
            return instance;
        }
    }

    public final GroupsManager groups() {
        return GroupsManager.getInstance();
    }

    /** The UI's group as GroupsManager takes it: its name and its members. */
    public final GroupInfo toGroupInfo(JSONObject group) throws JSONException {
        GroupInfo groupInfo = groups().newGroup();
        groupInfo.setName(group.getString("groupName"));
        JSONArray members = group.getJSONArray("members");
        for (int index = 0; index < members.length(); index++) {
            JSONObject member = members.getJSONObject(index);
            UserSession groupMember = groups().newGroupMember();
            groupMember.setUserName(member.optString("subsName"));
            groupMember.setServerUrl(member.optString("mdn"));
            groupMember.setToken(member.getString("teluri"));
            groupInfo.addListener(groupMember);
        }
        return groupInfo;
    }

    public void createGroup(JSONObject group) throws JSONException {
        String groupId = groups().createGroup(toGroupInfo(group));
        Logger2.debug(LOG_TAG, "createGroup: " + groupId);
        if (groupId == null) {
            UIController.getInstance().onOperationStatus(OperationType.ENUM_OPERATION_ADD_GROUP, groups().getLastResult());
        }
    }

    public void updateGroup(JSONObject group) throws JSONException {
        String groupId = group.getString("id");
        GroupInfo groupInfo = toGroupInfo(group);
        groupInfo.setId(groupId);
        ErrorCode result = groups().updateGroup(groupInfo, groupId);
        Logger2.debug(LOG_TAG, "updateGroup " + groupId + ": " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            UIController.getInstance().onOperationStatus(OperationType.ENUM_OPERATION_UPDATE_GROUP, result);
        }
    }

    public void deleteGroup(String groupId) {
        ErrorCode result = groups().deleteGroup(groupId);
        Logger2.debug(LOG_TAG, "deleteGroup " + groupId + ": " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            UIController.getInstance().onOperationStatus(OperationType.ENUM_OPERATION_DELETE_GROUP, result);
        }
    }

    /** The group goes to the UI through GroupMgrCB.onGroupInfoCB. */
    public void getGroupInfo(String groupId) {
        groups().getGroupInfo2(groupId);
    }

    public void createNewTGScList(JSONArray listInfo) {
        String scanListId = groups().createScanList(listInfo);
        Logger2.debug(LOG_TAG, "createNewTGScList: " + scanListId);
        if (scanListId == null) {
            onScanListFailure("CREATE");
        }
    }

    public void deleteTGScList(String scanListId) {
        ErrorCode result = groups().deleteScanList(scanListId);
        Logger2.debug(LOG_TAG, "deleteTGScList " + scanListId + ": " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            onScanListFailure("DELETE");
        }
    }

    public void addGroupsToTGScList(JSONObject listInfo) {
        ErrorCode result = groups().addGroupsToScanList(listInfo);
        Logger2.debug(LOG_TAG, "addGroupsToTGScList: " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            onScanListFailure("ADD");
        }
    }

    public void removeGroupsFromTGScList(JSONObject listInfo) {
        ErrorCode result = groups().removeGroupsFromScanList(listInfo);
        Logger2.debug(LOG_TAG, "removeGroupsFromTGScList: " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            onScanListFailure("REMOVE");
        }
    }

    public void updateGroupsInTGScList(JSONObject listInfo) {
        ErrorCode result = groups().updateGroupsInScanList(listInfo);
        Logger2.debug(LOG_TAG, "updateGroupsInTGScList: " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            onScanListFailure("UPDATE");
        }
    }

    /** A refused mode change reaches the UI as GroupMgrCB.setTgScModeFailureCB. */
    public void setTGScMode(boolean enable) {
        Logger2.debug(LOG_TAG, "setTGScMode " + enable + ": " + groups().setTgscMode(enable));
    }

    public void updateTGScList(JSONArray listInfo) {
        ErrorCode result = groups().updateScanList(listInfo);
        Logger2.debug(LOG_TAG, "updateTGScList: " + result);
        if (result != ErrorCode.ENUM_SUCCESS) {
            onScanListFailure("UPDATE");
        }
    }

    /** A refused scan list request reaches the UI as CDE's refusal does: GroupMgrCB.scanListOperationFailureCB. */
    private void onScanListFailure(String operation) {
        AlertListener listener = CdeLifecycleManager.getAppListener(CdeLifecycleManager.getInstance());
        if (listener != null) {
            listener.onTGSListOperationFailure(operation);
        }
    }

    public void storeTGScModeState(String state) {
        groups().setStoreTGSCModeState(state);
    }

    public JSONArray getCallPermissions(String groupId) {
        return groups().getCallPermission(groupId);
    }

    /** A refused camp setting reaches the UI as GroupMgrCB.setCampInfoCB. */
    public void setCampMode(String groupId, boolean enable) {
        Logger2.debug(LOG_TAG, "setCampMode " + groupId + " " + enable + ": " + groups().setCampInfo(groupId, enable));
    }

    public JSONObject getStatusMessageData(String groupId) {
        return groups().getStatusMessageValues(groupId);
    }
}
