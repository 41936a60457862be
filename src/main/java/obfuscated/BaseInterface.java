package obfuscated;

/**
 * Something known by a display name and an id (a group member: its name and number).
 */
public interface BaseInterface {
    String getName();

    String getId();
}
