/*
 * isBlank returns true for null, empty or whitespace-only strings, for example "  ".
 */
package obfuscated;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern VARIABLE_HOLDER_PATTERN = Pattern.compile("\\$\\{(.*?)\\}");

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
