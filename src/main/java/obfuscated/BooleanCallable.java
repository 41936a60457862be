/*
 * A callback with no arguments that returns a boolean result.
 */
package obfuscated;

public interface BooleanCallable {
    boolean call();
}
