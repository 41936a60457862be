package obfuscated;

/**
 * The entries held by a NamedItem (the phone numbers of a phone book contact), in the order added.
 */
public class CallbackList extends ListenerCollection<ItemCallback> {
}
