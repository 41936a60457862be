package obfuscated;

/**
 * Requests the app sends to the MOS Bluetooth accessory through MosServer.sendRequest.
 */
public enum MosRequestType {
    TALK_PERMIT_REQ,
    FIRST_PACKET_RECEIVED_REQ,
    TALK_BUSRT_END_REQ
}
