package obfuscated;

/**
 * Receiver of alerts; AlertQueue queues each one it is given.
 */
public interface AlertSink {
    void enqueue(ActiveAlert item);
}
