/*
 * Receives native engine callbacks through the inner CdeCallback subclass and turns them into
 * app-level actions. Operation results and presence changes go to the listener returned by
 * getAppListener. Log-upload outcomes go to OnDemandLoggingHandler and location configuration goes
 * to LocationPublisher. Push-to-X notifications go either to dispatchJson or to the AgentHub
 * worker's sipNotify. Several callbacks also store an activation step through setActivationStep,
 * and the login callback branches on that stored value, as with step 25.
 */
package obfuscated;
import android.os.Handler;

import com.kn.jni.Callback;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_Location_ConfigInfo;
import com.kn.jni.KN_OPERATION_TYPE;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_PTXNotificationInfo;
import com.kn.jni.KN_PTX_NOTIFICATION_TYPE;
import com.kn.jni.KN_PushNotificationMessage;
import com.kn.jni.KN_RECONNECT_REASON;
import com.kn.jni.KN_UploadLogDetails;
import com.kn.jni.SWIGTYPE_p_KN_PRESENCE_STATUS;
import org.json.JSONException;
import org.json.JSONObject;

public class CdeManager implements CdeInterface {

  public static CdeManager instance;
  public AlertListener listener = null;

  public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
  public int state = 1;
  public JSONObject pendingJson = null;

  public Handler handler;

  /**
   * Each override is entered from the native engine. Most listener calls are preceded by a null
   * check on getAppListener.
   */
  public class CdeCallback extends Callback {

    @Override
    public void KN_OnReConnectRequestCB(KN_RECONNECT_REASON enReason) {
      Logger2.debug(getLogTag(), "------------- KN_OnReConnectRequestCB: " + enReason);
      if (getAppListener(CdeManager.this) != null) {
        switch (enReason) {
          case KN_REASON_CONFIG_INFO_CHANGE:
            // A configuration change records activation step 19 before success is reported, so the
            // step is already updated when the listener reacts. Every other reconnect reason is
            // only logged.
            setActivationStep(CdeManager.this, 19);
            getAppListener(CdeManager.this).onOperationResult(OperationType.ENUM_OPERATION_CONFIG_CHANGE, CallResult.ENUM_SUCCESS);
            break;
          default:
            break;
        }
      }
    }

    @Override
    public void KN_OnLogUploadCompletedCB(KN_UploadLogDetails pUploadLogDetails, short isSuccess) {
      try {
        // A null detail object leaves no path or name to report, so OnDemandLoggingHandler is not
        // called at all.
        if (pUploadLogDetails == null) {
          Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnLogUploadCompletedCB() >> pUploadLogDetails is NULL; Aborting!");
          return;
        }

        String pFileRemoteName = pUploadLogDetails.getFileName();
        String pLocalFilePath = pUploadLogDetails.getPFilePath();
        // The native side reports success as a short, and only exactly 1 counts as success. For
        // example, 0, 2 or -1 all give false.
        boolean result = isSuccess == 1;
        Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnLogUploadCompletedCB() >> FilePath=" + pLocalFilePath + " FileName =" + pFileRemoteName + " >> IsSuccess=" + result);
        OnDemandLoggingHandler.onLogUploadCompleted(pLocalFilePath, pFileRemoteName, result);
      } catch (Exception ex) {
        Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnLogUploadCompletedCB() >> Error! " + ex.getMessage());
        ex.printStackTrace();
      }
    }

    @Override
    public void KN_OnPTXNotificationReceivedCB(KN_PTXNotificationInfo oPTXNotificationInfo) {
      String message = "";
      KN_PTX_NOTIFICATION_TYPE notificationType = oPTXNotificationInfo.getNotificationType();
      KN_PushNotificationMessage pMessageData = oPTXNotificationInfo.getNotificationMessage();
      Logger2.debug(getLogTag(), "[KN-PTX]---------KN_OnPTXNotificationReceivedCB -------- Type:" + notificationType);


      // Notifications are processed only when at least one of the two flags is set. With both
      // flags false, the method returns before reading the payload.
      if(!AppSettings.isImsRestrictionOn && !AppSettings.isLoginInProgress)
      {
        Logger2.debug(getLogTag(), "[KN-PTX] KN_OnPTXNotificationReceivedCB() >> QPP-PTX and PTX SIP Push Notification not supported. QPP: "+AppSettings.isImsRestrictionOn+"\t SIP Push Not:"+AppSettings.isLoginInProgress);
        return;
      }

      // The notification type picks the key under which dispatchJson receives a JSON payload. Any
      // other type is dropped here.
      if (notificationType == KN_PTX_NOTIFICATION_TYPE.KN_PTX_NOTIFICATION_TYPE_PTX_NOTIFY) {
        message = "ptx_notify_req";
      } else if (notificationType == KN_PTX_NOTIFICATION_TYPE.KN_PTX_NOTIFICATION_TYPE_GEO_FENCE_CROSS_NOTIFY) {
        message = "geo_fence_cross_notify_req";
      } else {
        Logger2.debug(getLogTag(), "[KN-PTX] KN_OnPTXNotificationReceivedCB Invalide Notification Type, So Returning!!!");
        return;
      }


      JSONObject finalSendMessage = new JSONObject();
      JSONObject requestType = new JSONObject();

      try {
        //JSON Message is available
        if (pMessageData.getIJsonMsgLen() > 0){
          JSONObject jsonObject = new JSONObject(pMessageData.getPJsonMsg());
          CdeManager.dispatchJson(CdeManager.this, message, jsonObject);
        }
        else {
          requestType.put("ptx_msg_ref_id", oPTXNotificationInfo.getPtxMetaDocID());
          finalSendMessage.put("type", "ptx_notify_req");
          finalSendMessage.put("ptx_notify_req", requestType);
          Logger2.printTagged(Logger2.TAG_APP, Logger2.TAG_MODULE, Logger2.TAG_PTX, "CALLED PushToXCBInterface.sipNotify");
          AgentHub.getInstance().getWorker().sipNotify(finalSendMessage);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    /**
     * Gets called when a request is about to be sent to the server
     */

    @Override
    public void KN_OnServerRequestSendingCB(KN_OPERATION_TYPE enOperationType) {
      Logger2.debug(getLogTag(), "------------- KN_OnServerRequestSendingCB: " + enOperationType);
      if (getAppListener(CdeManager.this) == null) {
        Logger2.debug(getLogTag(), "------------- mEngineObserver is null: ");
      }
      switch (enOperationType) {
        case KN_OPTYPE_LOGIN:
          // Login re-enables log uploads before the activation step is examined.
          OnDemandLoggingHandler.setUploadLogsAllowed(true);
          // Step 25 is logged as a roaming retry, and the listener then gets
          // ENUM_CALLBACK_ROAMING_ENABLED instead of the fallback result. Both paths first set the
          // step to 18.
          if (getActivationStep(CdeManager.this) == 25) {
            Logger2.debug(getLogTag(), "------------- Roaming Retry --------------------");
            setActivationStep(CdeManager.this, 18);

            getAppListener(CdeManager.this).onOperationResult(OperationType.ENUM_CALLBACK_ROAMING_ENABLED, CallResult.ENUM_SUCCESS);
          } else {
            setActivationStep(CdeManager.this, 18);
            getAppListener(CdeManager.this).onOperationResult(OperationType.ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER, CallResult.ENUM_SUCCESS);
          }
          break;
        case KN_OPTYPE_MSISDN_CHANGE_ACTIVATION:
          if (getAppListener(CdeManager.this) != null) {
            // When the CbLite flag is on, its interface is reset first. Then the presence manager
            // receives the MSISDN from settings, and step 18 and the fallback result follow, as
            // for login.
            if (BuildFlags.isCbLiteEnabled)
              ((CbLiteInterface) ServiceLocator.getInstance().getInterface(InterfaceType.ENUM_CBLITE_INTERFACE)).reset();
            AgentHub.getInstance().getPresenceManager().updateMsisdn(AppSettings.doImageColorUpgrade().getMsisdn());
            setActivationStep(CdeManager.this, 18);
            getAppListener(CdeManager.this).onOperationResult(OperationType.ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER, CallResult.ENUM_SUCCESS);
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void KN_OnLocConfigReceivedCB(KN_Location_ConfigInfo pLocationConfigInfo) {
      try {
        Logger2.debug(getLogTag(), "---Rcvd KN_OnLocConfigReceivedCB()---");
        // An exception from the publisher is logged by message only and is not rethrown.
        LocationPublisher.Companion.getInstance().setLocationConfigInfo(pLocationConfigInfo);
      } catch (Exception ex) {
        Logger2.debug(getLogTag(), ex.getMessage());
      }
    }

    @Override
    public void KN_OnSelfPresenceChangeCB(SWIGTYPE_p_KN_PRESENCE_STATUS pPresenceValue) {
      try {
        // Available is the default, so any status other than DND or offline, including unmapped
        // values, is reported as available.
        PresenceState presenceState = PresenceState.ENUM_PRESENCE_AVAILABLE;
        // The status arrives as an opaque SWIG pointer and must be read through CdeApi as an int
        // before swigToEnum can map it.
        int presenceValue = CdeApi.get_enum_KN_PRESENCE_STATUS(pPresenceValue);
        Logger2.debug(getLogTag(), "KN_OnSelfPresenceChangeCB; presenceValue =  " + presenceValue);
        if (KN_PRESENCE_STATUS.swigToEnum(presenceValue) == KN_PRESENCE_STATUS.KN_ICON_DND) {
          presenceState = PresenceState.ENUM_PRESENCE_DND;
        } else if (KN_PRESENCE_STATUS.swigToEnum(presenceValue) == KN_PRESENCE_STATUS.KN_ICON_OFFLINE) {
          presenceState = PresenceState.ENUM_PRESENCE_OFFLINE;
        }
        if (getAppListener(CdeManager.this) != null) {
          // The listener also receives AgentHub's current manual-login requirement in the same
          // call.
          getAppListener(CdeManager.this).onPresenceChanged(presenceState, AgentHub.getInstance().isManualLoginRequired());
        }
      } catch (Exception e) {
        // An exception thrown while mapping the status or notifying the listener is logged here
        // and does not propagate back to the native caller.
        Logger2.error(getLogTag(), e);
      }
    }
  }

}
