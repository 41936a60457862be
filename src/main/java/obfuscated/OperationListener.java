package obfuscated;

/**
 * The operation listener the app hands to UIController (setOperationListener) when it registers
 * its web view callbacks at start-up.
 */
public class OperationListener {
    public OperationListener() {
    }
}
