package obfuscated;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Removes a {@link BasePendingResult} from its owner's collection when called.
 */
public final class PendingResultCleaner implements pc {
	public final mc owner;

	/**
	 * Initializes a new instance of the {@link PendingResultCleaner
	 * PendingResultCleaner} class
	 *
	 * @param owner The object that will have the result removed from it.
	 */
	public PendingResultCleaner(final mc owner) {
		this.owner = owner;
	}

	@Override
	public final void a(final BasePendingResult<?> result) {
		// Removes the given result from the owner's collection; the result itself is left
		// unchanged.
		this.owner.a.remove(result);
	}
}
