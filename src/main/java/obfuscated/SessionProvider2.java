package obfuscated;

/**
 * A provider of a session.
 */
public interface SessionProvider2 {
    /**
     * Returns the current session as a Responses object.
     */
    Responses getSession();
}
