package obfuscated;

/**
 * Receives the platform agent's numbered events (network up 6, down 7, battery 41, ...) with
 * their data. ApiAgent holds one, set by setCallback; AppVersionInfo's eventListener is it.
 */
public interface DataStore {

    void onReceiveEvent(int id, long data);
}
