/*
 * Turns a KN_Location_ConfigInfo into location listener registrations and timers, and reports
 * fired triggers back to the CDE interface as generic-API JSON. setLocationConfigInfo2 resets all
 * state, records which triggers are enabled and whether emergency or non-emergency values apply.
 * validateTrigger2 and processTriggers2 then route each trigger: travelled distance goes to a
 * distance listener, periodic reports to a repeating wait-then-GPS-window cycle, battery low to an
 * immediate threshold check, and the rest into pendingTriggers, which resetGpsTimer works through
 * under a GPS timeout. Timeouts use java.util.Timer on Android 6.0 and later unless
 * BuildFlags.useAlarmScheduler is set; otherwise they use alarms under ids 679917 (periodic wait),
 * 679918 (queue GPS timeout) and 679919 (periodic GPS window). Delivery runs on one background
 * HandlerThread, where message 1 flushes the whole queue and message 2 sends one entry, and most
 * fields are static or shared by caller, Timer and handler threads.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_LOCATION_METADATA_IDS;
import com.kn.jni.KN_LOCATION_TRIGGER_IDS;
import com.kn.jni.KN_Location_ConfigInfo;
import com.kn.jni.KN_Location_ConfigParams;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationPublisher {
	
	/**
	 * Listener shared by the triggers that wait in pendingTriggers. It is created on first
	 * registration and has its updates removed when the queue is flushed; resetConfiguration2
	 * drops it so the next registration builds a new one.
	 */
	public static LocationPlugin otherTriggersWz = null;
	/**
	 * Listener for the travelled-distance trigger. resetConfiguration2 and
	 * deRegisterForTravelledDistance2 only remove its updates and never release it, so
	 * registerForTravelledDistance2 reuses the same object.
	 */
	public static LocationPlugin travelDistanceWz = null;

	/**
	 * Background thread whose looper runs triggerHandler, so every delivery to the CDE interface
	 * is serialized on one thread.
	 */
	public HandlerThread triggerThread = null;
	public Handler triggerHandler;

	/**
	 * Triggers waiting to be reported, in arrival order. Caller threads, Timer threads and the
	 * handler thread all touch it. Single Vector calls lock the vector themselves, and the lookup
	 * and flush loops wrap themselves in synchronized (pendingTriggers) so the list stays stable
	 * while they iterate.
	 */
	public static Vector<LocationTriggerInfo> pendingTriggers = new Vector<LocationTriggerInfo>();

	/**
	 * Active periodicity, GPS timeout, travel distance and battery threshold, copied from
	 * activeConfig for the current state by setLocationConfigInfo2 and onEmergencyStateChange.
	 * Periodicity and GPS timeout are in seconds and are multiplied by 1000 before scheduling.
	 */
	public static long periodicityVal = 0;
	public static long gpsTimeoutVal = 0;
	public static long travelDistanceVal = 0;
	/**
	 * Set by getPeriodicAlarmTime: the seconds to wait before the location window of each periodic
	 * cycle opens.
	 */
	public static long periodicAlarmVal = 0;
	public static long batteryLevelVal = 0;
	/**
	 * Seconds the periodic location window stays open before the report is sent. A value of 0
	 * means the report is sent as soon as the periodic wait ends.
	 */
	public long gpsTimeoutAlarmVal = 0;
	/**
	 * Built by setLocationConfigInfo2 and set to null by resetConfiguration2. While it is null,
	 * validateTrigger2 ignores every trigger and onEmergencyStateChange does nothing.
	 */
	public static LocationConfig activeConfig = null;
	/**
	 * Set when resetGpsTimer starts a timeout for the head of pendingTriggers, and cleared by
	 * stopGpsTimeoutTimer. While it is set, registerForLocationReporting2 leaves the running
	 * timeout alone.
	 */
	public boolean gpsTimerRunning = false;
	/**
	 * Set after a battery-low trigger is sent, so later checks below the threshold do not send it
	 * again.
	 */
	public static boolean batteryTriggerSent = false;
	/**
	 * Listener for the first periodic report after configuration. getPeriodicLocationData reads it
	 * once and then drops the reference.
	 */
	public static LocationPlugin initialPeriodicWz = null;
	/**
	 * Listener for regular periodic reports, registered by registerForPeriodicLoc when a periodic
	 * location window opens.
	 */
	public LocationPlugin apiAgentWz = null;

	/**
	 * The Timer/TimerTask pairs are used only on API 23 and later when
	 * BuildFlags.useAlarmScheduler is false; in every other case the same timeouts go through
	 * ApiAgent.setAlarmForCDE. The pairs cover the periodic wait, the queue GPS timeout and the
	 * periodic GPS window.
	 */
	public Timer periodicTimer = null;
	public TimerTask periodicTask = null;
	public Timer gpsTimeoutTimer = null;
	public TimerTask gpsTimeoutTask = null;
	public Timer periodicGpsTimeoutTimer = null;
	public TimerTask periodicGpsTimeoutTask = null;
	/**
	 * Set by validateTrigger2 when it accepts the initial periodic trigger. Cleared by
	 * getPeriodicLocationData once it serves that first report from initialPeriodicWz.
	 */
	public boolean initialPeriodicPending = false;
	/**
	 * Listener behind startOdlUpdates and getOdlInfo, created on the first start.
	 */
	public LocationPlugin odlWz = null;

	/**
	 * Creates a struct of supported location reporting DIG API's arguments
	 * 
	 * @return String separated by ';'
	 */
	public static String getSupportedLocationData() {

		// Stays null if anything fails, because resp is assigned only after all parts are
		// computed.
		String resp = null;
		try {
			// 1st argument for supported triggers..
			long mSupportedTriggers = 0;
			// Each supported trigger sets the bit at its id's value; an id with value 3, for
			// example, adds 1L << 3 = 8. The long shift keeps ids up to 63 inside the mask.
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_LOGIN
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_GROUP_CALL
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_PRIVATE_CALL
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_GROUP_CALL
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_PRIVATE_CALL
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_OPERATIONAL_STATUS_MESSAGE_CHANGE
				.swigValue();
			mSupportedTriggers |= 1L << KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW
				.swigValue();

			// 2nd Argument for metadata..
			long mMetaData = 0;
			// Same bit layout for the metadata fields the client can report.
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METADATA_ALTITUDE
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METADATA_ACCURACY
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METADATA_GPS_TIMESTAMP
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METDATA_BATTERY_PERCENTAGE
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METDATA_VERTICAL_ACCURACY
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METDATA_LOC_DIST_FRM_LAST_LOC
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METDATA_HOR_DIRECTION
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METDATA_HOR_VELOCITY
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METADATA_LATITUDE
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METADATA_LONGITUDE
				.swigValue();
			mMetaData |= 1L << KN_LOCATION_METADATA_IDS.KN_LOC_METDATA_DELTA_DIST_VELOCITY
				.swigValue();
			
			// 3rd Argument for default battery level..
			int mDefBatteryLevel = getDefaultBatteryLevel();

			// Five fields joined by ';': trigger mask, metadata mask, default battery level, then
			// two fixed values of 10. With masks 6 and 3 and a level of 15 the result reads
			// 6;3;15;10;10.
			resp = Long.toString(mSupportedTriggers) + ';'
				+ Long.toString(mMetaData) + ';' + mDefBatteryLevel + ";"
				+ 10 + ";" + 10;

		} catch (Exception e) {
			e.getMessage();
		}

		Logger2
			.log("com.fenmezo.platform.LocationReporting",
				"Supported Location Data :" + resp);
		return resp;

	}
	
	/**
	 * Helper method to get the default battery level.
	 * 
	 * @return batterylevel as integer
	 */
	public static int getDefaultBatteryLevel() {

		// Fallback returned when the platform value cannot be read by reflection.
		int mDefBatteryLevel = 10;
		try {

			// Reads the platform's internal low-battery warning level in two steps: the reflected
			// static field holds a resource id, and the integer resource behind that id holds the
			// level.
			Class<?> fieldClass = Class.forName("com.android.internal.R$integer");
			Field lowWarLvl = fieldClass.getDeclaredField("config_lowBatteryWarningLevel");
			lowWarLvl.setAccessible(true);

			// getInt(null) is allowed because the field is static, so no instance is needed.
			int resourceId = lowWarLvl.getInt(null);
			mDefBatteryLevel = PocApplication.appContext.getResources().getInteger(
				resourceId);
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting getDefaultBatteryLevel---"
						+ mDefBatteryLevel);

		} catch (ClassNotFoundException | NoSuchFieldException
			| IllegalAccessException e) {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in getDefaultBatteryLevel---");
		}
		return mDefBatteryLevel;
	}
	
	/**
	 * Starts the background-priority HandlerThread before building the handler, because
	 * createTriggersHandler needs the thread's looper. HandlerThread.getLooper waits until the
	 * started thread has created that looper.
	 */
	public LocationPublisher() {
		Context context = PocApplication.appContext;
		triggerThread = new HandlerThread("trigger_events_thread",
			android.os.Process.THREAD_PRIORITY_BACKGROUND);
		triggerThread.start();
		createTriggersHandler();
	}

	/**
	 * Holder idiom: the JVM creates the single instance when this class is first initialized, so
	 * the thread and handler are set up once, on the first getInstance call.
	 */
	public static class InstanceHolder {
		public static final LocationPublisher instance = new LocationPublisher();

		public static LocationPublisher getInstance() {
			return InstanceHolder.instance;
		}
	}

	/**
	 * Queues the message on the trigger thread; if no handler exists, the message is dropped
	 * without notice.
	 */
	public void sendTriggerMessage(Message mesg) {
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering sendTriggerMsg()---");
			if (triggerHandler != null) {
				triggerHandler.sendMessage(mesg);
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting sendTriggerMsg()---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception while sendTriggerMsg()---" + e.getMessage());
		}
	}

	/**
	 * Messages run on the trigger thread, so the two delivery paths below never overlap each
	 * other. Unknown codes fall through to the default Handler behaviour.
	 */
	public final void createTriggersHandler() {

		Looper origLooper = triggerThread.getLooper();
		triggerHandler = new Handler(origLooper) {
			@Override
			public void handleMessage(Message msg) {

				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						" --- mPltTriggersHandler --- msg.what :-"
							+ msg.what);

				// 1: deliver all pending triggers, 2: deliver a single trigger
				switch (msg.what) {

					case 1: {
						forwardTriggersToCde(LocationPublisher.this);
					}
						break;
					case 2: {
						// obj carries the same LocationTriggerInfo that processTriggerToCde
						// queued, so triggerToCde can find it again by id and timestamp.
						LocationTriggerInfo trigger = (LocationTriggerInfo) msg.obj;
						forwardTriggerToCde(LocationPublisher.this, trigger);
					}
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		};
	}

	/**
	 * Passes a generic API request to the CDE interface.
	 */
	public final void setGenericApi(JSONObject jObj) {
		// Looks up the CDE interface on every call. If it is not registered the request is
		// dropped, and any exception is only logged.
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering in setGenericAPI()---");
			CdeInterface iCde = (CdeInterface) AppInterfaceFactory
				.getInstance().getInterface(
					ServiceType.ENUM_CDE_INTERFACE);
			if (iCde != null) {
				iCde.readScheduler(jObj);
			}

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting in setGenericAPI()---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in setGenericAPI()---" + e.getMessage());
		}
	}

	/**
	 * Asks the engine for the location it last reported, as generic data: one string array whose
	 * three values ("argumenData"[0].value) are latitude, longitude and fix time in milliseconds.
	 * Null when no CDE interface is registered or the request fails.
	 */
	public JSONObject getLocationMetaData() {
		// Request shape follows the generic API format used throughout this class: apiId,
		// argCount, one argType per argument and one argData object per argument.
		JSONObject metaData = null;
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("apiId",
				KN_GENERIC_API_ID.KN_GENERIC_API_ID_LOC_META_DATA.swigValue());
			jObj.put("argCount", 1);
			JSONArray jArgTypeArray = new JSONArray();
			// Argument type 3 is a string array; its length is the number of strings asked for.
			jArgTypeArray.put(3);
			jObj.put("argType", jArgTypeArray);
			JSONArray jArgDataArray = new JSONArray();
			JSONObject jArgDataObject = new JSONObject();
			jArgDataObject.put("length", 3);
			jArgDataArray.put(jArgDataObject);
			jObj.put("argData", jArgDataArray);
			CdeInterface iCde = (CdeInterface) AppInterfaceFactory
				.getInstance().getInterface(
					ServiceType.ENUM_CDE_INTERFACE);
			if (iCde != null) {
				metaData = iCde.getCDEGenericAPI(jObj, false);
			}
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in getLocationMetaData()---" + e.getMessage());
		}
		return metaData;
	}

	/**
	 * Replaces the whole location configuration, and the order matters. The reset flag is raised
	 * first so processTriggerToCde drops triggers while the old listeners, timers and queue are
	 * torn down; it is lowered before the new triggers are validated. Trigger criteria of 0 or
	 * less leave the fresh configuration with no triggers enabled.
	 */
	public void setLocationConfigInfo2(KN_Location_ConfigInfo configInfo) {
		try {
			GlobalSettingsAgent.getInstance()
				.setLocationResetInProgress(true);
			// Tears down using the old activeConfig, so it must run before activeConfig is
			// replaced below.
			resetConfiguration2();
			// When a publish is flagged in progress, waits 2500 ms on the calling thread before
			// building the new configuration.
			if (GlobalSettingsAgent.getInstance()
				.locationPublishInProgress) {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"As location publish is in process, made thread to sleep for 2.5 sec");
				Thread.sleep(2500);
			} else {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"Location publish is not in process");
			}
			KN_Location_ConfigParams emrConfig = configInfo
				.getEmerConfig();
			KN_Location_ConfigParams nonEmrConfig = configInfo
				.getNonEmerConfig();

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering setLocationConfigInfo---");
			activeConfig = new LocationConfig();
			activeConfig.setEnabledByDefault(activeConfig
				.isEnabledByDefault());

			long kn_LocationTriggerCriterias = configInfo
				.getTriggerCriterias();
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---setLocationConfigInfo() trigger enabled rcvd from CDE---"
						+ kn_LocationTriggerCriterias);
			if (kn_LocationTriggerCriterias > 0) {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---setLocationConfigInfo() trigger enabled rcvd from CDE---"
							+ kn_LocationTriggerCriterias);
				boolean emerApplicable = false;
				// Any non-zero applicability value counts as applicable. Emergency parameters are
				// copied only in that case; otherwise the config keeps its defaults.
				if (emrConfig.getIsApplicable() != 0) {
					emerApplicable = true;
				}
				activeConfig
					.setEmergencyApplicable(emerApplicable);

				if (emerApplicable) {

					activeConfig.setEmergTravelledDistance(emrConfig
						.getTravelledDistance());
					activeConfig.setEmergMaxGpsTimeout(emrConfig
						.getMaxGpsTimeout());
					activeConfig
						.setEmergMaxStaleness(emrConfig
							.getMaxStalenessTime());
					activeConfig
						.setEmergLowBatteryPercentage(emrConfig
							.getLowBatteryPercentage());
					activeConfig
						.setEmergPeriodicInterval(emrConfig
							.getPeriodicIntvl());
				}

				boolean nonEmrApplicable = false;
				if (nonEmrConfig.getIsApplicable() != 0) {
					nonEmrApplicable = true;
				}
				activeConfig
					.setNonEmergApplicable(nonEmrApplicable);

				if (nonEmrApplicable) {
					activeConfig
						.setNonEmergPeriodicInterval(nonEmrConfig
							.getPeriodicIntvl());
					activeConfig
						.setNonEmergTravelledDistance(nonEmrConfig
							.getTravelledDistance());
					activeConfig
						.setNonEmergMaxGpsTimeout(nonEmrConfig
							.getMaxGpsTimeout());
					activeConfig
						.setNonEmergMaxStaleness(nonEmrConfig
							.getMaxStalenessTime());
					activeConfig
						.setNonEmergLowBatteryPercentage(nonEmrConfig
							.getLowBatteryPercentage());
				}

				// Each check tests one bit: shifting right by the id's value moves that bit to the
				// lowest place, and % 2 reads it. With criteria 5 (binary 101) and an id value of
				// 2, (5 >> 2) % 2 = 1, so that trigger is enabled; for value 1, (5 >> 1) % 2 = 0.
				// The earlier positive check keeps % 2 from yielding -1.
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT
					.swigValue()) % 2) == 1) {
					activeConfig.setPeriodicReportEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_LOGIN
					.swigValue()) % 2) == 1) {
					activeConfig.setInitialLoginEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE
					.swigValue()) % 2) == 1) {
					activeConfig.setTravelledDistanceEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_GROUP_CALL
					.swigValue()) % 2) == 1) {
					activeConfig.setNonEmergGroupCallEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_PRIVATE_CALL
					.swigValue()) % 2) == 1) {
					activeConfig.setNonEmergPrivateCallEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED
					.swigValue()) % 2) == 1) {
					activeConfig.setEmergActivatedEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED
					.swigValue()) % 2) == 1) {
					activeConfig.setEmergClearedEnabled(true);

				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_GROUP_CALL
					.swigValue()) % 2) == 1) {
					activeConfig.setEmergGroupCallEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_PRIVATE_CALL
					.swigValue()) % 2) == 1) {
					activeConfig.setEmergPrivateCallEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_OPERATIONAL_STATUS_MESSAGE_CHANGE
					.swigValue()) % 2) == 1) {
					activeConfig.setOperationalStatusEnabled(true);
				}
				if (((kn_LocationTriggerCriterias >> KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW
					.swigValue()) % 2) == 1) {
					activeConfig.setBatteryLowEnabled(true);
				}

				// Emergency values are used only when the client is in emergency and the emergency
				// config is ready. Otherwise non-emergency values are used if that config is
				// ready. If neither is ready, the previous values of these static fields stay.
				if (EmrgCallsManager.emrgState
					&& activeConfig.isEmergConfigReady()) {
					periodicityVal = activeConfig
						.getEmergPeriodicity();
					gpsTimeoutVal = activeConfig
						.getEmergGpsTimeout();
					travelDistanceVal = activeConfig
						.getEmergDistance();
					batteryLevelVal = activeConfig
						.getEmergBatteryLevel();

				} else if (activeConfig.isNonEmergConfigReady()) {
					periodicityVal = activeConfig
						.getNonEmergPeriodicity();
					gpsTimeoutVal = activeConfig
						.getNonEmergGpsTimeout();
					travelDistanceVal = activeConfig
						.getNonEmergDistance();
					batteryLevelVal = activeConfig
						.getNonEmergBatteryLevel();

				}

				// Lowered before validation so that triggers the new registrations later report
				// are not dropped by processTriggerToCde.
				GlobalSettingsAgent.getInstance()
					.setLocationResetInProgress(false);
				// Only login, initial periodic and travelled distance are validated here; the
				// other triggers are validated when validateTrigger2 is called for them.
				validateTrigger2(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_LOGIN);
				validateTrigger2(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_PERIODIC);
				validateTrigger2(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE);
			} else {
				GlobalSettingsAgent.getInstance()
					.setLocationResetInProgress(false);
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---setLocationConfigInfo:: Case:triggers disabled ---");
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting setLocationConfigInfo---"
						+ "mGpsTimeoutVal"
						+ gpsTimeoutVal);
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Excpetion while setLocationConfigInfo()---"
						+ e.getMessage());
		}
	}

	/**
	 * Method to register for initial periodic location updates
	 */
	public final void registerForInitialPeriodic() {
		try {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"--Entering in registerForInitialPeriodic--" + initialPeriodicWz);
			// The first use creates the listener and asks for an initial fix; later calls restart
			// updates on the kept listener.
			if (initialPeriodicWz == null) {
				initialPeriodicWz = new LocationPlugin(
					LocationPlugin.LocationTrigger.INSTANCE_INITIAL_PERIODIC);
				initialPeriodicWz.requestInitialLocationUpdate();
			} else 
				initialPeriodicWz.startLocationUpdates(0);
			
			
			// The default is written back into the shared field, so later cycles also see 60
			// seconds.
			if (gpsTimeoutVal == 0)
				// 1min to be default if nothing is configured.
				gpsTimeoutVal = 60;

			// Scheduling runs on a short-lived thread so the caller does not wait for it. Timeout
			// values are in seconds, hence the * 1000; the default 60 gives 60000 ms. The Timer
			// path ends in onGpsTimeOutAlarmExpiry through PeriodicGpsTimeoutTask. The alarm path
			// uses id 679919, the same id that cancelPeriodicGpsTimeoutTimer cancels.
			new Thread() {
				public void run() {
					Thread.currentThread()
						.setName("Thrd-init_peri_gps_Timeout");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& !BuildFlags.useAlarmScheduler) {
						startPeriodicGpsTimeoutTimer(gpsTimeoutVal * 1000);
					} else {
						ApiAgent
								.getOrCreateInstance()
								.setAlarmForCDE(
										gpsTimeoutVal * 1000,
										679919L);
					}
				}
			}.start();

			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"--Exiting registerForInitialPeriodic--");
		} catch (Exception e) {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"Exception in registerForInitialPeriodic :" + e.getMessage());
		}
	}

	/**
	 * Turns a trigger id into a LocationTriggerInfo and hands it to processTriggers2. It does so
	 * only if a configuration exists, the configuration for the current emergency state is
	 * applicable, and that trigger's enable flag is set. The info's duration is the GPS timeout of
	 * the current state, which resetGpsTimer later uses as the fix window.
	 */
	public void validateTrigger2(KN_LOCATION_TRIGGER_IDS triggerID) {
		try {
			LocationTriggerInfo locTriggerInfo = new LocationTriggerInfo();
			if (activeConfig == null) {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---Location config is null, cant process triggers---");
				return;
			}
			if (EmrgCallsManager.emrgState
				&& (!activeConfig.emergencyApplicable)) {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---Emrg config is not applicable so returning---");
				return;
			} else if (!EmrgCallsManager.emrgState
				&& !activeConfig.nonEmergencyApplicable) {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---Client is not in Emrg and non emrg config is not applicable so returning---");
				return;
			} else
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---Entering validateTrigger() for trigger type :"
							+ triggerID.swigValue());
			// Cases are the ids' numeric values. Each case assigns the id only when its flag is
			// on. The initial periodic case shares the periodic-report flag and also marks
			// initialPeriodicPending.
			switch (triggerID.swigValue()) {
				case 0:
					if (activeConfig.isPeriodicReportEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT);
					}
					break;

				case 1:
					if (activeConfig.isInitialLoginEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_LOGIN);
					}
					break;

				case 12:
					if (activeConfig.isPeriodicReportEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_PERIODIC);
						initialPeriodicPending = true;
					}
					break;

				case 2:
					if (activeConfig.isTravelledDistanceEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE);
					}
					break;

				case 3:
					if (activeConfig.isNonEmergGroupCallEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_GROUP_CALL);
					}
					break;

				case 4:
					if (activeConfig.isNonEmergPrivateCallEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_PRIVATE_CALL);
					}
					break;

				case 5:
					if (activeConfig.isEmergActivatedEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED);
					}
					break;

				case 6:
					if (activeConfig.isEmergClearedEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED);
					}
					break;

				case 7:
					if (activeConfig.isEmergGroupCallEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_GROUP_CALL);
					}
					break;

				case 8:
					if (activeConfig.isEmergPrivateCallEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_PRIVATE_CALL);
					}
					break;

				case 9:
					if (activeConfig.isOperationalStatusEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_OPERATIONAL_STATUS_MESSAGE_CHANGE);
					}
					break;

				case 10:
					if (activeConfig.isBatteryLowEnabled()) {
						locTriggerInfo
							.setTriggerId(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW);
					}
					break;

				default:
					break;
			}

			// Continues only when the id differs from KN_LOCATION_TRIGGER_MAX, a value that none
			// of the cases above assigns.
			if (locTriggerInfo.getTriggerId().swigValue() != KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_MAX
				.swigValue()) {
				locTriggerInfo.setTimestamp(System.currentTimeMillis());
				// New infos start inactive; resetGpsTimer marks a queued info active when its
				// timeout starts.
				locTriggerInfo.setActive(false);

				if (EmrgCallsManager.emrgState) {
					locTriggerInfo.setDuration(activeConfig
						.getEmergGpsTimeout());
					locTriggerInfo.onStateReset(true);
				} else {
					locTriggerInfo.setDuration(activeConfig
						.getNonEmergGpsTimeout());
					locTriggerInfo.onStateReset(false);

				}

				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"---Calling processTriggers() for trigger type :"
							+ locTriggerInfo.getTriggerId());
				processTriggers2(locTriggerInfo);
			}

		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in validateTrigger() for trigger type :"
						+ e.getMessage());
		}
	}

	/**
	 * Queues a fired trigger and posts message 2, so triggerToCde sends it on the trigger thread.
	 * If an entry with the same id is already in pendingTriggers, it is reused instead of adding a
	 * duplicate, and its original timestamp is kept. Otherwise a new entry stamped with the
	 * current time is appended.
	 */
	public void processTriggerToCde(KN_LOCATION_TRIGGER_IDS eNum) {
		try {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering ProcessTriggerToCDE()---" + eNum);

			// While a location reset is in progress no triggers are pushed.
			if (GlobalSettingsAgent.getInstance()
				.isLocationResetInProgress()) {

				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"ProcessTriggerToCDE()==> Not Triggering since Location reset in-progress. Reset flag is: "
							+ GlobalSettingsAgent
								.getInstance()
								.isLocationResetInProgress());
			} else {
				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"ProcessTriggerToCDE()==>Triggering since Location reset done. Reset flag is: "
							+ GlobalSettingsAgent
								.getInstance()
								.isLocationResetInProgress());

				Message sendTriggerMsg = new Message();
				LocationTriggerInfo arrayOfTriggers = null;

				Logger2
					.log("com.fenmezo.platform.LocationReporting",
						"arrayOfTriggers size : " + pendingTriggers.size());
				if (pendingTriggers.size() > 0) {
					// The loop holds the vector's lock, so adds or clears from other threads
					// cannot change the list while it runs.
					synchronized (pendingTriggers) {
					for (LocationTriggerInfo item : pendingTriggers) {
						// Only the first entry with this id is used; enum constants are compared
						// by reference.
						if (item.getTriggerId() == eNum) {
							Logger2
								.log("com.fenmezo.platform.LocationReporting",
									"As type matched, so setting the existed TriggerInfo");
							arrayOfTriggers = item;
							break;
						}
					}
					}
				}
				if (arrayOfTriggers == null) {
					Logger2
						.log("com.fenmezo.platform.LocationReporting",
							"As TriggerInfo is null, creating new with type and time stamp.");

					arrayOfTriggers = new LocationTriggerInfo();

					arrayOfTriggers.setTimestamp(System.currentTimeMillis());
					arrayOfTriggers.setTriggerId(eNum);

					pendingTriggers.add(arrayOfTriggers);
				}
				// Message 2 makes the handler deliver only this entry and remove it from the
				// queue.
				sendTriggerMsg.what = 2;
				sendTriggerMsg.obj = arrayOfTriggers;
				sendTriggerMessage(sendTriggerMsg);
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting ProcessTriggerToCDE()---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in ProcessTriggerToCDE()---");
		}
	}

	/**
	 * This method starts timer
	 */
	public final void startGpsTimeoutTimer(long durationInMillisec) {
		// Creates a new one-shot Timer on each call and leaves any earlier Timer as it is;
		// stopGpsTimeoutTimer is what cancels the stored one. On expiry, GpsTimeoutTask runs
		// resetGpsTimer on the Timer's own thread.
		try {

			gpsTimeoutTimer = new Timer();
			gpsTimeoutTask = new GpsTimeoutTask();
			gpsTimeoutTimer.schedule(gpsTimeoutTask, durationInMillisec);
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"-----startGPSTimeoutTimer scheduled for :- "
						+ durationInMillisec);
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in startGPSTimeoutTimer()---");
		}
	}

	/**
	 * This method gets called when timer reaches its timeout duration
	 */
	public class GpsTimeoutTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so resetGpsTimer can run at the same time as code on the
			// trigger thread or on callers.
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"--- On GPSTimeoutTask Expired calling resetGPSTimer()() ---");
			resetGpsTimer();
		}
	}

	/**
	 * Cancels the queue GPS timeout under id 679918 with the same mechanism split that
	 * resetGpsTimer uses to start it. That is a Timer on API 23+ without the alarm scheduler,
	 * AlarmScheduler plus DozeTimer with it, and AlarmManager below API 23. Clearing
	 * gpsTimerRunning first lets the next registration start a fresh timeout.
	 */
	public final void stopGpsTimeoutTimer() {

		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering stopGPSTimeoutTimer---");
			gpsTimerRunning = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (BuildFlags.useAlarmScheduler) {
					AlarmScheduler
						.getInstance()
						.cancelCdeAlarm(
							679918L);
					DozeTimer.cancelTimers(679918L);
				} else {
					if(gpsTimeoutTimer != null) {
						gpsTimeoutTimer.cancel();
						gpsTimeoutTimer = null;
					}
					if(gpsTimeoutTask != null) {
					gpsTimeoutTask.cancel();
						gpsTimeoutTask = null;
					}
				}
			} else {
				// AlarmManager.cancel matches by intent action and target component, so the action
				// is rebuilt as the fixed prefix followed by 679918.
				StringBuffer sb = new StringBuffer(
					"com.pelvatix.pushtotalkplus.action.cde_alarm_receiver")
					.append(679918L);
				AlarmManager alarmManager = (AlarmManager) PocApplication.appContext
					.getSystemService(android.content.Context.ALARM_SERVICE);
				Intent cdeIntent = new Intent(PocApplication.appContext,
					AlarmReceiver.class);

				cdeIntent.setAction(sb.toString());
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
					PocApplication.appContext, 0, cdeIntent, 0);
				alarmManager.cancel(pendingIntent);
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting stopGPSTimeoutTimer---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exception in stopGPSTimeoutTimer :" + e.getMessage());
		}
	}

	/**
	 * Starts the waiting part of a periodic cycle. getPeriodicAlarmTime runs on the calling thread
	 * and also sets gpsTimeoutAlarmVal, which onPeriodicTimerExpiry2 reads when the wait ends. A
	 * result of 0 or less starts nothing, so a cycle that reaches this point with periodicity 0 is
	 * not rescheduled.
	 */
	public final void startPeriodicAlarm2() {
		try {
			final long periodicityFinal = getPeriodicAlarmTime();
			if (periodicityFinal <= 0) {
				Logger2
					.log(
						"com.fenmezo.platform.LocationReporting",
						"---Not starting periodic location alarm as value is zero or less---");
			} else {
				new Thread() {
					public void run() {
						Thread.currentThread()
							.setName("Thread-startPeriodicAlarm");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& !BuildFlags.useAlarmScheduler) {
							startPeriodicTimer2(periodicityFinal * 1000); // API 23 above
						} else {
							ApiAgent
								.getOrCreateInstance()
								.setAlarmForCDE(
									periodicityFinal * 1000,
									679917L);
						}
					}
				}.start();
			}
		} catch (Exception e) {
			Logger2
				.log(
					"com.fenmezo.platform.LocationReporting",
					"---Exception in startPeriodicAlarm()---" + e.getMessage());
		}
	}

	/**
	 * This method determines alarm interval
	 * 
	 * @return the periodic alarm interval
	 */
	public final long getPeriodicAlarmTime() {
		// Splits the configured periodicity into a wait and a GPS window that add up to the
		// periodicity whenever it is above 60 seconds. Periodicity 300 with timeout 90 gives a
		// wait of 210 and a window of 90. Periodicity 100 with timeout 120 gives a wait of 40 and
		// a window of 60, and a timeout of 0 also falls back to a 60-second window.
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering getPeriodicAlarmTime---");

			// Periods of 60 seconds or less get no separate window. Location updates start right
			// now, and the report is sent as soon as the wait ends. Periodicity 30 gives a wait of
			// 30 and a window of 0; periodicity 0 returns 0, so no alarm is started.
			if (periodicityVal <= 60) {
				periodicAlarmVal = periodicityVal;
				if (periodicAlarmVal > 0) {
					registerForPeriodicLoc();
				}
				gpsTimeoutAlarmVal = 0;
			} else {
				// When the timeout is unset or covers the whole period, the window is fixed at 60
				// seconds so some wait remains; periodicity 61 leaves a 1-second wait.
				if (gpsTimeoutVal == 0
					|| (periodicityVal <= gpsTimeoutVal)) {
					periodicAlarmVal = periodicityVal - 60;
					gpsTimeoutAlarmVal = 60;

				} else {
					// normal case.
					periodicAlarmVal = periodicityVal - gpsTimeoutVal;
					gpsTimeoutAlarmVal = gpsTimeoutVal;
				}
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting frm getPeriodicAlarmTime PeriodicityAlarmVal ---"
						+ periodicAlarmVal);
		} catch (Exception e) {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exception in getPeriodicAlarmTime :" + e.getMessage());
		}
		return periodicAlarmVal;
	}

	/**
	 * Routes a validated trigger. Distance, initial periodic and periodic report start their own
	 * listener or cycle and are not queued. Battery low is checked against the threshold at once.
	 * Every other trigger is queued and waits for a fix under the GPS timeout.
	 */
	public void processTriggers2(LocationTriggerInfo triggerInfo) {

		try {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering processTriggers()---");

			if (triggerInfo.getTriggerId() == KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE) {
				registerForTravelledDistance2();
			} else if (triggerInfo.getTriggerId() == KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_INITIAL_PERIODIC) {
				registerForInitialPeriodic();
			} else if (triggerInfo.getTriggerId() == KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT) {
				startPeriodicAlarm2();
			} else if (triggerInfo.getTriggerId() == KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW) {
				// Battery low fires at or below batteryLevelVal: a level of 15 with threshold 15
				// sends it, a level of 16 does not. batteryTriggerSent then blocks repeats until
				// something clears it.
				if (ApiAgent.getOrCreateInstance().getBatteryLevelSafe() <= batteryLevelVal) {
					if (!batteryTriggerSent) {
						processTriggerToCde(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW);
						batteryTriggerSent = true;
					}
				}
			}
			else {
				// Queued before registering, so resetGpsTimer sees this entry when it starts the
				// timeout.
				pendingTriggers.add(triggerInfo);
				registerForLocationReporting2();
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting processTriggers()---");

		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception while processTriggers()---" + e.getMessage());
		}

	}
	
	/**
	 * End of a periodic GPS window: queues the periodic report, then starts the next wait, which
	 * chains the cycle.
	 */
	public void onGpsTimeOutAlarmExpiry() {
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering onGPSTimeOutAlarmExpiry()---");

			processTriggerToCde(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT);

			startPeriodicAlarm2();

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting onGPSTimeOutAlarmExpiry()---");

		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in onGPSTimeOutAlarmExpiry()---");
		}
	}

	/**
	 * End of the waiting part of a periodic cycle. With no window, the report is sent at once and
	 * the next wait starts. Otherwise location updates start and the window timer is set, and its
	 * expiry in onGpsTimeOutAlarmExpiry sends the report. With a wait of 210 and a window of 90,
	 * the report goes out 300 seconds after the cycle began.
	 */
	public void onPeriodicTimerExpiry2() {

		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering onPeriodicTimerExpiry mGpsTimeoutAlarmVal ---"
						+ gpsTimeoutAlarmVal);
			if (gpsTimeoutAlarmVal == 0) {
				processTriggerToCde(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT);
				startPeriodicAlarm2();
			} else {
				// Registration and scheduling run on a new thread so that the caller returns at
				// once.
				new Thread() {
					public void run() {
						Thread.currentThread()
							.setName("Thread-Peri_gps_Timeout");
						registerForPeriodicLoc();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& !BuildFlags.useAlarmScheduler) {
							startPeriodicGpsTimeoutTimer(gpsTimeoutAlarmVal * 1000);
						} else {
							ApiAgent
								.getOrCreateInstance()
								.setAlarmForCDE(
									gpsTimeoutAlarmVal * 1000,
									679919L);
						}
					}
				}.start();

			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting onPeriodicTimerExpiry---");
		} catch (Exception e) {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exception in onPeriodicTimerExpiry :" + e.getMessage());
		}
	}
	
	/**
	 * Fired by periodicTimer on its Timer thread.
	 */
	public class PeriodicTimerTask extends TimerTask {
		@Override
		public void run() {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"--- On PeriodicTask Expired calling onPeriodicTimerExpiry() ---");
			onPeriodicTimerExpiry2();
		}
	}

	/**
	 * Schedules the periodic timer.
	 * 
	 * @param durationInMillisec delay before the timer fires
	 */
	public final void startPeriodicTimer2(long durationInMillisec) {
		try {

			// Only one periodic Timer is kept: the previous one is cancelled before its
			// replacement is scheduled.
			if (periodicTimer != null) {
				periodicTimer.cancel();
			}
			periodicTimer = new Timer();
			periodicTask = new PeriodicTimerTask();
			periodicTimer.schedule(periodicTask, durationInMillisec);
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"-----startPeriodicTimer scheduled for :- "
						+ durationInMillisec);

		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in startPeriodicTimer()---");

		}
	}

	/**
	 * Starts or restarts the listener for queued triggers, and starts a GPS timeout for the head
	 * of the queue unless one is already running.
	 */
	public final void registerForLocationReporting2() {
		try {

			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Entering registerForLocationReporting()---"
					+ otherTriggersWz + "isGPSTimerRunning?"
					+ gpsTimerRunning);
			if (otherTriggersWz == null) {
				otherTriggersWz = new LocationPlugin(
					LocationPlugin.LocationTrigger.INSTANCE_LOCATION_REPORTING);
				otherTriggersWz.requestInitialLocationUpdate();
			} else 
				otherTriggersWz.startLocationUpdates(0);
			

			if (!gpsTimerRunning)
				resetGpsTimer();

			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exiting registerForLocationReporting()---");

		} catch (Exception e) {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exception in registerForLocationReporting()---");
		}
	}

	/**
	 * Works through pendingTriggers under a GPS timeout. When no timer is running, it marks the
	 * head entry active and waits for its duration. When called while running, as GpsTimeoutTask
	 * does on expiry, it reports the active entry and either moves to the next entry or, if none
	 * is left, stops location updates and the timer. An empty queue only stops the timer.
	 */
	public void resetGpsTimer() {

		long firstTriggerTime = 0;
		long secondTriggerTime = 0;
		long timeDif = 0;
		LocationTriggerInfo item = null;
		LocationTriggerInfo itemNext = null;
		int apiVersion = Build.VERSION.SDK_INT;
		Logger2
			.log("com.fenmezo.platform.LocationReporting",
				"Entering resetGPSTimer");
		try {
			if (pendingTriggers.size() > 0) {
				if (gpsTimerRunning) {
					for (int i = 0; i < pendingTriggers.size(); i++) {
						item = pendingTriggers.get(i);
						if (item.isActive()) {// finished previous time out..and
										// about to start next..

							if (pendingTriggers.size() > 1)// more than one
															// trigger queued
							{
								itemNext = pendingTriggers.get(i + 1); // getting
																		// next
																		// value
																		// from
																		// array
																		// list
								firstTriggerTime = pendingTriggers.get(i).getTimestamp();
								secondTriggerTime = pendingTriggers
									.get(i + 1).getTimestamp();

								// The next entry's timeout is the gap between the two trigger
								// timestamps in milliseconds. Entries stamped 1000 and 4000 give a
								// 3000 ms timer; the active entry is reported and activation moves
								// to the next one. A gap of 500 ms or less treats both as one
								// event: both are reported and the timer stops. If the next entry
								// is older, nothing happens on this pass.
								if (secondTriggerTime >= firstTriggerTime) // difference
																			// between
																			// two
																			// trigger
																			// time
								{
									timeDif = secondTriggerTime
										- firstTriggerTime;
									if (timeDif > 500)// If difference is >500
														// pass the 0th index
														// trigger to CDE
									{
										Logger2
											.log(
												"com.fenmezo.platform.LocationReporting",
												"GPS timeout timer is running setting alarm for next trigger timeout diff :"
													+ timeDif / 1000
													+ "secs");
										if (apiVersion >= Build.VERSION_CODES.M
											&& !BuildFlags.useAlarmScheduler) {

											startGpsTimeoutTimer(timeDif);// Android
																			// 6.+
										} else {

											ApiAgent
												.getOrCreateInstance()
												.setAlarmForCDE(
													timeDif,
													679918L);

										}
										// Activation moves before the report so that the next
										// expiry finds the next entry as the active one.
										item.setActive(false);
										itemNext.setActive(true);
										processTriggerToCde(item.getTriggerId());
										break;
									} else {
										Logger2
											.log(
												"com.fenmezo.platform.LocationReporting",
												"---Array list size is 2,time diff is less than 500millisec, pass both triggers to CDE---");
										processTriggerToCde(item.getTriggerId());
										processTriggerToCde(itemNext.getTriggerId());
										stopGpsTimeoutTimer();
									}
								}
							} else {
								Logger2
									.log(
										"com.fenmezo.platform.LocationReporting",
										"---Array list size is 1,pass 0th trigger to CDE---");
								// A single queued entry is the last one: location updates are
								// removed before it is reported, and then the timer stops.
								if (pendingTriggers != null) {
									if (pendingTriggers.size() == 1) {
										deRegisterForLocationReporting2();
										processTriggerToCde(pendingTriggers
											.get(0).getTriggerId());
										Logger2
											.log(
												"com.fenmezo.platform.LocationReporting",
												"---arrayOfTriggers.get(0)---"
													+ pendingTriggers
														.get(0)
														.getTriggerId());
									}
								}
								stopGpsTimeoutTimer();
							}
						}
					}
				} else {
					// Starting case: the head entry becomes active and its duration in seconds
					// sets the timeout. A duration of 0 or less falls back to 60 seconds, which is
					// 60000 ms.
					gpsTimerRunning = true;
					item = pendingTriggers.get(0);
					item.setActive(true);
					long timeout = item.getDuration();
					Logger2
						.log(
							"com.fenmezo.platform.LocationReporting",
							"GPS timeout timer Started for :" + timeout);
					timeout = (timeout > 0) ? timeout : 60;

					if (apiVersion >= Build.VERSION_CODES.M && !BuildFlags.useAlarmScheduler) {
						startGpsTimeoutTimer(timeout * 1000);
					} else {

						ApiAgent
							.getOrCreateInstance()
							.setAlarmForCDE(
								timeout * 1000,
								679918L);

					}
				}

			} else {
				Logger2
					.log(
						"com.fenmezo.platform.LocationReporting",
						"GPS timeout timer stopping as no triggers to process :");
				stopGpsTimeoutTimer();

			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exiting resetGPSTimer :");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exception in resetGPSTimer :" + e.getMessage());
		}
	}

	/**
	 * Static bridge used by the handler for message 1; it flushes the given publisher's whole
	 * queue.
	 */
	public static void forwardTriggersToCde(LocationPublisher locPulbisher) {
		locPulbisher.processTriggersToCde();
	}

	/**
	 * Sends the first periodic report. The initial window timer (id 679919) is cancelled so its
	 * expiry does not send a second report; then the periodic trigger is queued and the regular
	 * wait-and-window cycle starts.
	 */
	public void sendInitialPeriodicTrigger() {
		try {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Entering in sendInitialPeriodicTriggr---");
			cancelPeriodicGpsTimeoutTimer();
			processTriggerToCde(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT);
			startPeriodicAlarm2();
		} catch (Exception e) {
			Logger2
				.log(
					"com.fenmezo.platform.LocationReporting",
					"---Exception in sendInitialPeriodicTrigger---"
						+ e.getMessage());
		}
	}

	/**
	 * Flushes every queued trigger to the CDE interface, one generic-API call each, then empties
	 * the queue. Location updates for queued triggers are removed first. The loop and the clear
	 * both hold the vector's lock, so no trigger can be added between sending and clearing and
	 * then be lost.
	 */
	public final void processTriggersToCde() {
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering triggersToCDE()---");
			deRegisterForLocationReporting2();
			JSONObject jObj = null;
			synchronized (pendingTriggers) {
			for (int i = 0; i < pendingTriggers.size(); i++) {
				jObj = new JSONObject();
				LocationTriggerInfo item = (LocationTriggerInfo) pendingTriggers
					.get(i);
				jObj
					.put(
						"apiId",
						KN_GENERIC_API_ID.KN_GENERIC_API_ID_LOC_TRIGGER_INDICATION
							.swigValue());
				jObj.put("argCount", 1);

				JSONArray jArgTypeArray = new JSONArray();
				// Argument type 2 carries one integer value.
				jArgTypeArray.put(2);
				jObj.put("argType",
					jArgTypeArray);

				JSONArray jArgDataArray = new JSONArray();
				JSONObject jArgDataObject = new JSONObject();
				int trigValue = item.getTriggerId().swigValue();
				// The value is the trigger's bit: id value 3 gives 1 << 3 = 8. This is an int
				// shift, so only ids below 31 give a positive single bit.
				int triggerDataToCDE = 1 << trigValue;

				jArgDataObject
					.put("value",
						triggerDataToCDE);
				jArgDataArray.put(jArgDataObject);
				jObj.put(
					"argData",
					jArgDataArray);

				Logger2
					.log(
						"com.fenmezo.platform.LocationReporting",
						"SetGenericAPI is called for the Trigger :"
							+ KN_LOCATION_TRIGGER_IDS
								.swigToEnum(item.getTriggerId()
									.swigValue()));

				setGenericApi(jObj);
			}
			pendingTriggers.clear();
			}

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting triggersToCDE()---"
						+ pendingTriggers.size());
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception while triggersToCDE()---" + e.getMessage());
		}
	}

	/**
	 * Static bridge used by the handler for message 2.
	 */
	public static void forwardTriggerToCde(LocationPublisher locPulbisher,
			LocationTriggerInfo val) {
		locPulbisher.triggerToCde(val);
	}

	/**
	 * Sends one queued trigger and removes it from the queue. The entry is matched by id and
	 * timestamp, so if a flush or reset has already removed it, nothing is sent. Only the first
	 * match is used.
	 */
	public final void triggerToCde(LocationTriggerInfo val) {
		try {
			if (pendingTriggers != null) {
				LocationTriggerInfo item = null;
				for (int i = 0; i < pendingTriggers.size(); i++) {
					item = (LocationTriggerInfo) pendingTriggers.get(i);
					if ((item.getTriggerId() == val.getTriggerId())
						&& (item.getTimestamp() == val.getTimestamp())) {
						Logger2
							.log(
								"com.fenmezo.platform.LocationReporting",
								"---triggerToCDE()got the object in the array list at position"
									+ i);

						JSONObject jObj = new JSONObject();
						jObj
							.put(
								"apiId",
								KN_GENERIC_API_ID.KN_GENERIC_API_ID_LOC_TRIGGER_INDICATION
									.swigValue());
						jObj
							.put(
								"argCount", 1);
						JSONArray jArgTypeArray = new JSONArray();
						jArgTypeArray
							.put(2);
						jObj
							.put("argType",
								jArgTypeArray);

						JSONArray jArgDataArray = new JSONArray();
						JSONObject jArgDataObject = new JSONObject();
						int trigValue = item.getTriggerId().swigValue();
						int triggerDataToCDE = 1 << trigValue;

						jArgDataObject
							.put(
								"value",
								triggerDataToCDE);
						jArgDataArray.put(jArgDataObject);
						jObj.put(
							"argData",
							jArgDataArray);

						Logger2
							.log(
								"com.fenmezo.platform.LocationReporting",
								"---Removed data from arrayList as triggerToCDE() called for "
									+ i);
						// Removed before setGenericApi runs, so the entry is gone even when no CDE
						// interface is registered.
						pendingTriggers.remove(i);

						Logger2
							.log(
								"com.fenmezo.platform.LocationReporting",
								"SetGenericAPI is called for the Trigger :"
									+ KN_LOCATION_TRIGGER_IDS
										.swigToEnum(item.getTriggerId()
											.swigValue()));
						setGenericApi(jObj);
						break;
					}
				}
			}
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in triggerToCDE()---" + e.getMessage());
		}

	}

	/**
	 * Schedules the periodic GPS timeout timer.
	 */
	public final void startPeriodicGpsTimeoutTimer(long durationInMillisec) {
		try {

			// A new Timer on each call; cancelPeriodicGpsTimeoutTimer cancels the stored one. On
			// expiry it runs PeriodicGpsTimeoutTask.
			periodicGpsTimeoutTimer = new Timer();
			periodicGpsTimeoutTask = new PeriodicGpsTimeoutTask();
			periodicGpsTimeoutTimer.schedule(periodicGpsTimeoutTask,
				durationInMillisec);
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"-----startPeriodicGPSTimeoutTimer scheduled for :- "
						+ durationInMillisec);

		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in startPeriodicGPSTimeoutTimer()---");
		}

	}

	/**
	 * Fired by periodicGpsTimeoutTimer; it ends the periodic GPS window.
	 */
	public class PeriodicGpsTimeoutTask extends TimerTask {
		@Override
		public void run() {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"--- On PeriodicGPSTimeoutTask expired calling onGPSTimeOutAlarmExpiry() ---");
			onGpsTimeOutAlarmExpiry();
		}
	}

	/**
	 * Stops the periodic alarm and its GPS timeout.
	 */
	public final void stopPeriodicAlarm2() {
		try {
			cancelPeriodicTimer();
		} catch (Exception e) {
			Logger2
				.log(
					"com.fenmezo.platform.LocationReporting",
					"---Exception in stopPeriodicAlarm()---" + e.getMessage());
		}
	}

	/**
	 * Cancels the periodic wait under id 679917, with the same mechanism split as
	 * stopGpsTimeoutTimer. It then cancels the GPS window as well, so a cycle in either phase is
	 * stopped.
	 */
	public void cancelPeriodicTimer() {

		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering cancelPeriodicTimer---");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (BuildFlags.useAlarmScheduler) {
					AlarmScheduler
						.getInstance()
						.cancelCdeAlarm(
							679917L);
					DozeTimer.cancelTimers(679917L);
				} else {
					if (periodicTimer != null) {
						periodicTimer.cancel();
						periodicTimer = null;
					}
					if (periodicTask != null) {
						periodicTask.cancel();
						periodicTask = null;
					}
				}

			} else {

				AlarmManager alarmManager = (AlarmManager) PocApplication.appContext
					.getSystemService(android.content.Context.ALARM_SERVICE);
				Intent cdeIntent = new Intent(PocApplication.appContext,
					AlarmReceiver.class);

				StringBuffer sb = new StringBuffer(
					"com.pelvatix.pushtotalkplus.action.cde_alarm_receiver")
					.append(679917L);
				cdeIntent.setAction(sb.toString());
				// FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this intent before
				// creating the one passed to AlarmManager.cancel.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
					PocApplication.appContext, 0, cdeIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			cancelPeriodicGpsTimeoutTimer();
		} catch (Exception e) {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exception in cancelPeriodicTimer---" + e.getMessage());
		}
	}

	/**
	 * Cancels the periodic GPS window under id 679919. It picks Timer, AlarmScheduler with
	 * DozeTimer, or AlarmManager in the same way as the other cancel methods.
	 */
	public final void cancelPeriodicGpsTimeoutTimer() {

		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering cancelPeriodicGPSTimeoutTimer()---");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (BuildFlags.useAlarmScheduler) {
					AlarmScheduler
						.getInstance()
						.cancelCdeAlarm(
							679919L);
					DozeTimer
						.cancelTimers(679919L);
				} else {
					if (periodicGpsTimeoutTimer != null) {
						periodicGpsTimeoutTimer.cancel();
						periodicGpsTimeoutTimer = null;
					}
					if (periodicGpsTimeoutTask != null) {
						periodicGpsTimeoutTask.cancel();
						periodicGpsTimeoutTask = null;
					}
				}
			} else {
				AlarmManager alarmManager = (AlarmManager) PocApplication.appContext
					.getSystemService(android.content.Context.ALARM_SERVICE);
				Intent cdeIntent = new Intent(PocApplication.appContext,
					AlarmReceiver.class);

				StringBuffer sb = new StringBuffer(
					"com.pelvatix.pushtotalkplus.action.cde_alarm_receiver")
					.append(679919L);
				cdeIntent.setAction(sb.toString());
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
					PocApplication.appContext, 0, cdeIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting cancelPeriodicGPSTimeoutTimer()---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exception in cancelPeriodicGPSTimeoutTimer()"
						+ e.getMessage());
		}

	}

	/**
	 * Stops updates but keeps the listener, so registerForLocationReporting2 can restart it with
	 * startLocationUpdates(0).
	 */
	public final void deRegisterForLocationReporting2() {
		try {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Entering deRegisterForLocationReporting()---"
					+ otherTriggersWz);
			if (otherTriggersWz != null) {
				otherTriggersWz.removeLocationUpdates();
			}
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exiting deRegisterForLocationReporting()---");
		} catch (Exception e) {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Excpetion while deRegisterForLocationReporting()---"
					+ e.getMessage());
		}
	}

	/**
	 * Same create-or-restart pattern, for the periodic report listener; resetConfiguration2
	 * releases it.
	 */
	public final void registerForPeriodicLoc() {
		try {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"--Entering in registerForPeriodicLoc--" + apiAgentWz);
			if (apiAgentWz == null) {
				apiAgentWz = new LocationPlugin(
					LocationPlugin.LocationTrigger.INSTANCE_APIAGENT);
				apiAgentWz.requestInitialLocationUpdate();
			} else
				apiAgentWz.startLocationUpdates(0);
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"--Exiting registerForPeriodicLoc--");
		} catch (Exception e) {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"Exception in registerForPeriodicLoc :" + e.getMessage());
		}
	}

	/**
	 * Handles an emergency state change: flushes pending triggers, switches to
	 * the matching configuration values and re-validates the triggers.
	 * 
	 * @param triggerId the emergency trigger that occurred
	 */
	public void onEmergencyStateChange(KN_LOCATION_TRIGGER_IDS triggerId) {
		try {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering in onEmergencyStateChange---"
						+ KN_LOCATION_TRIGGER_IDS
							.swigToEnum(triggerId
								.swigValue()));

			// Without a configuration, the state change is ignored.
			if (activeConfig != null) {

				// Queued triggers are flushed through message 1. The flush runs later on the
				// trigger thread, not before the steps below.
				if (pendingTriggers.size() > 0) {
					Logger2
						.log(
							"com.fenmezo.platform.LocationReporting",
							"On emrg state change give all triggers to CDE :"
								+ pendingTriggers.size());
					Message sendTriggerMsg = new Message();
					sendTriggerMsg.what = 1;
					InstanceHolder.getInstance()
						.sendTriggerMessage(
							sendTriggerMsg);
				}
				// The emergency values are picked from the trigger passed in, while
				// validateTrigger2 below gates on EmrgCallsManager.emrgState. If neither config is
				// ready, the previous values stay.
				if (triggerId == KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED
					&& activeConfig.isEmergConfigReady()) {
					periodicityVal = activeConfig
						.getEmergPeriodicity();
					gpsTimeoutVal = activeConfig
						.getEmergGpsTimeout();
					travelDistanceVal = activeConfig
						.getEmergDistance();
					batteryLevelVal = activeConfig
							.getEmergBatteryLevel();

					Logger2
						.log(
							"com.fenmezo.platform.LocationReporting",
							"---Emr config val :---"
								+ "mPeriodicityVal :"
								+ periodicityVal
								+ "mGpsTimeoutVal :"
								+ gpsTimeoutVal
								+ "mTraveldDistInMeter :"
								+ travelDistanceVal
								+ "mBatteryLevelPer :"
								+ batteryLevelVal);
				} else if (activeConfig.isNonEmergConfigReady()) {
					periodicityVal = activeConfig
						.getNonEmergPeriodicity();
					gpsTimeoutVal = activeConfig
						.getNonEmergGpsTimeout();
					travelDistanceVal = activeConfig
						.getNonEmergDistance();
					batteryLevelVal = activeConfig
							.getNonEmergBatteryLevel();

					Logger2
						.log(
							"com.fenmezo.platform.LocationReporting",
							"---Non Emr config val :---"
								+ "mPeriodicityVal :"
								+ periodicityVal
								+ "mGpsTimeoutVal :"
								+ gpsTimeoutVal
								+ "mTraveldDistInMeter :"
								+ travelDistanceVal
								+ "mBatteryLevelPer :"
								+ batteryLevelVal);

				}

				// The state-change trigger is validated first, then the periodic report, so a new
				// periodic wait is computed from the values just chosen.
				validateTrigger2(triggerId);
				validateTrigger2(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_PERIODIC_REPORT);
				// re-evaluate periodic and travelled distance triggers for the new state
				validateTrigger2(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE);
			}
		} catch (Exception e) {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"Exception in onEmergencyStateChange :" + e.getMessage());
		}
	}

	/**
	 * Gets the current location along with its metadata for a periodic report.
	 */
	public String getPeriodicLocationData() {
		// Marks a periodic location read as in progress before reading.
		GlobalSettingsAgent
			.getInstance()
			.setPeriodicLocationInProgress(true);
		String locData = "";
		try {
			// a pending initial periodic request is served once from its own listener
			if (initialPeriodicPending && initialPeriodicWz != null) {
				initialPeriodicPending = false;
				locData = initialPeriodicWz.getLocationInfo();
				initialPeriodicWz = null;
			} else {
				// With no registered periodic listener, a temporary one is created only to read
				// its location info and is then discarded.
				if (apiAgentWz != null)
					locData = apiAgentWz.getLocationInfo();
				else {
					apiAgentWz = new LocationPlugin(
						LocationPlugin.LocationTrigger.INSTANCE_APIAGENT);
					locData = apiAgentWz.getLocationInfo();
					apiAgentWz = null;
				}
			}
		} catch (Exception e) {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exception in getLocPreiodic()---" + e.getMessage());
			e.printStackTrace();
			GlobalSettingsAgent
				.getInstance()
				.setPeriodicLocationInProgress(false);
		}
		return locData;
	}

	/**
	 * Returns the location info for the given trigger: the travelled distance
	 * listener for distance triggers, otherwise the general reporting listener.
	 */
	public String getLocationData2(KN_LOCATION_TRIGGER_IDS triggerID) {
		String locData = "";
		try {
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Entering getLocationData()---");
			if (triggerID == KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE) {
				Logger2
					.log(
						"com.fenmezo.platform.LocationReporting",
						"---getLocationData() for TRIGGER_TRAVELLED_DISTANCE ---");
				// Returns an empty string when the matching listener does not exist.
				if (travelDistanceWz != null)
					locData = travelDistanceWz.getLocationInfo();
			} else {
				Logger2
					.log(
						"com.fenmezo.platform.LocationReporting",
						"---getLocationData() for OTHER_TRIGGERS ---");
				if (otherTriggersWz != null)
					locData = otherTriggersWz.getLocationInfo();
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting getLocationData()---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in getLocationData()---" + e.getMessage());
		}
		return locData;
	}

	/**
	 * Starts ODL location updates.
	 */
	public void startOdlUpdates() {
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"----Entering startODLUpdates()----");
			// Unlike the other registration methods, this asks for an initial update on every
			// call, not only when the listener is created.
			if (odlWz == null) {
				odlWz = new LocationPlugin(
					LocationPlugin.LocationTrigger.INSTANCE_ODL);
			}
			odlWz.requestInitialLocationUpdate();
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"----Exiting startODLUpdates()----");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"----Exception while startODLUpdates():" + e.getMessage());
		}
	}

	public String getOdlInfo() {
		// Empty string until startOdlUpdates has created the listener.
		String locInfo = "";
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"----Entering getODLInfo()----");
			if (odlWz != null) {
				locInfo = odlWz.getLocationInfo();
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"----Exiting getODLInfo()----");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"----Exception while getODLInfo():" + e.getMessage());
		}
		return locInfo;
	}

	/**
	 * Creates the distance listener once and asks for distance-based updates using
	 * travelDistanceVal. A value of 0 or less creates the listener but requests nothing.
	 */
	public final void registerForTravelledDistance2() {
		try {

			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Entering registerForTravelledDistance()---"
					+ travelDistanceVal);

			if (travelDistanceWz == null) {
				travelDistanceWz = new LocationPlugin(
					LocationPlugin.LocationTrigger.INSTANCE_SLC);
			}
			if (travelDistanceVal > 0) {
				travelDistanceWz.requestSLCBasedLocation(travelDistanceVal);
			}

			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exiting registerForTravelledDistance()---"
					+ travelDistanceVal);
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception while registerForTravelledDistance()---"
						+ e.getMessage());
		}
	}

	/**
	 * Keeps the listener object, so a later registration reuses it.
	 */
	public final void deRegisterForTravelledDistance2() {
		try {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering deRegisterForTravelledDistance()---");
			if (travelDistanceWz != null) {
				travelDistanceWz.removeLocationUpdates();
			}
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exiting deRegisterForTravelledDistance()---");
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Excpetion while deRegisterForTravelledDistance()---"
						+ e.getMessage());
		}
	}

	/**
	 * Stops everything built for the current configuration. This covers the periodic cycle (only
	 * when the old config had periodic reports on), every listener's updates, the GPS timeout, the
	 * queue and the initial-periodic flag; finally activeConfig is set to null. travelDistanceWz
	 * and odlWz are kept, while the other listeners are released so the next registration
	 * recreates them.
	 */
	public void resetConfiguration2() {
		try {

			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Entering resetConfiguration()---");

			if (activeConfig != null
				&& activeConfig.isPeriodicReportEnabled()) {
				stopPeriodicAlarm2();
			}
			if (travelDistanceWz != null) {
				travelDistanceWz.removeLocationUpdates();
			}
			if (otherTriggersWz != null) {
				otherTriggersWz.removeLocationUpdates();
				otherTriggersWz = null;
			}
			if (gpsTimerRunning) {
				stopGpsTimeoutTimer();
			}
			// clear queued triggers..
			if (pendingTriggers != null) {
				pendingTriggers.clear();
			}
			if (apiAgentWz != null) {
				apiAgentWz.removeLocationUpdates();
				apiAgentWz = null;
			}

			if (initialPeriodicWz != null) {
				initialPeriodicWz.removeLocationUpdates();
				initialPeriodicWz = null;
			}

			initialPeriodicPending = false;

			deRegisterForTravelledDistance2();

			// From here on, validateTrigger2 and onEmergencyStateChange do nothing until a new
			// configuration is assigned.
			activeConfig = null;
			Logger2.log(
				"com.fenmezo.platform.LocationReporting",
				"---Exiting resetConfiguration()---" + "activeConfigInfo "
					+ activeConfig);
		} catch (Exception e) {
			Logger2
				.log("com.fenmezo.platform.LocationReporting",
					"---Exception in resetConfiguration()---" + e.getMessage());
		}
	}
}
