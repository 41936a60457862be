package obfuscated;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingTracker {
    /**
     * Weak keys let unreachable results drop out without explicit removal. The synchronized
     * wrapper guards single calls, not iteration.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());
    public final Map<ClientHandle<?>, Boolean> pendingClients = Collections.synchronizedMap(new WeakHashMap());

    public final void track(BasePendingResult<? extends Result> basePendingResult, boolean alwaysCancel) {
        this.pendingResults.put(basePendingResult, Boolean.valueOf(alwaysCancel));
        basePendingResult.b(new PendingCompletionCallback(this, basePendingResult));
    }

    public final void cancelPending(boolean isTimeoutPending, Status status) {
        Map resultsCopy;
        Map clientsCopy;
        // Snapshots are taken under each map's lock and the callbacks run outside it. Callbacks
        // can then change the maps without ConcurrentModificationException.
        synchronized (this.pendingResults) {
            resultsCopy = new HashMap(this.pendingResults);
        }
        synchronized (this.pendingClients) {
            clientsCopy = new HashMap(this.pendingClients);
        }
        for (Map.Entry entry : (Set<Map.Entry>) resultsCopy.entrySet()) {
            // true cancels every entry. false cancels only entries tracked with alwaysCancel set.
            if (isTimeoutPending || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).p(status);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) clientsCopy.entrySet()) {
            if (isTimeoutPending || ((Boolean) entry.getValue()).booleanValue()) {
                ((ClientHandle) entry.getKey()).onFailure(new ApiException(status));
            }
        }
    }

    public final boolean hasPending() {
        return (this.pendingResults.isEmpty() && this.pendingClients.isEmpty()) ? false : true;
    }

    public final void cancelUnforced() {
        cancelPending(false, StatusCodes.CANCELED);
    }

    public final void cancelAll() {
        cancelPending(true, Statuses.CANCELED);
    }
}
