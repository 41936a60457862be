/*
 * Handles forwarded "kod.accessory" intents. AccessoryManager.checkEvent parses the "kodevent"
 * string, and the parsed event type is then read back from AccessoryManager. If the network state
 * is not 2 or the session is disconnected, it broadcasts a failure message on "kod.poc", except
 * for the init event. The init event is answered with an ack over the transport interface and may
 * mark the session initialized. Any other event type is rebroadcast as an intent whose action is
 * the type string, with key index, call type and URI extras where the type calls for them.
 */
package com.fenmezo.kap.accessory;

import android.app.IntentService;
import android.content.Intent;

import obfuscated.AccessoryEvent;
import obfuscated.AccessoryEventStatus;
import obfuscated.AccessoryInterfaceType;
import obfuscated.AccessoryManager;
import obfuscated.AccessorySessionManager;
import obfuscated.AccessoryTransport;
import obfuscated.BroadcastHelper;
import obfuscated.Logger2;
import obfuscated.UiEventStateMachine;
import obfuscated.AppInterfaceFactory;
import obfuscated.ServiceType;

/**
 *********************************************************************************
 * @file: AccessoryIntentService.java
 *
 *        Description: AccessoryIntentService is used to handle the events that are sent by application to the external accessory and to acknowledge the events sent by it.
 *
 *********************************************************************************
 * */
public class AccessoryIntentService extends IntentService {

    public AccessoryIntentService() {
        super("AccessoryIntentService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","------onDestroy()------");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        if (intent == null)
            return;

        String action = intent.getAction();

        if (action == null)
            return;

        // The session manager is initialized on every intent with a non-null action, before the
        // action itself is checked.
        AccessorySessionManager.getInstance().init(this);

        Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","------action------" + action);

        if (action.equals("kod.accessory")) {

            try {

                // A missing extra makes the length() call below throw. The exception is caught and
                // logged, and nothing is broadcast.
                String kodeventKey = intent.getStringExtra("kodevent");

                // Only a return value of 0 continues. Any other value ends handling with no reply.
                // The event getters are read only after this check.
                if (AccessoryManager.getInstance().checkEvent(kodeventKey, kodeventKey.length()) == 0) {

                    String eventType = AccessoryManager.getInstance().getCurrentEvent();

                    // Network state 2 means the network is up
                    if ((UiEventStateMachine.getInstance().getState() != 2 || !AccessorySessionManager.getInstance().isConnected()) && !"poc.kap.action.Init".equals(eventType)) {

                        // Reached when the network is not up or the session is disconnected,
                        // unless the event is init. Init is still processed so the handshake can
                        // complete. For example, state 1 with a ptt_call_setup event broadcasts a
                        // failure for that event and stops.
                        String eventMessage = AccessoryManager.getInstance().getEventMessage(AccessorySessionManager.getInstance().toAccessoryEvent(eventType),AccessoryEventStatus.ENUM_EVENT_FAILURE);

                        Intent i = new Intent("kod.poc");

                        i.putExtra("kodevent", eventMessage);

                        BroadcastHelper.sendBroadcast(getApplicationContext(), i);
                        return;
                    }

                    Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","------eventType------" + eventType);

                    if (eventType != null) {

                        // The rebroadcast intent uses the accessory event type string itself as
                        // its action.
                        Intent i = new Intent(eventType);

                        if (eventType.equals("poc.kap.action.Init")) {

                            // The interface type is set to IPC before the field checks, so it
                            // stays set even when the init ack reports failure.
                            AccessoryManager.getInstance().setInterfaceType(AccessoryInterfaceType.ENUM_IPC_INTERFACE);

                            String accessoryType =  AccessoryManager.getInstance().getAccessoryType();
                            String modelName = AccessoryManager.getInstance().getModelName();

                            long featureCapabilities = AccessoryManager.getInstance().getFeatureCapabilities();
                            long featuresRequested= AccessoryManager.getInstance().getFeaturesRequested();

                            // The checks run in order and the first failure sends a failed init
                            // ack. For example, a non-null accessory type with a null model name
                            // fails at the second check, and setInitialized is never reached. A
                            // value of -1 for capabilities or requested features also counts as a
                            // failure.
                            if (accessoryType == null) {

                                ((AccessoryTransport)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_TRANSPORT_INTERFACE)).sendAck2(AccessoryEvent.ENUM_EVENT_INIT_ACK,AccessoryEventStatus.ENUM_EVENT_FAILURE);
                                Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","Fenmezo Accessory Cmd Receiver: mAccessoryType" + accessoryType + "EnumEventAck " + AccessoryEvent.ENUM_EVENT_INIT_ACK + "EnumEventAckStatus" + AccessoryEventStatus.ENUM_EVENT_FAILURE);

                            } else if(modelName == null) {

                                ((AccessoryTransport)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_TRANSPORT_INTERFACE)).sendAck2(AccessoryEvent.ENUM_EVENT_INIT_ACK,AccessoryEventStatus.ENUM_EVENT_FAILURE);
                                Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","Fenmezo Accessory Cmd Receiver: mModelName" + modelName + "EnumEventAck " + AccessoryEvent.ENUM_EVENT_INIT_ACK + "EnumEventAckStatus" + AccessoryEventStatus.ENUM_EVENT_FAILURE);

                            } else if(featureCapabilities == -1){

                                ((AccessoryTransport)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_TRANSPORT_INTERFACE)).sendAck2(AccessoryEvent.ENUM_EVENT_INIT_ACK,AccessoryEventStatus.ENUM_EVENT_FAILURE);
                                Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","Fenmezo Accessory Cmd Receiver: mFeatureCapabilities" + featureCapabilities+ "EnumEventAck " + AccessoryEvent.ENUM_EVENT_INIT_ACK + "EnumEventAckStatus" + AccessoryEventStatus.ENUM_EVENT_FAILURE);

                            } else if(featuresRequested == -1){

                                ((AccessoryTransport)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_TRANSPORT_INTERFACE)).sendAck2(AccessoryEvent.ENUM_EVENT_INIT_ACK,AccessoryEventStatus.ENUM_EVENT_FAILURE);
                                Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","Fenmezo Accessory Cmd Receiver: mFeaturesRequested" + featuresRequested+ "EnumEventAck " + AccessoryEvent.ENUM_EVENT_INIT_ACK + "EnumEventAckStatus" + AccessoryEventStatus.ENUM_EVENT_FAILURE);

                            } else {

                                ((AccessoryTransport)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_TRANSPORT_INTERFACE)).sendAck2(AccessoryEvent.ENUM_EVENT_INIT_ACK,AccessoryEventStatus.ENUM_EVENT_SUCCESS);
                                Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService","Fenmezo Accessory Cmd Receiver: EnumEventAck " + AccessoryEvent.ENUM_EVENT_INIT_ACK + "EnumEventAckStatus" + AccessoryEventStatus.ENUM_EVENT_SUCCESS);

                                // The session is marked initialized only on the branch that sends
                                // a successful init ack.
                                AccessorySessionManager.getInstance().setInitialized(true);
                            }


                        } else if (eventType.equals("poc.kap.action.ptt_call_setup")) {

                            // Call types 0 and 1 use the primary key index and URI, and type 2
                            // uses the alternate ones. Any other value adds no extras, but the
                            // intent is still broadcast below.
                            int callType = AccessoryManager.getInstance().getCallType();

                            switch (callType)
                            {
                                case 0: i.putExtra("accessory_key_index", AccessoryManager.getInstance().getKeyIndex());
                                    i.putExtra("accessory_key_call_type", callType);
                                    i.putExtra("accessory_key_uri", AccessoryManager.getInstance().getKeyUri());
                                    break;

                                case 1: i.putExtra("accessory_key_index", AccessoryManager.getInstance().getKeyIndex());
                                    i.putExtra("accessory_key_call_type", callType);
                                    i.putExtra("accessory_key_uri", AccessoryManager.getInstance().getKeyUri());
                                    break;

                                case 2: i.putExtra("accessory_key_index", AccessoryManager.getInstance().getAltKeyIndex());
                                    i.putExtra("accessory_key_call_type", callType);
                                    i.putExtra("accessory_key_uri", AccessoryManager.getInstance().getAltKeyUri());
                                    break;

                                default:
                                    break;
                            }

                        }  else if (eventType.equals("poc.kap.action.send_ipa")) {

                            // The send_ipa event carries the key index and URI but, unlike call
                            // setup, no call type.
                            i.putExtra("accessory_key_index", AccessoryManager.getInstance().getKeyIndex());
                            i.putExtra("accessory_key_uri", AccessoryManager.getInstance().getKeyUri());
                        }

                        // Init is answered over the transport instead of by broadcast. Every other
                        // type, including ones with no extras added, is broadcast.
                        if (!eventType.equals("poc.kap.action.Init")) {

                            BroadcastHelper.sendBroadcast(getApplicationContext(), i);
                        }

                    } else {

                        // eventType is null on this path. The failure message is built from
                        // whatever toAccessoryEvent returns for null.
                        String eventMessage = AccessoryManager.getInstance().getEventMessage(AccessorySessionManager.getInstance().toAccessoryEvent(eventType),AccessoryEventStatus.ENUM_EVENT_FAILURE);
                        Intent i = new Intent("kod.poc");
                        i.putExtra("kodevent", eventMessage);
                        BroadcastHelper.sendBroadcast(getApplicationContext(), i);
                    }
                }
            } catch(Exception e) {

                // Exceptions from parsing, conversion or sending are only logged, and no failure
                // message is broadcast for them.
                Logger2.log("com.fenmezo.kap.accessory.AccessoryIntentService",e.toString());
            }
        }
    }
}
