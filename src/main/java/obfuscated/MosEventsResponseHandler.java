/*
 * Answers events from an MOS server connection by sending acknowledgements or requests through
 * MosServer, and tracks in the static talkPermitted flag whether talk is permitted. Each handler
 * first returns silently unless GlobalSettingsAgent mode is 1, and those that talk to the server
 * also log and stop when MosServer.getInstance returns null. Floor-status and call-connected
 * events set the flag; a later idle floor status sends a talk-burst-end request only if the flag
 * was set, then clears it. The success ack for an outgoing call goes out on a new thread after
 * MosServer.ackDelay milliseconds.
 */
package obfuscated;

public class MosEventsResponseHandler {
    /**
     * Created eagerly; the constructor is public as well, but talkPermitted is static, so every
     * instance shares the one flag.
     */
    public static final MosEventsResponseHandler INSTANCE = new MosEventsResponseHandler();
    /**
     * Set on floor granted or taken, on call connect and by grantTalkPermit; cleared by
     * resetTalkPermit, by an idle floor status and before an outgoing call's success ack.
     */
    public static boolean talkPermitted;

    public MosEventsResponseHandler() {
    }

    public static MosEventsResponseHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Handle Acquire Floor request
     */
    public void handleMosAcquireFloorEvent2() {
        // With any mode other than 1 this is a no-op; the same guard opens each handler below.
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosAcquireFloorEvent() >> mosServer is null; Aborting!");
            return;
        }

        // The result is fixed to success, so the event is acknowledged without any further check.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.FLOOR_REQUESTED_ACK, result);
    }

    /**
     * Handle MCPTT call connected notification
     */
    public void handleMosCallConnectedEvent2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosCallConnectedEvent() >> mosServer is null; Aborting!");
            return;
        }

        // Talk allowed sets the flag and asks the server for a talk permit; otherwise
        // grantTalkPermit sets the flag without sending anything. Either way talkPermitted ends
        // true.
        if (((CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE)).isTalkAllowed()) {
            talkPermitted = true;
            mosServer.sendRequest(MosRequestType.TALK_PERMIT_REQ);
        } else {
            grantTalkPermit();
        }
    }

    /**
     * Set talk permit 'flag' to false
     */
    public void resetTalkPermit() {
        // Needs no server, so the flag is cleared even when MosServer.getInstance would return
        // null.
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        talkPermitted = false;
    }

    /**
     * Handle End Call request
     */
    public void handleMosCallEndedEvent2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosCallEndedEvent() >> mosServer is null; Aborting!");
            return;
        }

        // Acknowledged as a success without any further check, like the floor request.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.END_CALL_ACK, result);
    }

    /**
     * Handle Channel switch request
     */
    public void handleMosChannelSwitchRequest2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosChannelSwitchRequest() >> mosServer is null; Aborting!");
            return;
        }

        // Acknowledged as a success without any further check.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.CHANNEL_SWITCH_REQUEST_ACK, result);
    }

    /**
     * Unlike most handlers, this sends a request rather than an ack and carries no result value.
     */
    public void handleMosFirstPacketReceived2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosFirstPacketReceived() >> mosServer is null; Aborting!");
            return;
        }

        mosServer.sendRequest(MosRequestType.FIRST_PACKET_RECEIVED_REQ);
    }

    /**
     * Floor status decides flag and requests. GRANTED sets the flag and requests a talk permit;
     * TAKEN only sets the flag; IDLE sends a talk-burst-end request if the flag was set, then
     * clears it. Any other status changes nothing. Example: GRANTED then IDLE sends
     * TALK_PERMIT_REQ and then TALK_BUSRT_END_REQ; a second IDLE in a row sends nothing, because
     * the flag is already false.
     */
    public void handleMosFloorStatusEvent2(FloorStatus floorStatus) {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosFloorStatusEvent() >> mosServer is null; Aborting!");
            return;
        }

        if (floorStatus == FloorStatus.ENUM_FLOOR_GRANTED) {
            talkPermitted = true;
            mosServer.sendRequest(MosRequestType.TALK_PERMIT_REQ);
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_TAKEN) {
            talkPermitted = true;
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_IDLE) {
            if (talkPermitted) {
                mosServer.sendRequest(MosRequestType.TALK_BUSRT_END_REQ);
            }
            talkPermitted = false;
        }
    }

    /**
     * Sets the flag without contacting the server; handleMosCallConnectedEvent2 calls it when talk
     * is not allowed.
     */
    public void grantTalkPermit() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        talkPermitted = true;
    }

    /**
     * Handle Network Round Trip request
     */
    public void handleMosNetworkRoundTrip2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosNetworkRoundTrip() >> mosServer is null; Aborting!");
            return;
        }

        // Acknowledged as a success without any further check.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.NETWORK_ROUND_TRIP_ACK, result);
    }

    /**
     * Outgoing call indication
     */
    public void handleMosOutgoingCallEvent2(final CallType callType, MosEventResult result) {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosOutgoingCallEvent() >> mosServer is null; Aborting!");
            return;
        }

        // A failed result is acknowledged at once, on the caller's thread, with that same result.
        // Group and private calls each get their own ack type; any other call type gets no ack,
        // and the flag is left unchanged.
        if (result != MosEventResult.MOS_EVENT_SUCCESS) {
            if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL) {
                mosServer.sendAck(AckMessageType.GROUP_CALL_ACK, result);
            } else if (callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
                mosServer.sendAck(AckMessageType.PRIVATE_CALL_ACK, result);
            }
            return;
        }

        // A successful call clears the flag before its delayed ack, so a later floor or connect
        // event must permit talk again.
        talkPermitted = false;

        // The ack is sent from a new thread so the ackDelay sleep does not block the caller, which
        // returns before the ack goes out.
        new Thread() {
            @Override
            public void run() {
                Thread.currentThread().setName("handleMosOutgoingCallEvent Thread");

                // When the CDE interface is present, both traversal listeners are set on it before
                // the delay.
                CdeInterface sessionState = (CdeInterface) AppInterfaceFactory.getInstance()
                        .getInterface(ServiceType.ENUM_CDE_INTERFACE);
                if (sessionState != null) {
                    sessionState.setListener(TraversalEvent.ENUM_CALLABLE_SCREEN_TRAVERSAL);
                    sessionState.setListener(TraversalEvent.ENUM_TAB_TRAVERSAL);
                }
                Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "Adding PW delay of" + MosServer.ackDelay + " msec before sending Source Acknowledgement ");
                // If the sleep is interrupted, the stack trace is printed and the ack is still
                // sent right away.
                try {
                    Thread.sleep(MosServer.ackDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Same call-type mapping as the failure path, but always with a success result.
                if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL) {
                    mosServer.sendAck(AckMessageType.GROUP_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
                } else if (callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
                    mosServer.sendAck(AckMessageType.PRIVATE_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
                }
            }
        }.start();
    }

    /**
     * Handle Release Floor request
     */
    public void handleMosReleaseFloorEvent2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosReleaseFloorEvent() >> mosServer is null; Aborting!");
            return;
        }

        // Acknowledged as a success without any further check.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.FLOOR_RELEASE_ACK, result);
    }

    /**
     * Handle Select First PTX Contact request
     */
    public void handleMosSelectFirstPtxContact2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosSelectFirstPtxContact() >> mosServer is null; Aborting!");
            return;
        }

        // Acknowledged as a success without any further check.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.SELECT_FIRST_PTX_CONTACT_ACK, result);
    }

    /**
     * Handle Send PTX Text request
     */
    public void handleMosSendPtxText2() {
        if (GlobalSettingsAgent.getInstance().getMode() != 1) return;

        MosServer mosServer = MosServer.getInstance();

        if (mosServer == null) {
            Logger2.log("com.telralor.bluetooth.MOSEventsResponseHandler", "----- handleMosSendPtxText() >> mosServer is null; Aborting!");
            return;
        }

        // Acknowledged as a success without any further check.
        MosEventResult result = MosEventResult.MOS_EVENT_SUCCESS;

        mosServer.sendAck(AckMessageType.SEND_PTX_TEXT_ACK, result);
    }

}
