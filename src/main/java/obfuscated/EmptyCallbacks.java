/*
 * Concrete ApiCallbacks that declares nothing, so instances use only what the interface itself
 * provides.
 */
package obfuscated;

public class EmptyCallbacks implements ApiCallbacks {
}
