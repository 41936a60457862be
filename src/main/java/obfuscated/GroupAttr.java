package obfuscated;

/**
 * The attribute of a group: normal, broadcast or ABDG. The value is the position, as the UI
 * receives it under "groupAttrType".
 */
public enum GroupAttr {
    ENUM_GRP_ATTR_NORMAL,
    ENUM_GRP_ATTR_BROADCAST,
    ENUM_GRP_ATTR_ABDG,
    ENUM_GRP_ATTR_INVALID;

    public int getValue() {
        return ordinal();
    }
}
