/*
 * Unchecked exception with no members beyond those of RuntimeException.
 */
package obfuscated;

public class AppRuntimeException extends RuntimeException {
}
