/*
 * Holds one group's data as a mutable object: identity, name and label, ordering values, its
 * filter, the flags and JSON arrays the engine reports, and a collection of listening sessions.
 * Most getters just return what a setter stored. getLastUpdate, getCounter and
 * getBroadcastMemberCount instead ask singletons keyed by the group id on every call, so the id
 * should be set before they are used. The short and int flags are stored raw and read as booleans:
 * any non-zero value counts, except the large-group value, which must be exactly 1.
 */
package obfuscated;

import org.json.JSONArray;

public class GroupInfo extends BaseGroup implements GroupContract
{
    public GroupAttr attribute = GroupAttr.ENUM_GRP_ATTR_NORMAL;
    public int sequence = 0; // <! sequence number
    public long timeValue = 0;
    public JSONArray jsonItems = null;
    /**
     * Created in the constructor; getListeners hands out this same collection, so sessions added
     * through addListener are what callers of getListeners see.
     */
    public ListenerCollection listeners = null;
    
    /**
     * Starts as the pre-arranged filter; getGroupFilter and getSubscriptionType both read this one
     * field, so changing it changes both.
     */
    public GroupFilterType groupFilter = GroupFilterType.ENUM_GROUP_FILTER_PRE_ARRANGED;
    // What the engine told of the group (GroupsManager.getGroupFromCDE)
    public boolean favorite = false;
    public int largeGroup = 0;
    public short locationWatcher = 0;
    public short statusMessageAllowed = 0;
    /**
     * Raw bit set as the engine gives it; getPrivilegeType returns it unchanged and no bits are
     * decoded here.
     */
    public long privilegeBitSet = 0;
    public String abdgOwnerUri = null;
    public JSONArray callPermissions = null;

    /**
     * Repeats the field defaults and gives each instance its own listener collection, so instances
     * never share listeners.
     */
    public GroupInfo()
    {
        super();
        PrivilegeLevel privilege = PrivilegeLevel.ENUM_PRIVILEGE_NORMAL;
        timeValue = 0;
        attribute = GroupAttr.ENUM_GRP_ATTR_NORMAL;
        sequence = 0;
        jsonItems = null;
        listeners = new ListenerCollection();
    }

    public void setAttribute(GroupAttr attrb)
    {

        this.attribute = attrb;

    }

    /**
     * A null id is ignored and the previous id stays; a non-null id is copied into a new String
     * held in the inherited id field.
     */
    public void setId(String id)
    {
        if (id != null)
        {
            this.id = new String(id);
        }

    }

    public void setSequence(int seq)
    {
        this.sequence = seq;

    }

    public void setTimeValue(long time)
    {
        this.timeValue = time;

    }

    public void setPriority(short priority)
    {
        this.priority = priority;

    }

    public void setLevel(short level)
    {
        this.level = level;
    }

    public void setRank(int rank)
    {
        this.rank = rank;

    }

    public void setGroupFilter(GroupFilterType filter)
    {
        this.groupFilter = filter;
    }

    @Override
    public GroupFilterType getGroupFilter()
    {
        return this.groupFilter;
    }

    /**
     * Returns the live collection built in the constructor, typed as the broader MemberCollection
     * it is assignable to.
     */
    @Override
    public MemberCollection getListeners()
    {
        return listeners;
    }

    
    @Override
    public short getPriority()
    {
        return this.priority;

    }

    public void setEnabled(boolean status)
    {
        this.enabled = status;
    }

    @Override
    public int getRank()
    {
        return this.rank;

    }

    @Override
    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Same rule as setId: a null name leaves the current name in place.
     */
    public void setName(String name)
    {
        if (name != null)
        {
            this.name = new String(name);
        }
    }

    /**
     * Not stored: each call looks the value up in ImageColorDBHelper under the group id, so the
     * result can change between calls and depends on id being set.
     */
    @Override
    public long getLastUpdate()
    {
        return ImageColorDBHelper.getInstance().getAvatar(
                this.id);
    }

    @Override
    public GroupAttr getAttribute()
    {
    
        return attribute;
    }

    @Override
    public short getLevel()
    {
        return this.level;
    }

    @Override
    public int getSequence()
    {
        return sequence;
    }

    /**
     * Likewise looked up on each call from ImageColorDBHelper by id rather than kept in a field.
     */
    @Override
    public int getCounter()
    {
        return ImageColorDBHelper.getInstance().getColor(
                this.id);
    }

    @Override
    public long getTimeValue()
    {
        return this.timeValue;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }

    /**
     * Unlike setName, a null label is stored, clearing the previous one.
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setJsonItems(JSONArray items)
    {
        this.jsonItems = items;
    }

    @Override
    public JSONArray getJsonItems()
    {
        return this.jsonItems;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    /** The engine's large-group value; 1 marks a very large group, whose members are not listed. */
    public void setLargeGroup(int largeGroup)
    {
        this.largeGroup = largeGroup;
    }

    /**
     * Only the value 1 counts; 0, 2 or -1 all read as false.
     */
    public boolean isLargeGroup()
    {
        return largeGroup == 1;
    }

    public void setLocationWatcher(short locationWatcher)
    {
        this.locationWatcher = locationWatcher;
    }

    public boolean isLocationWatcher()
    {
        return locationWatcher != 0;
    }

    public void setStatusMessageAllowed(short statusMessageAllowed)
    {
        this.statusMessageAllowed = statusMessageAllowed;
    }

    /**
     * Any non-zero value, such as 1 or -1, reads as true.
     */
    public boolean isStatusMessageAllowed()
    {
        return statusMessageAllowed != 0;
    }

    public void setPrivilegeBitSet(long privilegeBitSet)
    {
        this.privilegeBitSet = privilegeBitSet;
    }

    /** The privilege bit set of the user in this group. */
    public long getPrivilegeType()
    {
        return privilegeBitSet;
    }

    public void setAbdgOwnerUri(String abdgOwnerUri)
    {
        this.abdgOwnerUri = abdgOwnerUri;
    }

    public String getOwnerUri()
    {
        return abdgOwnerUri;
    }

    public void setCallPermissions(JSONArray callPermissions)
    {
        this.callPermissions = callPermissions;
    }

    public JSONArray getCallPermissions()
    {
        return callPermissions;
    }

    /** The group's filter, which the UI receives as its subscription type. */
    public GroupFilterType getSubscriptionType()
    {
        return this.groupFilter;
    }

    /** The member count the engine holds for the group, asked on each call. */
    public int getBroadcastMemberCount()
    {
        return GroupsManager.getInstance().getMemberCount(this.id);
    }

    /**
     * Adds nothing when the public listeners field has been set to null; otherwise the collection
     * decides how a repeated session is handled.
     */
    public void addListener(UserSession listener)
    {
        if (this.listeners != null)
        {
            this.listeners.add(listener);
        }
        
    }
}
