package obfuscated;

/**
 * A base class with a single callback that takes no parameters.
 */
public abstract class SimpleCallback {

    /**
     * Does nothing by default.
     */
    public void onEvent() {
    }

}
