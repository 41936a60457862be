// Replacement for Couchbase Lite 1.x (not served by any registry): a replication's settings and status; no Sync Gateway is reached, so it moves no data.
package com.couchbase.lite.replicator;

import com.couchbase.lite.Database;
import com.couchbase.lite.auth.BasicAuthenticator;
import com.couchbase.lite.util.Log;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Replication {
    /** Seconds between heartbeats of a continuous replication's change feed. */
    public static final int DEFAULT_HEARTBEAT = 300;
    private static int lastSessionID = 0;

    public enum ReplicationStatus {
        REPLICATION_STOPPED, REPLICATION_OFFLINE, REPLICATION_IDLE, REPLICATION_ACTIVE
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final Replication source;
        private final Throwable error;

        ChangeEvent(Replication source, Throwable error) {
            this.source = source;
            this.error = error;
        }

        public Replication getSource() {
            return source;
        }

        public Throwable getError() {
            return error;
        }
    }

    private final Database db;
    private final URL remote;
    private final boolean pull;
    private final String sessionID;
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private boolean continuous;
    private List<String> channels;
    private List<String> docIds;
    private String filter;
    private BasicAuthenticator authenticator;
    private ReplicationStatus status = ReplicationStatus.REPLICATION_STOPPED;
    private boolean running;
    private boolean online = true;

    public Replication(Database db, URL remote, boolean pull) {
        this.db = db;
        this.remote = remote;
        this.pull = pull;
        synchronized (Replication.class) {
            this.sessionID = String.format("repl%03d", ++lastSessionID);
        }
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setDocIds(List<String> docIds) {
        this.docIds = docIds;
    }

    /** Names a filter registered with Database.setFilter. */
    public void setFilter(String filterName) {
        this.filter = filterName;
    }

    public void setAuthenticator(BasicAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized ReplicationStatus getStatus() {
        return status;
    }

    /** Changes found: none, as nothing is fetched from or sent to the remote. */
    public int getChangesCount() {
        return 0;
    }

    /** Changes transferred: none, as nothing is fetched from or sent to the remote. */
    public int getCompletedChangesCount() {
        return 0;
    }

    /**
     * Runs: active, then, with nothing to transfer, idle when continuous or stopped when one-shot.
     * Started while offline it waits offline.
     */
    public void start() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
        }
        Log.v("Sync", this + " start");
        if (!online) {
            setStatus(ReplicationStatus.REPLICATION_OFFLINE);
            return;
        }
        setStatus(ReplicationStatus.REPLICATION_ACTIVE);
        finishPass();
    }

    public void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        Log.v("Sync", this + " stop");
        setStatus(ReplicationStatus.REPLICATION_STOPPED);
    }

    public void goOffline() {
        synchronized (this) {
            online = false;
            if (!running) {
                return;
            }
        }
        setStatus(ReplicationStatus.REPLICATION_OFFLINE);
    }

    public void goOnline() {
        synchronized (this) {
            online = true;
            if (!running) {
                return;
            }
        }
        setStatus(ReplicationStatus.REPLICATION_ACTIVE);
        finishPass();
    }

    /** The end of a pass with no changes: a one-shot replication stops, a continuous one waits idle. */
    private void finishPass() {
        if (!continuous) {
            synchronized (this) {
                running = false;
            }
            setStatus(ReplicationStatus.REPLICATION_STOPPED);
        } else {
            setStatus(ReplicationStatus.REPLICATION_IDLE);
        }
    }

    private void setStatus(ReplicationStatus newStatus) {
        synchronized (this) {
            status = newStatus;
        }
        ChangeEvent event = new ChangeEvent(this, null);
        for (ChangeListener listener : changeListeners) {
            listener.changed(event);
        }
    }

    @Override
    public String toString() {
        return "Replication{" + remote + ", " + (pull ? "pull" : "push") + " " + db + ", " + sessionID
                + (continuous ? ", continuous" : "") + (channels != null ? ", channels " + channels : "")
                + (docIds != null ? ", docIds " + docIds : "") + (filter != null ? ", filter " + filter : "")
                + (authenticator != null ? ", user " + authenticator.getUsername() : "") + ", " + status + "}";
    }
}
