/*
 * Abstracts reading the current time in milliseconds behind one method.
 */
package obfuscated;

public interface Clock {
   long getCurrentMillis();
}
