/*
 * Generic pool contract: acquire hands out an instance, and release takes one back and reports
 * success.
 */
package obfuscated;

public interface ObjectPool<T> {
    T acquire();

    boolean release(T instance);
}
