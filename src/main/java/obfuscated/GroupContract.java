package obfuscated;

import org.json.JSONArray;

/**
 * What a group record answers: its identity, ordering, attribute, filter, members and the colour
 * and avatar kept for it.
 */
public interface GroupContract {
    String getId();

    String getName();

    String getLabel();

    short getPriority();

    short getLevel();

    int getRank();

    int getSequence();

    boolean isEnabled();

    long getTimeValue();

    GroupAttr getAttribute();

    GroupFilterType getGroupFilter();

    MemberCollection getListeners();

    /** The colour kept for the group. */
    int getCounter();

    /** The avatar kept for the group. */
    long getLastUpdate();

    JSONArray getJsonItems();
}
