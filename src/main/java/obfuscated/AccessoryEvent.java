package obfuscated;

/**
 * The events a KAP accessory sends, as the acknowledgements the app returns for them. Each has
 * the event's code in the accessory message (ET=) and the broadcast action the event becomes.
 */
public enum AccessoryEvent {
    ENUM_EVENT_INIT_ACK(101, "poc.kap.action.Init"),
    ENUM_EVENT_PTT_KEY_DOWN_ACK(102, "poc.kap.action.ptt_key_down"),
    ENUM_EVENT_PTT_KEY_UP_ACK(103, "poc.kap.action.ptt_key_up"),
    ENUM_EVENT_PTT_CALL_SETUP_ACK(104, "poc.kap.action.ptt_call_setup"),
    ENUM_EVENT_PTT_END_CALL_ACK(105, "poc.kap.action.ptt_end_call"),
    ENUM_EVENT_SEND_IPA_ACK(106, "poc.kap.action.send_ipa"),
    ENUM_EVENT_SPEAKER_ON_ACK(107, "poc.kap.action.speaker_on"),
    ENUM_EVENT_SPEAKER_OFF_ACK(108, "poc.kap.action.speaker_off"),
    ENUM_EVENT_EMERGENCY_ACK(109, "poc.kap.action.ptt_emergency"),
    ENUM_EVENT_PRESENCE_AVAILABLE_ACK(110, "poc.kap.action.presence_available"),
    ENUM_EVENT_PRESENCE_DND_ACK(111, "poc.kap.action.presence_dnd"),
    ENUM_EVENT_LOGOUT_ACK(112, "poc.kap.action.logout"),
    ENUM_EVENT_JOG_DIAL_UP_ACK(113, "poc.kap.action.ptt_jog_dial_up"),
    ENUM_EVENT_JOG_DIAL_DOWN_ACK(114, "poc.kap.action.ptt_jog_dial_down"),
    ENUM_EVENT_JOG_DIAL_LEFT_ACK(115, "poc.kap.action.ptt_jog_dial_left"),
    ENUM_EVENT_JOG_DIAL_RIGHT_ACK(116, "poc.kap.action.ptt_jog_dial_right"),
    ENUM_EVENT_MULTIFUNCTION_KEY_ACK(117, "poc.kap.action.multifunction.key_pressed"),
    ENUM_EVENT_INVALID_ACK(-1, "poc.kap.action.invalid");

    public final int code;
    public final String action;

    private AccessoryEvent(int code, String action) {
        this.code = code;
        this.action = action;
    }
}
