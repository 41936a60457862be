/*
 * Keeps one pending one-shot timer per long id, and can cancel or re-arm it later. setAlarmOrTimer
 * first drops whatever is armed for the id. It then either posts an exact wake-up broadcast to
 * AlarmReceiver through AlarmManager or starts a DozeTimer, as the static inDoze flag decides.
 * Within this class only scheduleAlarm adds or restamps TimerEntry records, so timers started in
 * doze leave timerEntries unchanged. Each cancel method rebuilds the same per-id broadcast intent
 * so AlarmManager can match and drop the alarm it armed. init must run before methods that read
 * the context field, such as reschedule and cancelCdeAlarmForTimer.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that arms one alarm per timer id: an AlarmManager alarm outside doze, or a DozeTimer
 * in doze. timerEntries records each alarm's start time and duration so reschedule can
 * recompute what remains.
 */
public class AlarmScheduler {

    /**
     * Refilled from the context in scheduleAlarm each time an alarm is set; the cancel methods
     * fetch their own AlarmManager instead of reading this field.
     */
    public AlarmManager alarmManager = null;
    /**
     * Keyed by timer id. It stays null until the first addEntry and is set back to null by
     * clearAllEntries, so every reader checks for null first.
     */
    public ConcurrentHashMap<Long, TimerEntry> timerEntries = null;
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls through
     * getInstance share one object.
     */
    public static AlarmScheduler instance;

    public ArrayList<DozeTimer> pendingTimers = null;
    /**
     * Holds only the DozeTimer started by the latest doze-mode call; timers for an id are
     * cancelled through DozeTimer.cancelTimers, not through this field.
     */
    public DozeTimer activeTimer = null;
    /**
     * Static and shared by all callers. It picks between the AlarmManager path and the DozeTimer
     * path in setAlarmOrTimer, onCancelCdeAlarm and onAlarmElapsed, and decides how reschedule
     * treats nearly expired timers.
     */
    public static boolean inDoze;
    /**
     * Set only through init; cancelCdeAlarmForTimer, reschedule and the getBroadcast call in
     * cancelCdeAlarm read it instead of taking a context argument.
     */
    public Context context = null;


    public synchronized static AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    /*
    Schedules a CDE alarm, or a timer while the device is in doze.
     */
    public void setAlarmOrTimer(Context context,long interval,long timerId){

          try {
              Logger2.log("com.test.doze.AppAlarmMgr", "----Entering setAlarmorTimer ---" + timerId);
              Logger2.log("com.test.doze.AppAlarmMgr", "isDeviceInDoze?" + inDoze);
              // Both kinds are cancelled before arming, so a repeated call for the same id
              // replaces the earlier timer instead of leaving two pending, whichever mode armed
              // it.
              cancelCdeAlarmForTimer(timerId);
              DozeTimer.cancelTimers(timerId);

              if (!inDoze) {
                  /*
                   schedules cde alarm if device is not in doze.
                  */
                  scheduleAlarm(context,interval,timerId);
              } else {
                  /*
                   * Start a timer while the device is in doze
                   * */
                  activeTimer = new DozeTimer();
                  // This path adds no TimerEntry, so reschedule sees this timer only if an entry
                  // for the id already exists.
                  activeTimer.startTimer(timerId, interval);
              }
              Logger2.log("com.test.doze.AppAlarmMgr", "----Exiting setAlarmorTimer ---" + timerId);
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    public void scheduleAlarm(Context context,long interval,long timerId){
        PowerManager.WakeLock m_wakeLock = null;

        /*
         * Hold a wake lock while the alarm is being scheduled.
         * */

        context = (context == null) ? PocApplication.appContext : context;

        try {
            // A partial wake lock keeps the CPU running until the finally block releases it;
            // context has already fallen back to the application context if it was null.
            m_wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.test.doze.AppAlarmMgr");
             if(m_wakeLock!=null){
                 m_wakeLock.acquire();
                 Logger2.log("com.test.doze.AppAlarmMgr", "----wake lock accqired------");

             }
            // The timer id is appended to a fixed action, so each id gets its own PendingIntent
            // even though every request code is 0. For id 42 the action ends in 42, and a later
            // call for 42 matches and replaces that alarm through FLAG_CANCEL_CURRENT.
            String ACTION = new StringBuffer().append("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver").append(timerId).toString();

            if (context != null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction(ACTION);
                intent.putExtra("timer_id", timerId);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // From API 23, setExactAndAllowWhileIdle lets the alarm fire during doze; API 19
                // to 22 use setExact, and older releases use set, which was exact there. All three
                // count elapsed time since boot, so with interval 30000 the alarm fires 30 s after
                // this call even if the wall clock changes.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Logger2.log("com.test.doze.AppAlarmMgr", "Entering setAlarmForCDE called setExactAndAllowWhileIdle");
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + interval, pendingIntent);
                }
               Logger2.log("com.test.doze.AppAlarmMgr", "----Alarm Set for " + (interval / 1000) + " Successfully for" + timerId);

               // An existing entry gets only a new timestamp and keeps its stored duration.
               // reschedule updates the duration before it re-arms the alarm.
               if(timerEntries!=null){
                   if(timerEntries.containsKey(timerId)){
                       Logger2.log("com.test.doze.AppAlarmMgr", "---Timer hashmap data found updating current time stamp for:-"+timerId );
                       timerEntries.get(timerId).setTimestamp(SystemClock.elapsedRealtime());
                       Logger2.log("com.test.doze.AppAlarmMgr", "----Updated current time for the running timer Id------"+timerId);
                   }
                   else{
                       Logger2.log("com.test.doze.AppAlarmMgr", "---Timer hashmap data not found adding timer data for:-"+timerId);
                       TimerEntry timerEntry = new TimerEntry();
                       timerEntry.setTimerId(timerId);
                       timerEntry.setDuration(interval);
                       timerEntry.setTimestamp(SystemClock.elapsedRealtime());
                       addEntry(timerEntry);
                   }
               }
               else{
                   Logger2.log("com.test.doze.AppAlarmMgr", "---Timer hashmap is null so creating new one ---"+AlarmScheduler.getInstance().timerEntries+"adding Timer :-"+timerId );
                   // addEntry creates the map before storing this first entry.
                   TimerEntry timerEntry = new TimerEntry();
                   timerEntry.setTimerId(timerId);
                   timerEntry.setDuration(interval);
                   timerEntry.setTimestamp(SystemClock.elapsedRealtime());
                   addEntry(timerEntry);
               }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; the finally block still releases the wake lock.
            Logger2.log("com.test.doze.AppAlarmMgr", "----setAlarm------" + e.getMessage());
        } finally {
            // m_wakeLock stays null if creating it threw, and release is then skipped.
            if (m_wakeLock != null) {
                m_wakeLock.release();
            }
            Logger2.log("com.test.doze.AppAlarmMgr", "----wake lock released------");
        }
    }

    public void addEntry(TimerEntry timerEntry) {
        try {
            Logger2.log("com.test.doze.AppAlarmMgr", "Entering addEntryInHashmap");
            // The map is created on first use; put replaces any entry already stored for the same
            // id.
            if(timerEntries == null)
                timerEntries = new ConcurrentHashMap<>();
            this.timerEntries.put(timerEntry.getTimerId(), timerEntry);
            Logger2.log("com.test.doze.AppAlarmMgr", "Exiting addEntryInHashmap" +" + Added entery for timer Id in hashmap"+ timerEntry.getTimerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAlarmElapsed(long timerId) {
        try {
            Logger2.log("com.test.doze.AppAlarmMgr", "Entering clearHashmapEntry");
            // Dropping the record stops reschedule from re-arming this id; in doze any DozeTimer
            // for the id is cancelled too, while an AlarmManager alarm is left untouched.
            if(timerEntries!=null){
                timerEntries.remove(timerId);
            }
            if(inDoze) {
                DozeTimer.cancelTimers(timerId);
            }
            Logger2.log("com.test.doze.AppAlarmMgr", "Exiting clearHashmapEntry");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clearAllEntries() {
        if (timerEntries != null) {
            // onCancelCdeAlarm removes each key while this loop runs; the ConcurrentHashMap
            // key-set iterator allows that without throwing ConcurrentModificationException.
            for (Long key : timerEntries.keySet()) {

                 onCancelCdeAlarm(key);
            }
            // With the map gone, the next addEntry starts a new one.
            timerEntries = null;
        }
    }

    public void reschedule() {
        try {
            Logger2.log("com.test.doze.AppAlarmMgr", "-----checking for running alarms/timers :  --------" + (timerEntries != null ? timerEntries.size() : 0));

            if(timerEntries != null) {

                // Entries may be changed or removed during this loop, which ConcurrentHashMap
                // allows; cancelCdeAlarm below removes the current entry and setAlarmOrTimer can
                // restamp it.
                for (Map.Entry<Long, TimerEntry> entry : timerEntries.entrySet()) {
                    Logger2.log("com.test.doze.AppAlarmMgr", "Key = " + entry.getKey());
                    TimerEntry timeoutEvent = entry.getValue();

                    long timeEllapsed = timeoutEvent.getTimestamp();
                    long setValue = timeoutEvent.getDuration();

                    // Remaining time is duration minus time since the stamp. A duration of 60000
                    // stamped at 10000 and checked at 40000 gives 30000 elapsed and 30000 left.
                    long elapsedDuration = SystemClock.elapsedRealtime() - timeEllapsed;
                    long RemValueTimer = setValue - elapsedDuration;

                    Logger2.log("com.test.doze.AppAlarmMgr", "timerID" + timeoutEvent.getTimerId() + "timeellapsed" + timeEllapsed + "timdiff = " + RemValueTimer + "valRemiang =" + elapsedDuration);

                    // Within 500 ms, or already past, the timer counts as expired. In doze the
                    // alarm is cancelled, which also removes its entry, and ApiAgent is notified
                    // directly; outside doze the entry and alarm stay as they are and only a 5 s
                    // wake lock that releases itself is taken.
                    if (RemValueTimer <= 500) {
                        if (inDoze) {
                            cancelCdeAlarm(timeoutEvent.getTimerId());
                            ApiAgent.getOrCreateInstance().notifyOnAlarmTimerElapse(timeoutEvent.getTimerId());
                        } else {
                            ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TempWakelock").acquire(5000);
                        }
                    }

                    else { // Timer/Alarm is not expired then we need to update the value in timerentry List
                        Logger2.log("com.test.doze.AppAlarmMgr", "TimerID :" + timeoutEvent.getTimerId() + "setOrignalAlarmValue() :" + RemValueTimer);
                        // The stored duration becomes the remainder before re-arming. Outside
                        // doze, scheduleAlarm then finds the entry and restamps it to now, so in
                        // the example the next check measures 30000 from this moment.
                        timeoutEvent.setDuration(RemValueTimer);
                        setAlarmOrTimer(context,RemValueTimer,timeoutEvent.getTimerId());
                    }
                }
            }
        } catch(Exception e) {
            // An exception stops the loop, so entries after the failing one are not re-armed in
            // this pass.
            Logger2.log("com.test.doze.AppAlarmMgr", e.getMessage());
        }
    }

    public void onCancelCdeAlarm(long timerId) {
        try {

            Logger2.log("com.test.doze.AppAlarmMgr", "Entering onCancelCDEAlarm");
            // The record is removed first; then only the kind matching the current mode is
            // cancelled, the AlarmManager alarm outside doze or the DozeTimer in doze.
            if(timerEntries!=null){
                 timerEntries.remove(timerId);
            }
            if (!inDoze) {
                cancelCdeAlarm(timerId);
            }
            else {
                DozeTimer.cancelTimers(timerId);
            }
            Logger2.log("com.test.doze.AppAlarmMgr", "Exiting onCancelCDEAlarm");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void cancelCdeAlarm(long timerId) {
        try {
            Logger2.log("com.test.doze.AppAlarmMgr", "Entering cancelCDEAlarm");

            if(timerEntries!=null){
                timerEntries.remove(timerId);
            }
            // The intent repeats the action, receiver class and request code 0 used by
            // scheduleAlarm, so AlarmManager matches the armed alarm; the timer_id extra plays no
            // part in that match.
            String ACTION = new StringBuffer().append("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver")
                    .append(timerId).toString();
            Intent intent = new Intent(PocApplication.appContext, AlarmReceiver.class);
            intent.setAction(ACTION);
            intent.putExtra("timer_id", timerId);
            AlarmManager manager = (AlarmManager) PocApplication.appContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            manager.cancel(pendingIntent);
            Logger2.log("com.test.doze.AppAlarmMgr", "Exiting cancelCDEAlarm");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike cancelCdeAlarm, this leaves timerEntries alone, so a following scheduleAlarm
     * refreshes the existing entry. It relies on the context field set by init.
     */
    public void cancelCdeAlarmForTimer(long timerId) {
        try {
            Logger2.log("com.test.doze.AppAlarmMgr", "Entering cancelCDEAlarmOfTimerId");
            Intent intent = new Intent(context, AlarmReceiver.class);
            String ACTION = new StringBuffer().append("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver").append(timerId).toString();
            intent.setAction(ACTION);
            intent.putExtra("timer_id", timerId);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_CANCEL_CURRENT replaces the earlier PendingIntent object, but
            // AlarmManager.cancel matches alarms by intent equality, so the alarm armed for this
            // id is still removed.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            manager.cancel(pendingIntent);
            Logger2.log("com.test.doze.AppAlarmMgr", "Exiting cancelCDEAlarmOfTimerId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context rcontext) {
        synchronized(this) {
            context = rcontext;
        }
    }
}
