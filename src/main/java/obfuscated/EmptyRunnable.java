/*
 * Runnable whose run method does nothing at all.
 */
package obfuscated;

public final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
