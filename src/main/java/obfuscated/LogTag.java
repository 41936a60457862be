/*
 * Validates a log tag. The prefix must be non-null and at most 23 characters, so a 24-character
 * prefix is rejected. The one-argument form passes a null suffix.
 */
package obfuscated;

import com.google.android.gms.common.internal.Preconditions;

public final class LogTag {

    public LogTag(String prefix, String suffix) {

        Preconditions.checkNotNull(prefix, "log tag cannot be null");
        Preconditions.checkArgument(
                prefix.length() <= 23,
                "tag \"%s\" is longer than the %d character maximum",
                prefix,
                23);

        if (suffix != null && suffix.length() <= 0) {
        }
    }

    public LogTag(String prefix) {
        this(prefix, null);
    }

}
