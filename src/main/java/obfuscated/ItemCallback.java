package obfuscated;

/**
 * An entry held by a NamedItem, such as one ContactNumber of a phone book contact.
 */
public interface ItemCallback {
}
