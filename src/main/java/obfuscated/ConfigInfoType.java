/*
 * Lists configuration info categories as plain enum constants with no fields or methods;
 * ENUM_INVALID_CONFIG_TYPE is declared last and so takes the highest ordinal.
 */
package obfuscated;

/**
 * configuration info type
 *
 */
public enum ConfigInfoType {
    ENUM_DISPATCH_SW_UPGRADE_INFO, ENUM_NETWORK_DOWN_WAIT_TIMER_INFO, ENUM_ON_DMND_LOCATION_CONFIG_INFO,
    ENUM_TGSC_CONFIG_INFO, ENUM_DISP_LIST_RETR_INT, ENUM_MSYNC_AND_PTX_CONFIG_INFO,
    ENUM_IPA_ALERT_TIMER_CONFIG_INFO, ENUM_PTX_CONFIG_INFO, ENUM_IP_CAP_PREF_CONFIG_INFO,
    ENUM_SELF_UFMI, ENUM_UFMI_STATUS, ENUM_HOOK_SIGNALING_CONFIG_INFO, ENUM_CONFIG_INFO_TYPE_FD,
    ENUM_INVALID_CONFIG_TYPE
}
