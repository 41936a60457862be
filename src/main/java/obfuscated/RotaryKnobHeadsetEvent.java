/*
 * The two connection states a rotary-knob headset can report.
 */
package obfuscated;

public enum RotaryKnobHeadsetEvent {
    ENUM_ROTARY_KNOB_HEADSET_CONNECTED,
    ENUM_ROTARY_KNOB_HEADSET_DISCONNECTED
}
