package obfuscated;

/**
 * The transport interface (ServiceType.ENUM_TRANSPORT_INTERFACE): carries the app's notifications
 * and its acknowledgements of accessory events to the accessory.
 */
public interface AccessoryTransport {
    void sendRequest2(PocNotificationType request);

    void sendAck2(AccessoryEvent event, AccessoryEventStatus status);
}
