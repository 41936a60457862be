/*
 * Callback contract for video calls. The start and end notifications carry the call id, both
 * parties, a timestamp, the call type and the answer mode. A status callback reports transmission
 * status with its reason, user type, code and message.
 */
package obfuscated;

import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS_REASON;

public interface VideoCallListener2 {
    void onVideoCallStarted(String callId, String caller, String target, long timestamp, CallType callType, String info, KN_MCVDEO_PRIV_ANSWER_MODE answerMode);

    void onVideoCallEnded(String callId, String caller, String target, long timestamp, CallType callType, String info, KN_MCVDEO_PRIV_ANSWER_MODE answerMode);

    void onVideoTransmissionStatus(long callHandle, CallStatus callStatus, KN_VIDEO_TRANSMISSION_STATUS transmissionStatus, KN_VIDEO_TRANSMISSION_STATUS_REASON transmissionStatusReason, UserType userType, int code, String message);
}
