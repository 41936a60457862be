package obfuscated;

import org.json.JSONArray;

/**
 * The groups service that AppInterfaceFactory hands out under ENUM_GROUPS_INTERFACE
 * (GroupsManager): groups, camping and scan lists.
 */
public interface GroupsInterface {
    ErrorCode getLastResult();

    String getStoreTGSCModeState();

    JSONArray getCampInfo();

    int getMaxMembersLimit();

    JSONArray getChannelGroupList();

    CampingState getCampingState();

    ErrorCode setCampingState(CampingState campingState);

    ErrorCode setCampedGroup(String groupId);

    ErrorCode removeCampedGroup(String groupId);

    String getCampedGroupId();

    ErrorCode deleteGroup(String grpId);

    String createGroup(GroupInfo groupInfo);

    ErrorCode updateGroup(GroupInfo groupInfo, String groupId);

    void getGroupInfo2(String groupId);

    /** The channel groups, for the content provider's groups table. */
    JSONArray getAllGroupMembers();

    /** Reloads one group from the engine and sends it to the UI. */
    void refreshGroup(String groupId);
}
