/*
 * Holds a broadcast's pending result open until finish() is called or until a timeout task,
 * scheduled 9000 ms after construction, runs.
 */
package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class BroadcastFinisher {
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final ScheduledFuture<?> timeoutFuture;
    public boolean finished = false;

    public BroadcastFinisher(Intent intent, BroadcastReceiver.PendingResult pendingResult, ScheduledExecutorService ses) {
        this.intent = intent;
        this.pendingResult = pendingResult;
        // The task receives this object and the intent, and finish cancels it so it does not run
        // after a normal finish.
        this.timeoutFuture = ses.schedule(new BroadcastTimeoutTask(this, intent),
                9000, TimeUnit.MILLISECONDS);
    }

    /**
     * This method is synchronized and guarded by finished, so the pending result is finished at
     * most once even with concurrent callers. cancel(false) does not interrupt a timeout task that
     * is already running.
     */
    public final synchronized void finish() {
        if (!this.finished) {
            this.pendingResult.finish();
            this.timeoutFuture.cancel(false);
            this.finished = true;
        }
    }
}
