package obfuscated;

/**
 * Checks of the phone numbers (MDNs) the user or another app gives for a PTT call or contact.
 */
public class NumberValidator {
    /** Shortest and longest number in digits (E.164 allows at most 15). */
    public static final int MIN_DIGITS = 10;
    public static final int MAX_DIGITS = 15;

    /** The count of digits is within MIN_DIGITS..MAX_DIGITS. */
    public static boolean isValidLength(String number) {
        if (number == null) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < number.length(); i++) {
            if (Character.isDigit(number.charAt(i))) {
                digits++;
            }
        }
        return digits >= MIN_DIGITS && digits <= MAX_DIGITS;
    }

    /** Only digits and the separators of a written number; a '+' only in front. */
    public static boolean hasValidCharacters(String number) {
        if (number == null || number.length() == 0) {
            return false;
        }
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            boolean separator = c == ' ' || c == '-' || c == '(' || c == ')' || c == '.';
            if (!Character.isDigit(c) && !separator && !(c == '+' && i == 0)) {
                return false;
            }
        }
        return true;
    }

    /** A number already stripped of separators: digits only. */
    public static boolean isValidNumber(String number) {
        return number != null && number.matches("[0-9]+");
    }

    /** A number the PTT service can call: the length of a subscriber number. */
    public static boolean isSupportedNumber(String number) {
        return isValidNumber(number) && isValidLength(number);
    }
}
