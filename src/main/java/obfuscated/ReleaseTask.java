package obfuscated;

/**
 * Notifies the owner's listener, if one is set, while holding the owner's lock.
 */
public final class ReleaseTask implements Runnable {

    public final ExecutorTaskListener owner;

    public ReleaseTask(ExecutorTaskListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {

        // The listener is read twice; holding the lock keeps the null check and the call paired.
        synchronized (ExecutorTaskListener.getLock(this.owner)) {

            if (null != ExecutorTaskListener.getListener(this.owner)) {
                ExecutorTaskListener.getListener(this.owner).onTaskReleased();
            }

        }
    }

}
