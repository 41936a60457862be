/*
 * Exception that carries a messaging error string as its message.
 */
package obfuscated;

import java.util.Locale;

public final class MessagingException extends Exception {

    public MessagingException(String str) {
        super(str);
        if (str == null) {
            return;
        }
        // The message is lowercased with the US locale. Every case, listed or not, reaches the
        // same break, so the constructor keeps only the message passed to super.
        String lowerCase = str.toLowerCase(Locale.US);
        switch (lowerCase) {
            case "service_not_available":
            case "toomanymessages":
            case "invalid_parameters":
            case "messagetoobig":
            case "missing_to":
            default:
                break;
        }
    }
}
