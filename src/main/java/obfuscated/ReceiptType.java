package obfuscated;

/**
 * The receipt a data message asks for, mapped one to one from the engine's
 * KN_DATA_MSG_RECEIPT_TYPE.
 */
public enum ReceiptType {
    DATA_MSG_RECEIPT_INVALID,
    DATA_MSG_RECEIPT_NONE,
    DATA_MSG_RECEIPT_DELIVERED,
    DATA_MSG_RECEIPT_READ,
    DATA_MSG_RECEIPT_DELIVERED_READ,
    DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE,
    DATA_MSG_RECEIPT_MAX;
}
