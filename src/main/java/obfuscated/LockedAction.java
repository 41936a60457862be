package obfuscated;

/**
 * An action that must be guarded by a lock. This simplifies the setup and
 * teardown logic for acquiring locks. To use, override
 * {@link LockedAction#execute()}, which will run once the lock is acquired.
 */
public abstract class LockedAction {
	public final lb owner;

	/**
	 * Initializes a new instance of the {@link LockedAction LockedAction} class.
	 *
	 * @param owner The state the action belongs to; the action only runs while the lockable object is in it.
	 */
	public LockedAction(final lb owner) {
		this.owner = owner;
	}

	/**
	 * Executes the action on an object if and only if that object has the same owner.
	 *
	 * @param lockable The lockable object on which to run the action.
	 */
	public final void runIfCurrent(final mb lockable) {
		// The lock covers both the owner check and execute, and finally releases it even if
		// execute throws.
		mb.l(lockable).lock();
		try {
			// Compared by reference. When the owner differs, the action is skipped silently and
			// the lock is still released.
			if(mb.o(lockable) != this.owner) {
				return;
			}

			execute();
		} finally {
			mb.l(lockable).unlock();
		}
	}

	/**
	 * Overridden to describe what to run.
	 */
	public abstract void execute();
}
