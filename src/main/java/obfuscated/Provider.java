/*
 * Generic supplier whose get returns a value of type T on demand.
 */
package obfuscated;

public interface Provider<T> {
    T get();
}
