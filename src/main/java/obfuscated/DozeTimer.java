/*
 * A java.util.Timer that carries a numeric id and runs one delayed task, which reports that id to
 * ApiAgent when it fires. Each started timer adds itself to AlarmScheduler's shared pendingTimers
 * list and records its id, duration and elapsed-realtime start in AlarmScheduler's entries.
 * cancelTimers then uses that list to find and cancel every timer with a given id. A start runs in
 * this order: set the id, schedule the task, register in the list, then update the entry.
 */
package obfuscated;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DozeTimer extends Timer {
    /**
     * Task created by the latest startOneTimeTask call; null until then.
     */
    public TimerTask timerTask = null;
    public long timerId = 0;
    public static String TAG = "com.test.doze.DozeJavaTimer";

    /**
     * Cancels and removes every timer in the shared list whose id matches, so duplicates left by
     * repeated starts all go. Example: ids [5, 5, 7] and timerId 5: index 0 matches and is removed
     * twice in a row, then 7 is kept and the loop ends with [7]. Any exception is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void cancelTimers(long timerId) {

        try {
            Logger2.log(TAG, "----Entering cancelTimers---" + timerId);
            if (AlarmScheduler.getInstance().pendingTimers != null) {

                int timerIndex = 0;
                while (timerIndex < AlarmScheduler.getInstance().pendingTimers
                        .size()) {
                    if (AlarmScheduler.getInstance().pendingTimers
                            .get(timerIndex).getTimerId() == timerId) {
                        AlarmScheduler.getInstance().pendingTimers
                                .get(timerIndex).cancel();
                        AlarmScheduler.getInstance().pendingTimers
                                .remove(timerIndex);
                        Logger2.log(TAG,
                                "---- Canceled timer and cleared Arraylist for "
                                        + timerId);
                        // the next timer has moved into this index
                        continue;
                    }
                    timerIndex++;
                }
            }
            Logger2.log(TAG, "----Exiting cancelTimers---" + timerId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTimerId(long id) {
        timerId = id;
    }

    public long getTimerId() {
        return timerId;
    }

    /**
     * Stores the id on the timer itself before scheduling, because that is the value cancelTimers
     * compares; the task gets its own copy.
     */
    public void startTimer(long timerId, long duration) {

        setTimerId(timerId);
        startOneTimeTask(duration, timerId);
    }

    /**
     * Only delegates to Timer.cancel, which discards scheduled tasks and lets the timer thread
     * end; the timer stays in pendingTimers until cancelTimers removes it.
     */
    @Override
    public void cancel() {
        super.cancel();

    }

    /**
     * duration is a delay in milliseconds, as Timer.schedule takes it, so 40000 is logged as 40
     * seconds.
     */
    public final void startOneTimeTask(long duration, long timerId) {

        try {
            Logger2.log(TAG, "---Entering startOneTimeTask---" + timerId);
            timerTask = new ExpiryTimerTask();
            ((ExpiryTimerTask) timerTask).setTimerId(timerId);

            // Scheduled before any bookkeeping: if schedule throws, for example because this Timer
            // was already cancelled, the catch skips the list and entry updates.
            this.schedule(timerTask, duration);
            if (AlarmScheduler.getInstance().pendingTimers == null) {
                AlarmScheduler.getInstance().pendingTimers = new ArrayList();
            }

            // Registering here is what lets cancelTimers reach this timer by id; a timer started
            // twice is added twice.
            AlarmScheduler.getInstance().pendingTimers.add(this);

            /*
             * After scheduling the pending timer, the current time stamp (of the
             * alarm set) is stored in the alarm scheduler's timer map
             */
            Logger2.log(TAG,
                    "---Added timer in array Array lenght:----" + AlarmScheduler
                            .getInstance().pendingTimers.size());

            if (AlarmScheduler.getInstance().timerEntries != null) {
                if (AlarmScheduler.getInstance().timerEntries
                        .containsKey(timerId)) {
                    /*
                     * TimerId already exist in hashmap so we are adding value for current time stamp in the entry 
                     */
                    Logger2.log(TAG,
                            "---Timer hashmap data found updating current time stamp for:-"
                                    + timerId);
                    // For a known id only the start time is refreshed; the stored duration keeps
                    // its earlier value even if this call passed a different one.
                    AlarmScheduler.getInstance().timerEntries.get(timerId)
                            .setTimestamp(SystemClock.elapsedRealtime());
                } else {

                    Logger2.log(TAG,
                            "---Timer hashmap data not found adding timer data for:-"
                                    + timerId);
                    // Elapsed realtime keeps counting during deep sleep, so the timestamp stays
                    // comparable after the device dozes.
                    TimerEntry alarmEntry = new TimerEntry();
                    alarmEntry.setTimerId(timerId);
                    alarmEntry.setDuration(duration);
                    alarmEntry.setTimestamp(SystemClock.elapsedRealtime());

                    AlarmScheduler.getInstance().addEntry(alarmEntry);

                }
            } else {
                /*
                 * There is no timer map yet, so there is no data for this Timer Id.
                 * We are creating TimerEntry data and pass that to the alarm scheduler to store it.
                 */

                Logger2.log(TAG,
                        "---Timer hashmap is null so creating new one ---"
                                + AlarmScheduler.getInstance().timerEntries
                                + "adding Timer :-" + timerId);
                TimerEntry alarmEntry = new TimerEntry();
                alarmEntry.setTimerId(timerId);
                alarmEntry.setDuration(duration);
                alarmEntry.setTimestamp(SystemClock.elapsedRealtime());

                AlarmScheduler.getInstance().addEntry(alarmEntry);
            }
            Logger2.log(TAG, "---- started java timer for time------"
                    + (duration / 1000) + " Timer id is" + timerId);
            Logger2.log(TAG, "---Exiting startOneTimeTask---" + timerId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inner task bound to its enclosing DozeTimer; it keeps its own copy of the id.
     */
    public class ExpiryTimerTask extends TimerTask {
        public long timerId = 0;

        public void setTimerId(long id) {
            timerId = id;
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread, not on the caller's thread.
            Logger2.log(TAG, "----Expired java timer for" + timerId);
            ApiAgent.getOrCreateInstance().notifyOnAlarmTimerElapse(timerId);

        }
    }

}
