package obfuscated;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * A result delivered later. A caller waits with a timeout, cancels, or receives it by callback or
 * status listener.
 */
public abstract class PendingResult<R extends Result> {

    public abstract Integer getPriority();

    public abstract void addStatusListener(StatusListener statusListener);

    public abstract R await(long time, TimeUnit timeUnit);

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract void setResultCallback(ResultCallback<? super R> resultCallback);

    public interface StatusListener {
        void onStatus(Status status);
    }
}
