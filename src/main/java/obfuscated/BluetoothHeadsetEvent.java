/*
 * Two values naming a headset's connected and disconnected events.
 */
package obfuscated;

public enum BluetoothHeadsetEvent {
	ENUM_BLUETOOTH_HEADSET_CONNECTED, ENUM_BLUETOOTH_HEADSET_DISCONNECTED
}
