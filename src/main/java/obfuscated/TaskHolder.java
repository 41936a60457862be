/*
 * Exposes a Boolean ClientHandle and a PendingResult2 through getters; no code in this class
 * assigns either field.
 */
package obfuscated;

public final class TaskHolder {
    private ClientHandle<Boolean> booleanTask;

    private PendingResult2<?> pendingTask;

    public final ClientHandle<Boolean> getBooleanTask() {
        return booleanTask;
    }

    public final PendingResult2<?> getPendingTask() {
        return pendingTask;
    }
}
