package obfuscated;

/**
 * Status of the PTT service as PttEventListener.onServiceStatus reports it; no caller names a
 * particular status yet.
 */
public enum ServiceStatus {
}
