package obfuscated;

/**
 * One armed alarm or doze timer as AlarmScheduler tracks it: its id, its duration in ms and the
 * elapsed-realtime stamp of when it was (re)armed.
 */
public class TimerEntry {
    public long timerId;
    public long duration;
    public long timestamp;

    public long getTimerId() {
        return timerId;
    }

    public void setTimerId(long timerId) {
        this.timerId = timerId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
