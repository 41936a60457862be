package obfuscated;

/**
 * A named entry: its name, its label (the phone book contact id) and the entries it holds.
 */
public interface ItemContract {
    String getName();

    String getLabel();

    MemberCollection getCallbacks();
}
