package obfuscated;

/**
 * The UI hub under the name some callers use: getInstance gives the UIController singleton.
 */
public class InterfaceFactory {

    public static UIController getInstance() {
        return UIController.getInstance();
    }
}
