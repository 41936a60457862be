package obfuscated;

/**
 * The keys under which AppInterfaceFactory hands out the services doing each kind of work.
 */
public enum ServiceType {
    ENUM_CDE_INTERFACE,
    ENUM_CALLS_INTERFACE,
    ENUM_GROUPS_INTERFACE,
    ENUM_CONTACTS_INTERFACE,
    ENUM_FAVORITES_INTERFACE,
    ENUM_CBLITE_INTERFACE,
    ENUM_GEOLOCATION_INTERFACE,
    ENUM_CBAUTH_INTERFACE,
    ENUM_TRANSPORT_INTERFACE,
    ENUM_CAMERA_INTERFACE
}
