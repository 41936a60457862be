package obfuscated;

import androidx.lifecycle.Lifecycle;

/**
 * A provider of a session.
 */
public interface SessionProvider2 {
    /**
     * Returns the current session as a Lifecycle.
     */
    Lifecycle getSession();
}
