package obfuscated;

/**
 * <code> ToneTaskExecutor </code> Abstract executor for runnable tasks; subclasses implement
 * submit and isRunning.
 */
public abstract class ToneTaskExecutor {
    /**
     * Threading is left to subclasses; submit and isRunning define the contract.
     */
    public abstract void submit(Runnable task);
    public abstract boolean isRunning();
}
