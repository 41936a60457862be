/*
 * Callback with a single method that receives a BluetoothHeadsetEvent.
 */
package obfuscated;

public interface EventListener {
   void onEvent(BluetoothHeadsetEvent device);
}
