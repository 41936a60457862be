package obfuscated;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * Completes a task source from the status of a pending result.
 *
 * @see TaskResultCallback#a(Status)
 */
public final class TaskResultCallback implements j9.a {
	public final j9 pendingResult;
	public final uq taskSource;
	public final le.a successConverter;
	public final le.b failureConverter;

	/**
	 * Initializes a new instance of the
	 * {@link TaskResultCallback TaskResultCallback} class.
	 * 
	 * @param pendingResult
	 *            The pending result.
	 * @param taskSource
	 *            The task source.
	 * @param successConverter
	 *            The success converter.
	 * @param failureConverter
	 *            The failure converter.
	 */
	public TaskResultCallback(final j9 pendingResult,
			final uq taskSource,
			final le.a successConverter,
			final le.b failureConverter) {
		this.pendingResult = pendingResult;
		this.taskSource = taskSource;
		this.successConverter = successConverter;
		this.failureConverter = failureConverter;
	}

	@Override
	public final void a(final Status status) {
		// On success the result is read with a zero timeout, so this call never waits. The result
		// is then converted and set on the task source.
		if (status.i()) {
			o9 result = pendingResult.c(0L, TimeUnit.MILLISECONDS);
			this.taskSource.c(this.successConverter.a(result));
			return;
		}

		// On failure the status goes through failureConverter, and the task source is completed
		// with that value instead.
		this.taskSource.b(this.failureConverter.a(status));
	}
}
