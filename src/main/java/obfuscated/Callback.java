/*
 * Declares a one-method callback type whose onComplete takes no arguments and returns nothing.
 */
package obfuscated;

public interface Callback {
    public void onComplete();
}
