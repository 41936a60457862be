/*
 * Tracks Bluetooth headset connectivity from system broadcasts and writes the result into the
 * app's shared state. onReceive reads the action and, when present, the device name, then takes
 * one of two branch sets. Listed device models also react to ACL link events; all other models
 * react only to headset-profile and adapter state changes. On every disconnect-type event it
 * clears GlobalSettingsAgent.connectedHeadsetName and rechecks the adapter through
 * isHeadsetConnected, so a headset that is still linked is reported as connected. Each outcome
 * updates AppVersionInfo, calls SpeakerPreferences.onBluetoothAudioChanged and notifies the static
 * headsetListener, with connected notices gated on the headset-notification setting.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import obfuscated.DeviceSpecificConfiguration;
import obfuscated.BluetoothHeadsetEvent;
import obfuscated.EventListener;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.SpeakerPreferences;

public class BluetoothHeadsetStateReceiver extends BroadcastReceiver {

    /**
     * Static, so every instance of the receiver shares it; only one listener is held, and it may
     * be null, which is why each notify site checks it first.
     */
    public static EventListener headsetListener = null;
    /**
     * Returns true only when an adapter exists, is enabled, and reports the HEADSET profile as
     * STATE_CONNECTED; STATE_CONNECTING and STATE_DISCONNECTING both give false.
     */
    public static boolean isHeadsetConnected() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth yields a null adapter, and a disabled adapter is treated as
        // having no headset without querying profile state.
        if (btAdapter == null || btAdapter.isEnabled() == false) {
            return false;
        }

        // This is the profile's state across all devices, so it stays CONNECTED while any headset
        // is still linked, which is what the disconnect rechecks below rely on.
        int state = btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

        if(state == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
        return  false;
    }

    /**
     * Replaces any previous listener; passing null has the same effect as clearHeadsetListener.
     */
    public static void setHeadsetListener(EventListener headsetListener) {
        BluetoothHeadsetStateReceiver.headsetListener = headsetListener;
    }

    /**
     * After clearing, events still update AppVersionInfo and SpeakerPreferences, but no listener
     * is notified.
     */
    public static void clearHeadsetListener() {
        if (BluetoothHeadsetStateReceiver.headsetListener != null)
            BluetoothHeadsetStateReceiver.headsetListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the shared singletons or the listener is caught at the end, so it is
        // logged rather than thrown out of the receiver.
        try {
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice = null;
            String bondedDeviceName = null;
            Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> action: " + action + "-----");
            // Adapter state broadcasts carry no EXTRA_DEVICE, so bondedDeviceName stays null on
            // that path and null is what gets passed to setBluetoothHeadsetConnected.
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice != null) {
                bondedDeviceName = bluetoothDevice.getName();
            }
            Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "bondedDeviceName " + bondedDeviceName);

            // The null-action check comes after the device lookup, so even an intent without an
            // action has its device name logged.
            if (action == null) {
                return;
            }
            // Models matching these substrings use the branch that also handles ACL link events;
            // note that one pair of models is matched against Build.MODEL directly instead of
            // DeviceSpecificConfiguration.getModel().
            if (DeviceSpecificConfiguration.getModel().contains("E6820")
                    || DeviceSpecificConfiguration.getModel().contains("E6810")
                    || DeviceSpecificConfiguration.getModel().contains("Nexus 6")
                    || DeviceSpecificConfiguration.getModel().contains("XT1585")
                    || DeviceSpecificConfiguration.getModel().contains("K88")
                    || DeviceSpecificConfiguration.getModel().contains("RG720")
                    || DeviceSpecificConfiguration.getModel().contains("MotoE2(4G-LTE)")
                    || (Build.MODEL.contains("XP3800") || Build.MODEL.contains("XP3900"))
                    || DeviceSpecificConfiguration.getModel().contains("RG170")
                    || DeviceSpecificConfiguration.getModel().contains("XP5800")
                    || DeviceSpecificConfiguration.getModel().contains("iX101D1")) {
                // An ACL link is taken as a headset connection without checking the HEADSET
                // profile, so any device that links at the ACL level marks the headset connected.
                if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() ACTION_ACL_CONNECTED>> BT STATE CONNECTED-----");
                    AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                    SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                    if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                        if (headsetListener != null)
                            headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                    }
                } else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() ACTION_ACL_DISCONNECTED >> BT STATE DISCONNECTED-----");
                    // The name is cleared before the recheck, so it is left empty even when the
                    // recheck finds another headset still connected.
                    GlobalSettingsAgent.connectedHeadsetName = "";
                    // Example: with two headsets linked and one dropping, the profile state is
                    // still CONNECTED, so the else branch reports connected instead of
                    // disconnected.
                    if (isHeadsetConnected() == false) {
                        AppVersionInfo.getInstance().setBluetoothHeadsetConnected(false, bondedDeviceName);
                        SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                        if (headsetListener != null)
                            headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
                    } else {
                        AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                        SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                        if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                        }
                    }
                } else if (action.equalsIgnoreCase(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    // A missing EXTRA_STATE defaults to 0, which equals STATE_DISCONNECTED, so
                    // such an intent is handled as a disconnect.
                    int btConsumerState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                    Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "-----DS onReceive() >> BT STATE -----" + btConsumerState);
                    if (btConsumerState == BluetoothHeadset.STATE_DISCONNECTED) {
                        GlobalSettingsAgent.connectedHeadsetName = "";
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "-----DS onReceive() >> BT STATE DISCONNECTED-----");
                        if (isHeadsetConnected() == false) {
                            AppVersionInfo.getInstance().setBluetoothHeadsetConnected(false, bondedDeviceName);
                            SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
                        } else {
                            AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                            SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                            if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                                if (headsetListener != null)
                                    headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                            }
                        }
                    } else if (btConsumerState == BluetoothHeadset.STATE_CONNECTED) {
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "-----DS ACTION_CONNECTION_STATE_CHANGED  BT STATE CONNECTED-----");
                        AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                        SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                        if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                        }
                    } else if (btConsumerState == BluetoothHeadset.STATE_DISCONNECTING) {
                        // DISCONNECTING is only logged; state changes wait for the
                        // STATE_DISCONNECTED broadcast that follows.
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE DISCONNECTING-----");
                    }
                } else if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)
                        && (DeviceSpecificConfiguration.getModel().contains("Nexus 6")
                        || DeviceSpecificConfiguration.getModel().contains("Nexus 5X")
                        || DeviceSpecificConfiguration.getModel().contains("RG720")
                        || DeviceSpecificConfiguration.getModel().contains("MotoE2(4G-LTE)")
                        || DeviceSpecificConfiguration.getModel().contains("iX101D1"))
                        && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_OFF) {
                    // Reached only for adapter OFF on the shorter model sublist checked above; the
                    // other listed models ignore adapter changes, and a missing EXTRA_STATE counts
                    // as STATE_OFF.
                    GlobalSettingsAgent.connectedHeadsetName = "";
                    Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE DISCONNECTED-----");
                    if (isHeadsetConnected() == false) {
                        AppVersionInfo.getInstance().setBluetoothHeadsetConnected(false, bondedDeviceName);
                        SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                        if (headsetListener != null)
                            headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
                    } else {
                        AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                        SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                        if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                        }
                    }
                }
            } else {

                // Unlike the model branch, ACL link events are ignored here and actions are
                // matched case-sensitively.
                if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    // As in the model branch, a missing EXTRA_STATE reads as 0, that is
                    // STATE_DISCONNECTED.
                    int btConsumerState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);

                    if (btConsumerState == BluetoothHeadset.STATE_DISCONNECTED) {
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE DISCONNECTED-----");
                        GlobalSettingsAgent.connectedHeadsetName = "";
                        if (isHeadsetConnected() == false) {

                            AppVersionInfo.getInstance().setBluetoothHeadsetConnected(false, bondedDeviceName);
                            SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
                        } else {
                            AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                            SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                            if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                                if (headsetListener != null)
                                    headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                            }
                        }
                    } else if (btConsumerState == BluetoothHeadset.STATE_CONNECTED) {
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE CONNECTED-----");
                        AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                        SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                        if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                        }
                    } else if (btConsumerState == BluetoothHeadset.STATE_DISCONNECTING) {
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE DISCONNECTING-----");
                    } else if (btConsumerState == BluetoothHeadset.STATE_CONNECTING) {
                        // CONNECTING is only logged; connected state is recorded when
                        // STATE_CONNECTED arrives.
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE CONNECTING-----");
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // To check bluetooth disconnect if bluetooth adapter is off

                    int btAdapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    // Once the adapter reports STATE_OFF, isAdapter enabled is false, so
                    // isHeadsetConnected normally returns false and the disconnected path is
                    // taken.
                    if (btAdapterState == BluetoothAdapter.STATE_OFF) {
                        GlobalSettingsAgent.connectedHeadsetName = "";
                        Logger2.debug(BluetoothHeadsetStateReceiver.class.getName(), "----- onReceive() >> BT STATE DISCONNECTED-----");
                        if (isHeadsetConnected() == false) {
                            AppVersionInfo.getInstance().setBluetoothHeadsetConnected(false, bondedDeviceName);
                            SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                            if (headsetListener != null)
                                headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
                        } else {
                            AppVersionInfo.getInstance().setBluetoothHeadsetConnected(true, bondedDeviceName);
                            SpeakerPreferences.getInstance().onBluetoothAudioChanged();
                            if (GlobalSettingsAgent.getInstance().isHeadsetNotificationEnabled()) {
                                if (headsetListener != null)
                                    headsetListener.onEvent(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failure partway through can leave
            // AppVersionInfo updated without the listener being notified.
            Logger2.exception(BluetoothHeadsetStateReceiver.class.getName(), e);
        }
    }
}
