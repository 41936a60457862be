/*
 * Receives events from the native engine through the inner CdeCallbackImpl, a subclass of
 * com.kn.jni.Callback, and turns engine enums for call status, floor status, disconnect reason,
 * user type and data session status into the app's own enums. The mapped values go to the observer
 * returned by getAppListener(CdeLifecycleManager.this). Emergency events go to EmergencyManager
 * instead. Most callbacks catch Exception and log it, so a failure in mapping or dispatch ends
 * that one event rather than escaping into the engine's calling thread. When no observer is
 * present, call and data session events are logged and dropped.
 */
package obfuscated;
import android.os.Handler;
import com.kn.jni.KN_ALERT_TYPE;
import com.kn.jni.KN_CALL_STATUS;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_DATA_SESSION_STATUS;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_EmergencyAlertInfo;
import com.kn.jni.KN_EmergencyRejoinInfo;
import com.kn.jni.KN_FLOOR_STATUS;
import com.kn.jni.KN_FLOOR_STATUS_REASON;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_USER_TYPE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdeLifecycleManager implements CdeInterface {

    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    public static String logTag;
    public static CdeLifecycleManager instance;
    public EngineObserver listener = null;

    public int state = 1;

    public Handler handler;

    /**
     * Built once per manager at construction, with a null constructor argument, and kept final so
     * the reference never changes.
     */
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks(null);

    /**
     * A non-static inner class, so every callback can reach its enclosing manager through
     * CdeLifecycleManager.this, which is what getAppListener receives.
     */
    public class CdeCallbackImpl extends com.kn.jni.Callback {

		@Override
		public void KN_OnEmergencyAlertRecievedCB(KN_EmergencyAlertInfo emergencyAlertInfo) {
			// Emergency alerts skip the app observer and go straight to the EmergencyManager
			// instance from its holder. If that throws, only the exception message is logged.
			try {
				Logger2.debug(getLogTag(), "---Received KN_OnEmergencyAlertReceivedCB---");
				EmergencyManager.holder.getInstance().onEmergencyAlertReceived(emergencyAlertInfo);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "---Error in KN_OnEmergencyAlertRecievedCB()---" + e.getMessage());
			}
		}

		@Override
		public void KN_OnEmergencyAlertDeliveryStatusCB(KN_EMERGENCY_ALERT_TYPE emergencyAlertType, long unique_Id, short isDeliverySuccess, KN_ERROR error) {
			// Logged before the try block, so the alert type, delivery flag and error appear in
			// the log even when forwarding to EmergencyManager fails.
			Logger2.debug(getLogTag(), "---KN_OnEmergencyAlertDeliveryStatusCB ----"+"EmrgAlertType : "+emergencyAlertType+"isDeliverySuccess: "+isDeliverySuccess+"ERROR : "+error);
			try {
				EmergencyManager.holder.getInstance().onEmrgAlertDeliveryStatus(emergencyAlertType, unique_Id, isDeliverySuccess, error);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "--Error in KN_OnEmergencyAlertDeliveryStatusCB()--" + e.getMessage());
			}
		}

		@Override
		public void KN_OnEmergencyRejoinCB(KN_EmergencyRejoinInfo emergencyRejoinInfo) {
			// A failure here goes to printStackTrace rather than Logger2, so it does not appear in
			// the Logger2 output that the other callbacks write to.
			try {
				Logger2.debug(getLogTag(), "----Entering KN_OnEmergencyRejoinCB ----");
				EmergencyManager.holder.getInstance().onEmergencyRejoin(emergencyRejoinInfo);
				Logger2.debug(getLogTag(), "----Exiting KN_OnEmergencyRejoinCB -----");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void KN_OnCallStatusChangeCB(long callId, KN_CALL_STATUS callState, KN_FLOOR_STATUS floorStatusValue, KN_FLOOR_STATUS_REASON floorStatusReason, KN_USER_TYPE userType, KN_CallSupplInfo pCdeInternalCallSuppInfo, short isFullDuplexCall) {
			// These defaults are what the observer receives for any native value that no case
			// below matches. For example, a call status with no case here reaches the observer as
			// CallState.ENUM_UNKNOWN.
			CallState localCallState = CallState.ENUM_UNKNOWN;
			FloorStatus localfloorStatusValue = FloorStatus.ENUM_UNKNOWN;
			DisconnectReason localDisconnectReason = DisconnectReason.DISCONNECT_REASON_UNKNOWN;
			UserType localUserType = UserType.ENUM_USER_INVALID;
			try {
				Logger2.trace(Logger2.CALL_MODULE, Logger2.CALL_SUBMODULE, Logger2.CALL_TRACE_TAG, "RETURNED callId = " + callId + " callStatus " + callState + " Floor Status = " + floorStatusValue
	                    + " User Type = " + userType + " ---floorStatusReason--- " + floorStatusReason + " ---isFullDuplexCall--- " + isFullDuplexCall);
				// The observer check comes before all mapping. When it fails, none of the side
				// effects inside the switches run: the networkDisconnected flag, the revoke tone
				// and the floor-taken tone.
				if (getAppListener(CdeLifecycleManager.this) != null) {
					/***** Map callStatus.*****/
					switch (callState) {

					// This switch has no default, so an unlisted status keeps ENUM_UNKNOWN. A null
					// callState makes the switch throw NullPointerException, which the outer catch
					// logs, and the observer is not notified.
					case KN_ANSWERING: {
						localCallState = CallState.ENUM_ANSWERING;
					}
						break;
					case KN_CONNECTED: {
						localCallState = CallState.ENUM_CONNECTED;
					}
						break;
					case KN_DISCONNECTED: {
						localCallState = CallState.ENUM_DISCONNECTED;
					}
						break;
					case KN_DIALING: {
						localCallState = CallState.ENUM_DIALING;
					}
						break;
					case KN_HANGINGUP: {
						localCallState = CallState.ENUM_HANGINGUP;
					}
						break;
					case KN_RINGING: {
						localCallState = CallState.ENUM_RINGING;
					}
						break;
					case KN_FLOOR_CHANGE: {
						localCallState = CallState.ENUM_FLOOR_CHANGE;
					}
						break;
					case KN_RECONNECTING_CALL:{
						// Sets a static flag on CallSessionManager before the state is reported.
						// Nothing in this callback clears it, including the KN_CALL_RECONNECTED
						// case.
						CallSessionManager.networkDisconnected = true;
						localCallState = CallState.ENUM_RECONNECTING_CALL;
					}
						break;
					case KN_RECONNECTING_CALL_PARTICIPANT: {
						localCallState = CallState.ENUM_RECONNECTING_CALL_PARTICIPANT;
					}
						break;
					case KN_CALL_RECONNECTED : {
						localCallState = CallState.ENUM_CALL_RECONNECTED;
					}break;


					}
					/***** Map disconnect reason *****/
					switch (floorStatusReason) {
					// The floorStatusReason argument carries disconnect, revoke and preemption
					// reasons alike, and all of them become a single DisconnectReason. Only one
					// value reaches the observer per event.
					case KN_DISCONNECT_REASON_NORMAL: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_NORMAL;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_NON_FENMEZO_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_NON_FENMEZO_USER;
					}
						break;
					case KN_DISCONNECT_CALL_TO_A_DELETED_GROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DELETED_GROUP;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_DND_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DND_USER;
					}
						break;
					case KN_DISCONNECT_REASON_USER_TEMPORARY_UNAVAILABLE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_USER_TEMPORARY_UNAVAILABLE;
					}
						break;
					// Two native reasons, one for the called user out of coverage and one for the
					// caller out of coverage, collapse into one app reason. The observer cannot
					// tell them apart.
					case KN_DISCONNECT_REASON_USER_OUT_OF_COVERAGE_AREA:
					case KN_DISCONNECT_CALLER_OUT_OF_COVERAGE_AREA: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_USER_OUT_OF_COVERAGE_AREA;
					}
						break;
					case KN_DISCONNECT_REASON_ALL_GROUP_MEMEBERS_ARE_UNAVAILABLE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_ALL_GROUP_MEMEBERS_ARE_UNAVAILABLE;
					}
						break;
					case KN_DISCONNECT_REASON_USER_BUSY: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_USER_BUSY;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_ZERO_MEMBER_GROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_ZERO_MEMBER_GROUP;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ONE_TO_ONE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ONE_TO_ONE;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ONE_TO_ONE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ONE_TO_ONE;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_PRE_ARRANGED: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_PRE_ARRANGED;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_PRE_ARRANGED: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_PRE_ARRANGED;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ADHOC: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ADHOC;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ADHOC: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ADHOC;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_AN_OFFLINE_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_AN_OFFLINE_USER;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_DEACTIVATED_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DEACTIVATED_USER;
					}
						break;
					case KN_DISCONNECT_FLEET_MEMBER_MADE_1_1_CALL_TO_DISPATCHER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_FLEET_MEMBER_MADE_1_1_CALL_TO_DISPATCHER;
					}
						break;
					case KN_DISCONNECT_REASON_TEMPORARY_FAILURE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_TEMPORARY_FAILURE;
					}
						break;
					case KN_REASON_INVALID: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_INVALID;
					}
					break;
					case KN_REVOKE_REASON_CODE_0 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_0;
						// Revoke code 0 is the only reason here that also plays an in-call tone.
						// It passes 5L to NetworkEventManager.playInCallTones while mapping,
						// before the observer hears of the event.
						NetworkEventManager.getInstance().playInCallTones(5L);
					}
					break;
					case KN_REVOKE_REASON_CODE_1 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_1;
					}
					break;
					case KN_REVOKE_REASON_CODE_2 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_2;
					}
					break;
					case KN_REVOKE_REASON_CODE_3 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_3;
					}
					break;
					case KN_REVOKE_REASON_CODE_4 : {
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_4;
					}
					break;
					case KN_DISCONNECT_CALL_FROM_PUB_OR_CP_TO_OTH_CORP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUB_OR_CP_TO_OTH_CORP;
					}
					break;
					case KN_DISCONNECT_CALL_FROM_CORP_TO_OTH_PUB_OR_CP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORP_TO_OTH_PUB_OR_CP;
					}
					break;
					// Both preemption reasons map to the TGSC disconnect reason
					case KN_PREEMPT_CALL_WITH_HIGH_PRIORITY_BGC_CALL:
					case KN_PREEMPT_CALL_WITH_HIGH_PRIORITY_TGSC_CALL: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_WITH_HIGH_PRIORITY_TGSC_CALL;
					}
					break;
					case KN_DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING:{
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING;
					}
					break;
					case KN_DISCONNECT_REASON_LISTEN_ONLY_TALKGROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_LISTEN_ONLY_TALKGROUP;
					}
					break;
					case KN_DISCONNECT_REASON_RECEIVE_ONLY_TALKGROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_RECEIVE_ONLY_TALKGROUP;
					}
					break;
					case KN_DISCONNECT_REASON_CONSENT_REQUIRED:{
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CONSENT_REQUIRED;
					}
					break;
					case KN_DISCONNECT_REASON_PRIVACY_OPT_IN_NEEDED : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_PRIVACY_OPT_IN_NEEDED;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_CANCELLED_BY_ORIGINATOR : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_CANCELLED_BY_ORIGINATOR;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_UNANSWERED : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_UNANSWERED;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_DECLINED_BY_USER : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_DECLINED_BY_USER;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_RINGING_PREEMPTED : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_RINGING_PREEMPTED;
					}
					break;
					case KN_DISCONNECT_REASON_USER_BUSY_IN_ANOTHER_EMRG_CALL : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_USER_BUSY_IN_ANOTHER_EMRG_CALL;
					}
					break;

					// Any reason not listed above leaves DISCONNECT_REASON_UNKNOWN in place.
					default:
					}
					/***** Map floor status. *****/
					switch (floorStatusValue) {

					// Floor values with no case below reach the observer as
					// FloorStatus.ENUM_UNKNOWN.
					case KN_FLOOR_DENIED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_DENIED;
					}
						break;
					case KN_FLOOR_GRANTED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_GRANTED;
					}
						break;
					case KN_FLOOR_IDLE: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_IDLE;
					}
						break;
					case KN_FLOOR_RELEASED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_RELEASED;
					}
						break;
					case KN_FLOOR_REQUESTED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_REQUESTED;
					}
						break;
					case KN_FLOOR_REVOKED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_REVOKED;
					}
						break;
					case KN_FLOOR_TAKEN: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_TAKEN;
						// The floor-taken tone is handled before the observer is called, and it
						// receives the already-mapped app enum rather than the native value.
						TonePlayer.getInstance().handleMosFloorStatusEvent2(localfloorStatusValue);
					}
					break;
					case KN_FLOOR_REVOKE_WARNING: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_REVOKE_WARNING;
					}
					break;
					case KN_FLOOR_REQUEST_FAILED:{
						// A failed floor request is reported as ENUM_FLOOR_DENIED, so the observer
						// sees it exactly as it would an ordinary denial.
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_DENIED;
					}
					break;
					default:
					}
					/***** Map user type. *****/
					switch (userType) {

					// User types not listed here stay ENUM_USER_INVALID.
					case KN_USER_NORMAL: {
						localUserType = UserType.ENUM_USER_NORMAL;
					}
						break;
					case KN_USER_DISPATCHER: {
						localUserType = UserType.ENUM_USER_DISPATCHER;
					}
						break;
					case KN_USER_SUPERVISOR: {
						localUserType = UserType.ENUM_USER_SUPERVISOR;
					}
						break;
					case KN_USER_PDR: {
						localUserType = UserType.ENUM_USER_PDR;
					}
					break;
					default:
					}

					// The supplementary call info and the full-duplex flag are passed through
					// unchanged. Only the four enums are translated.
					getAppListener(CdeLifecycleManager.this).onCallStatusChange(callId, localCallState, localfloorStatusValue, localDisconnectReason, localUserType, pCdeInternalCallSuppInfo, isFullDuplexCall);
				} else {
					// With no observer, the native event is lost after this log line. No mapping
					// or tone has run at this point.
					Logger2.debug(getLogTag(), "-----  mEngineObserver = null --------");
				}
				Logger2.debug(getLogTag(), "------ Exiting KN_OnCallStatusChangeCB--------------");
			} catch (Exception e) {
                Logger2.error(getLogTag(), e);
			}
		}

		@Override
		public void KN_OnDataSessionStatusChangeCB(KN_DATA_SESSION_STATUS dataSessionStatus) {
			// Turns a data session status into a network operation callback, always reported with
			// ErrorCode.ENUM_SUCCESS.
			try {
				Logger2
						.debug(getLogTag(), "KN_OnDataSessionStatusChangeCB status = " + dataSessionStatus + "mEngineObserver is " + getAppListener(CdeLifecycleManager.this));

				// Returns early when there is no observer, so the memory info print below runs
				// only when the event will be dispatched.
				if (getAppListener(CdeLifecycleManager.this) == null) {
					Logger2.debug(getLogTag(), "Observer is NULL");
					return;
				}
				// Memory info is printed on every data session change that has an observer,
				// whatever the status.
				ApiAgent.getOrCreateInstance().printMemoryInfo();

				// The mapping is DOWN to NETWORK_DOWN, RESET to NETWORK_UP, UP to
				// NETWORK_UP_NO_IP_CHANGE, and WAIT_TIMER_EXPIRY to the data session wait timer
				// operation. Any other status produces no callback.
				if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_DOWN) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_DOWN from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_NETWORK_DOWN, ErrorCode.ENUM_SUCCESS);

				} else if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_RESET) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_RESET from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_NETWORK_UP, ErrorCode.ENUM_SUCCESS);
				} else if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_UP) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_UP from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_NETWORK_UP_NO_IP_CHANGE, ErrorCode.ENUM_SUCCESS);
				} else if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_WAIT_TIMER_EXPIRY) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_WAIT_TIMER_EXPIRY from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DATA_SESSION_WAIT_TIMER_EXPIRY, ErrorCode.ENUM_SUCCESS);
				}
			} catch (Exception e) {
                Logger2.error(getLogTag(), e);
			}
		}

		@Override
		public void KN_OnDisplayMissedCallAlertCB(KN_ALERT_TYPE alertType, KN_CallInfo fenmezoCallInfoStr) {
			try {
				Logger2.debug(getLogTag(), "----------- KN_OnDisplayMissedCallAlertCB ------- ");
				String alertUri = null;
				String name = null;
				String callName = null;
				String gId = null;
				// Starts as a one-to-one private call. Only a pre-arranged or ad hoc group call
				// type changes it, so any other native call type is also reported as private.
				CallType localCallType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
				// A null call info, or an alert type other than missed call, ends the callback
				// with no alert and no log beyond the entry line.
				if (null != fenmezoCallInfoStr) {
					if (alertType == KN_ALERT_TYPE.KN_ALERT_TYPE_MISSED_CALL) {
						KN_MemberIdentity memId = fenmezoCallInfoStr.getCallOriginator();
						KN_CALL_TYPE callType = fenmezoCallInfoStr.getCalltype();
						callName = fenmezoCallInfoStr.getDisplayName();
						// With no originator identity, no alert is raised at all, even for a group
						// call that has a called party id.
						if (memId != null) {
							alertUri = memId.getUri();
							name = memId.getName();
							// Example: a native ad hoc group call yields ENUM_ADHOC_GROUP_CALL. A
							// native one-to-one call skips this block and keeps the private
							// default.
							if(callType != KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL){
								if( callType == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL){
									 localCallType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
								}
								else 	if( callType == KN_CALL_TYPE.KN_ADHOC_GROUP_CALL){
									 localCallType = CallType.ENUM_ADHOC_GROUP_CALL;
								}
							}
								
							Logger2.debug(getLogTag(), "Missed Call Alert:-  TelURI: " + alertUri + "Call Type: " + localCallType + "Name: Tag_NAME:("
									+ name + ")");
							if (getAppListener(CdeLifecycleManager.this) != null) {
								ActiveAlert activeAlert = null;
								// For a pre-arranged group call the alert carries the called party
								// id in the third argument. Every other call type puts the
								// originator's URI there. The display name and originator name
								// fill the first and fourth arguments in both branches.
								if(callType == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL){
									gId = fenmezoCallInfoStr.getPCalledPartyId();
									// A null group id is only logged. The alert is still built and
									// sent with a null id.
									if (gId != null) {
										Logger2.debug(getLogTag(), "----------- Pre Arranged Group Call; Uri: "+gId+callName + "Tag_NAME:("+name+")");
									}
									else {
										Logger2.debug(getLogTag(), "----------- Pre Arranged Group Call; Uri: NULL");
									}
									activeAlert = new ActiveAlert(callName,
											null, gId, name,
											AlertCategory.ENUM_MISSED_CALL_ALERT, localCallType, null);

									getAppListener(CdeLifecycleManager.this).onActiveAlert(activeAlert);
								}
								else {
									activeAlert = new ActiveAlert(callName,
											null, alertUri, name,
											AlertCategory.ENUM_MISSED_CALL_ALERT, localCallType, null);

									getAppListener(CdeLifecycleManager.this).onActiveAlert(activeAlert);
								}
							}
						}
					}
				}
			} catch (Exception e) {
                Logger2.error(getLogTag(), e);
			}

		}

		@Override
		public void KN_OnEnableLoggingCB(long duration) {
			Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnEnableLoggingCB() >> Duration = " + duration);
			// The flag, the call policy update and the persisted setting change only when logging
			// is currently off. When it is already on, only the timer call at the end runs.
			if (!SettingsStore.getInstance().isLoggerEnabled()) {

				AppSettings.isTrueStub = true;
				JSONArray loggerJSONArr = null;

				try {
					// The array passed to the call policy holds one object, {"loggerenable":
					// true}.
					loggerJSONArr = new JSONArray();
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("loggerenable", true);
					loggerJSONArr.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Logger2.trace(Logger2.LOGGER_MODULE, Logger2.LOGGER_SUBMODULE, Logger2.LOGGER_TRACE_TAG, "CALLED updateLoggerStateCB");
				// Runs before the stored setting is changed, so the call policy is updated while
				// SettingsStore still reports logging as disabled.
				AgentHub.getInstance2().getCallPolicy().updateLoggerState(loggerJSONArr);
				SettingsStore.getInstance().setLoggerEnabled2(true);
			}
			// The duration is multiplied by 1000 before it is handed to the timer. For example,
			// 300 becomes 300000. This call runs on every invocation, whether or not logging was
			// already enabled.
			Sleeper.startLoggingTimer2(duration * 1000);

		}
    }
}
