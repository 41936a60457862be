/*
 * Callback that receives a single value of type T through doIt.
 */
package obfuscated;

public interface ValueCallback2<T> {
    void doIt(T value);
}
