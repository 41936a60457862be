package obfuscated;

/**
 * Bits of the change set the engine reports for a group (KN_GroupDeltaInfo.getChangeType) and of
 * each member delta (KN_GroupDataFromServer.getChangeBit).
 */
public enum XcapDiffType {
    ENUM_XCAP_DIFF_MEMBER_ADD(0x01),
    ENUM_XCAP_DIFF_GROUP_COUNT_CHANGE(0x02);

    public int value;

    XcapDiffType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
