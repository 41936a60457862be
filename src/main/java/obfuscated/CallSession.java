package obfuscated;

/**
 * The call a PttEventListener.onCallEvent reports on. The event carries the call's status and data
 * itself; no caller reads anything from the session.
 */
public class CallSession {
}
