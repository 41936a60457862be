/*
 * Supplies a Session to callers through its single method, getSession.
 */
package obfuscated;

public interface SessionProvider {
	Session getSession();
}
