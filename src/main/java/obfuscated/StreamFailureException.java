package obfuscated;

import java.io.IOException;

/**
 * An IOException subtype that carries a detail message and no cause.
 */
public
class StreamFailureException extends IOException {

    /**
     * Creates a new StreamFailureException with a detail message.
     * @param s the detail message
     */
    public StreamFailureException(String s) {
        super(s);
    }
}
