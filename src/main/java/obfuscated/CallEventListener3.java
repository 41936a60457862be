package obfuscated;

/**
 * The <code>CallEventListener3</code> listens to call state changes.
 * 
 */
public interface CallEventListener3 extends Marker3 {
	/**
	 * Called upon error.
	 * 
	 * @param session
	 *            The session that has encountered the error.
	 */
	void onError(SessionProvider2 session);

	/**
	 * Called upon disconnection.
	 * 
	 * @param session
	 *            The session that has been disconnected.
	 */
	void onDisconnected(SessionProvider2 session);

	/**
	 * Called upon connection.
	 * 
	 * @param session
	 *            The session that has been connected.
	 */
	void onConnected(SessionProvider2 session);

	/**
	 * Called when the state changed.
	 * 
	 * @param session
	 *            The session whose state has changed.
	 */
	void onStateChanged(SessionProvider2 session);

	/**
	 * Called upon end of call.
	 * 
	 * @param session
	 *            The session that has ended.
	 */
	void onCallEnded(SessionProvider2 session);

	/**
	 * Called upon update in the session information.
	 * 
	 * @param session
	 *            The session that has been updated.
	 */
	void onUpdate(SessionProvider2 session);
}
