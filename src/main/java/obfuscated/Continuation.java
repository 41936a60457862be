/*
 * Maps a completed Task to a new value, and then may throw any Exception.
 */
package obfuscated;

import com.google.android.gms.tasks.Task;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
