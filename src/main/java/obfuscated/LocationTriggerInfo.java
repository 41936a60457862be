/*
 * Mutable holder for one location trigger: its id, a start timestamp, a duration and an active
 * flag, each exposed through a plain getter and setter with no checks.
 */
package obfuscated;

import com.kn.jni.KN_LOCATION_TRIGGER_IDS;

public class LocationTriggerInfo {

    public KN_LOCATION_TRIGGER_IDS triggerId;
    public long timestamp;
    public boolean active;
    public long duration;

    public LocationTriggerInfo(){
        // A new instance starts with KN_LOCATION_TRIGGER_MAX as its id rather than null, with zero
        // timestamp and duration, and inactive.
        triggerId = KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_MAX;
        timestamp = 0;
        active = false;
        duration = 0;
    }

    public long getDuration() {
        return duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public KN_LOCATION_TRIGGER_IDS getTriggerId() {
        return triggerId;
    }

    public boolean isActive() {
        return active;
    }

    public void onStateReset(boolean immediate) {

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTriggerId(KN_LOCATION_TRIGGER_IDS triggerId) {
        this.triggerId = triggerId;
    }
}
