/*
 * Holds one call alert (caller name, number, session id, label, alert type and call mode) and
 * stamps it with a time when it is built. That time is also passed to TimeTracker.record. A
 * missed-call alert may take a pending time held in GlobalSettingsAgent instead of the clock, and
 * that pending value is used only once. report cancels the notification whose id is the current
 * attempts value.
 */
package obfuscated;

import android.content.Context;

import org.json.JSONObject;

public class ActiveAlert {
	public String     name       = null;
	public String     number     = null;
	public String     sessionId 	  = null;
	public long       timestamp  = 0;
	public String     label      = null;

	/**
	 * Stays -1 until setAttempts is called, and report passes whatever value it holds as the
	 * notification id.
	 */
	public int        attempts   = -1;

	public AlertType   alertType = AlertType.ENUM_INSTANT_PERSONAL_ALERT;
	public CallType    callMode  = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;

	public ActiveAlert() {}

	public ActiveAlert(String callId, String sessionId, String callerName, String msisdn, AlertType alertType, CallType callMode, Context context) {
		try {
			this.name        = callerName;
			this.number      = msisdn;
			this.label       = callId;
			this.alertType   = alertType;
			this.callMode    = callMode;
			this.sessionId   = sessionId;

			// Both missed-call types use the stored pending time only when neither the private
			// login flag nor a GSM call is active. For example, a pending 5000 becomes the
			// timestamp and the store is reset to 0, so the next alert falls back to the clock.
			if(alertType == AlertType.ENUM_MISSED_CALL_ALERT || alertType == AlertType.ENUM_CALL_ALERT_TYPE_MISSED) {
				if(GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isDeviceOnGsmCall()) {
					timestamp = System.currentTimeMillis();
				} else if(GlobalSettingsAgent.setClientTypeWithPref != 0){
					timestamp = GlobalSettingsAgent.setClientTypeWithPref;
					GlobalSettingsAgent.setClientTypeWithPref = 0;
				} else {
					timestamp = System.currentTimeMillis();
				}
			} else {
				timestamp = System.currentTimeMillis();
			}
			TimeTracker.record(timestamp);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void report() {
        AppNotifications.cancelNotificationById(getAttempts());
    }

	/* Getters */

	public String getName() {
		return this.name;
	}

	public String getNumber() {
		return this.number;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getLabel() {
		return this.label;
	}

	public AlertType getAlertType() {
		return this.alertType;
	}

	public CallType getCallMode() {
		return this.callMode;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public int getAttempts() {
		return this.attempts;
	}

	public String getBody() {
		return null;
	}

	public String getSubtitle() {
		return null;
	}

	public JSONObject toJson() {
		return null;
	}
}
