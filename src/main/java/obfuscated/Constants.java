/*
 * Final class that declares no members, only the default constructor.
 */
package obfuscated;

public final class Constants {
}
