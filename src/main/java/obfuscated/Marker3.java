/*
 * Declares an empty marker interface with no members.
 */
package obfuscated;

public interface Marker3 {}
