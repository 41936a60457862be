/*
 * Turns database-change callbacks from a native layer into notifications for the app listener,
 * messages for the manager's handler, and events for the contact content provider. The inner
 * CdeCallback receives a KN_DB_STATUS and an untyped native pointer, wraps that pointer in
 * whichever struct type the status implies, and copies the fields it needs into Java arrays or
 * JSON. Most branches first call syncData when FeatureFlags.syncBeforeNotify is set, then notify
 * the listener obtained through getAppListener. Follow-up work is handed off by message code
 * through getHandler, by a content-provider event handler, or by a new thread for call history.
 * Callbacks arriving while no listener is registered are dropped entirely.
 */
package obfuscated;
import android.os.Handler;
import android.os.Message;
import com.kn.jni.KN_CALL_HISTORY_DATA;
import com.kn.jni.KN_CDE_CHANGE_TYPE_E;
import com.kn.jni.KN_CH_Operation;
import com.kn.jni.KN_ChangeInfo;
import com.kn.jni.KN_ChangeInfoList;
import com.kn.jni.KN_DB_STATUS;
import com.kn.jni.KN_GPS_Info;
import com.kn.jni.KN_GRP_ATTR_TYPE;
import com.kn.jni.KN_GroupDataFromServer;
import com.kn.jni.KN_GroupDeltaInfo;
import com.kn.jni.KN_Location_Info;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_New_Loc_Info;
import com.kn.jni.KN_New_Loc_Info_Array;
import com.kn.jni.KN_Notify_Location;
import com.kn.jni.KN_POC_GRP_DATA_T;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_PresentityInfo_Array;
import com.kn.jni.KN_Presentity_Info;
import com.kn.jni.KN_Presentity_List;
import com.kn.jni.KN_TGSC_LIST_Change_Info;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdeLifecycleManager implements SessionState {
   public static CdeLifecycleManager instance;
   public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
   public Handler handler;
   /**
    * Starts unset; while the callback finds no app listener, every status is ignored, including
    * the ones that would only post handler messages.
    */
   public AlertListener listener = null;
   public final VendorCallbackImpl vendorCallback = new VendorCallbackImpl(null);
   public int state = 1;
   public JSONObject jsonData = null;
   public static String logTag;
   /**
    * Pool of four worker threads. Each thread comes from the default factory and is marked daemon
    * before it is returned, so idle workers never keep the process from exiting.
    */
   public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
         Thread thread = Executors.defaultThreadFactory().newThread(runnable);
         // Must happen here, before the pool starts the thread; setDaemon throws on a thread that
         // is already running.
         thread.setDaemon(true);
         return thread;
      }
   });

   /**
    * Non-static inner class, so it can reach the enclosing manager as CdeLifecycleManager.this,
    * which every branch passes to the static accessors getAppListener, getHandler, getGroupAttr
    * and invokeOperation.
    */
   public class CdeCallback extends com.kn.jni.Callback {
      /**
       * Single entry point for native database-change events. It runs on the calling native
       * thread, so listener calls, syncData and JSON building all block the caller unless a branch
       * hands work to a handler or a thread. Each native struct is wrapped with ownership false,
       * meaning the Java wrapper never frees the native memory; the pointer is only read during
       * this call.
       */
      @Override
      public void KN_OnGroupMgmtInfoChangeCB(KN_DB_STATUS status, SWIGTYPE_p_void dataPointer) {
         Logger2.debug(CdeLifecycleManager.getLogTag(), "--- KN_OnGroupMgmtInfoChangeCB: --- " + status.toString());
         // Early exit for the whole method: with no listener, no branch runs and no handler
         // message or thread is created for this event.
         if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) == null) {
            return;
         }

         // Set only by the scan-list branch. Any status there that matches none of its if-tests,
         // such as KN_DB_TGSC_LIST_ACTIVE_STATUS_UPDATED, leaves it as the empty string.
         String operation = "";
         switch(status) {
         case KN_DB_CONTACT_LIST_UPDATED:
            // Sync runs synchronously before the listener call, so the listener reads data that
            // has already been synced; with the flag off, the listener is told at once.
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_CONTACT_LIST_UPDATED, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_CONTACT_PRESENCE_CHANGE:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            // A null data pointer skips presence and location handling entirely; the listener
            // receives no presence event for this callback.
            if(dataPointer != null) {
               try {
                  KN_Presentity_List presentityList = new KN_Presentity_List(SWIGTYPE_p_void.getCPtr(dataPointer), false);
                  KN_PresentityInfo_Array presentityArray = KN_PresentityInfo_Array.frompointer(presentityList.getPresentityList());
                  long count = presentityList.getCount();
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "presenceListCount : " + count + " Default Pres Bit : " + presentityList.getDefaultPresenceStatus().ordinal());
                  // The native count is a long but is narrowed to int to size the arrays and bound
                  // the loop.
                  int size = (int)count;
                  String[] uris = new String[size];
                  int[] presenceStates = new int[size];
                  JSONArray locationArray = new JSONArray();

                  // Uri and presence ordinal are written at the same index, so uris[i] and
                  // presenceStates[i] always describe the same presentity.
                  for(int index = 0; index < size; ++index) {
                     KN_Presentity_Info presentityInfo = presentityArray.getitem(index);
                     KN_PRESENCE_STATUS presenceStatus = presentityInfo.getPresenceStatus();
                     uris[index] = presentityInfo.getUri();
                     presenceStates[index] = presenceStatus.ordinal();
                     KN_GPS_Info gpsInfo = presentityInfo.getGps_Info();
                     JSONObject locationObject;
                     // A location entry is built only when GPS info and both coordinates are
                     // present. Example: three presentities, one with coordinates, gives uris and
                     // presenceStates of length 3 but a locationArray of length 1.
                     if(gpsInfo != null && gpsInfo.getLatitude() != null && gpsInfo.getLongitude() != null) {
                        locationObject = new JSONObject();
                        locationObject.put("telUri", presentityInfo.getUri());
                        // A missing timestamp becomes an empty string, so every location entry
                        // carries a receivedTime key.
                        if(presentityInfo.getTimeStamp() != null) {
                           locationObject.put("receivedTime", presentityInfo.getTimeStamp());
                        } else {
                           locationObject.put("receivedTime", "");
                        }

                        locationObject.put("latitude", gpsInfo.getLatitude());
                        locationObject.put("longitude", gpsInfo.getLongitude());
                     } else {
                        locationObject = null;
                     }

                     if(locationObject != null) {
                        locationArray.put(locationObject);
                     }
                  }

                  JSONObject presenceObject = new JSONObject();
                  presenceObject.put("uri", uris);
                  presenceObject.put("prs", presenceStates);
                  // The content-provider event is posted only outside lite mode and only when
                  // either of the two package checks passes; it carries the uri and presence
                  // arrays under message code 1.
                  if(!FeatureFlags.isLiteMode && (ApiAgent.getOrCreateInstance().isPocAppPackage(18) || ApiAgent.getOrCreateInstance().isPocAppPackage(35))) {
                     Message message = new Message();
                     message.what = 1;
                     message.obj = presenceObject;
                     Logger2.debug(CdeLifecycleManager.getLogTag(), "------------- Post ContactPresChange to mContentProviderEvntsHandler ------------");
                     ContactDataResolver.getInstance().getEventHandler().sendMessage(message);
                  }

                  // Presence goes to the listener before locations. The default presence ordinal
                  // is passed along so the receiver can handle presentities that have no listed
                  // state.
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onPresenceChanged(uris, presenceStates, presentityList.getDefaultPresenceStatus().ordinal());
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "----Successfully Updated PrresenceChange-----");
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "locInfoArray length =" + locationArray.length());
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onLocationsUpdated(locationArray);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            break;
         case KN_DB_CONTACT_ADDED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_ADD_CONTACTS, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_CONTACT_DELETED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_DELETE_CONTACTS, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_CONTACT_RENAMED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_EDIT_CONTACT, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_SUBSCRIBER_NAME_UPDATED:
            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_SUCCESS);
            break;
         // The pointer is read as group data only to pull out the group id, which is passed to
         // onGroupDeleted with a success code.
         case KN_DB_GROUP_DELETED: {
            KN_POC_GRP_DATA_T groupData = new KN_POC_GRP_DATA_T(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String groupId = groupData.getGrpId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Group id = " + groupId);
            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onGroupDeleted(groupId, ErrorCode.ENUM_SUCCESS);
            break;
         }
         case KN_DB_GROUP_CREATED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_ADD_GROUP, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_MEMBER_NAME_CHANGED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_GROUP_MEMBER_NAME_UPDATE, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_GROUP_MODIFIED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_OPERATION_UPDATE_GROUP, ErrorCode.ENUM_SUCCESS);
            break;
         // Both paths send the same listener call; the flag only decides whether syncData runs
         // first. The group refresh below always runs after the listener has been told.
         case KN_DB_GROUP_LIST_UPDATED: {
            Logger2.debug(CdeLifecycleManager.getLogTag(), "------ KN_DB_GROUP_LIST_UPDATED ------");
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_GROUP_LIST_UPDATED, ErrorCode.ENUM_SUCCESS);
            } else {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationComplete(OperationType.ENUM_GROUP_LIST_UPDATED, ErrorCode.ENUM_SUCCESS);
            }

            KN_POC_GRP_DATA_T groupData = new KN_POC_GRP_DATA_T(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String groupId = groupData.getGrpId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Group id = " + groupId);
            // The groups interface is looked up through the factory and cast; refreshGroup is then
            // called with the id read from the native group data.
            GroupsInterface groupsInterface = (GroupsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
            groupsInterface.refreshGroup(groupId);
            break;
         }
         case KN_DB_CALL_HISTORY_UPDATED: {
            // Operation, thread id and record id are read on the callback thread and held in final
            // locals, so the new thread works only with these copied values and never reads the
            // native struct.
            long callHistoryPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            KN_CALL_HISTORY_DATA callHistoryData = new KN_CALL_HISTORY_DATA(callHistoryPointer, false);
            final KN_CH_Operation chOperation = callHistoryData.getCh_operation();
            final String threadId = callHistoryData.getThreadId();
            final int recordId = callHistoryData.getRecordId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "------------KN_DB_CALL_HISTORY_UPDATED ----kn_CH_Operation" + chOperation + "--threadId--" + threadId + "---recId --" + recordId);
            (new Thread(new Runnable() {
               @Override
               public void run() {
                  Thread.currentThread().setName("KN_DB_CALL_HISTORY_UPDATEDThread");
                  // Only record add, thread update and record update trigger work, and all three
                  // are reported to the listener as Enum_CH_REC_ADD; other operations end the
                  // thread without doing anything.
                  switch(chOperation) {
                  case KN_CH_REC_ADD:
                  case KN_CH_THREAD_UPDATE:
                  case KN_CH_REC_UPDATE:
                     // Record details are refreshed before the listener is notified, so the
                     // listener sees the updated record.
                     CallsManager.getInstance().updateRecordDetails(recordId);
                     CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onCallHistoryUpdated(threadId, recordId, ChatChangeType.Enum_CH_REC_ADD);
                     break;
                  default:
                     break;
                  }
               }
            })).start();
            break;
         }
         case KN_DB_CONTACT_UPDATED: {
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            JSONArray contactArray = new JSONArray();
            long changeListPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_DB_CONTACT_UPDATED : Pointer Value" + changeListPointer);
            // A zero pointer ends the callback with no listener call and no messages, even though
            // syncData may already have run.
            if(changeListPointer == 0L) {
               return;
            }

            KN_ChangeInfoList changeInfoList = new KN_ChangeInfoList(changeListPointer, false);
            int count = changeInfoList.getCount();
            // Change entries lie back to back in native memory, so entry i starts at base + i *
            // sizeOfDeltaInfoStruct. Example: a struct size of 48 puts entry 2 at base + 96.
            int sizeOfDeltaInfoStruct = changeInfoList.getSizeOfDeltaInfoStruct();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "------------KN_DB_CONTACT_UPDATED----------Count:" + count);
            ConcurrentHashMap<String, String> updatedContacts = null;
            ConcurrentHashMap<String, String> deletedContacts = null;

            for(int index = 0; index < count; ++index) {
               long changeInfoPointer = changeInfoList.getPChangeInfo();
               KN_ChangeInfo changeInfo = new KN_ChangeInfo(changeInfoPointer + (long)(index * sizeOfDeltaInfoStruct), false);
               changeInfo.getUri().substring(changeInfo.getUri().indexOf(":") + 1);

               try {
                  JSONObject contactObject;
                  // Every change type other than delete is handled as an update: the contact JSON
                  // comes from buildContactChange with the change type ordinal, and the contact is
                  // refreshed by number.
                  if(changeInfo.getChangeType() != KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_DELETE) {
                     contactObject = AccountInfo.getInstance().buildContactChange(changeInfo.getUri(), changeInfo.getChangeType().ordinal());
                     if(updatedContacts == null) {
                        updatedContacts = new ConcurrentHashMap<>();
                     }

                     // The number is everything after the first colon. Example: "tel:1234" gives
                     // "1234"; with no colon, indexOf returns -1, so the substring starts at 0 and
                     // the whole uri is kept.
                     String number = changeInfo.getUri().substring(changeInfo.getUri().indexOf(":") + 1);
                     // Key and value are the same, so the map works as a set: the same number
                     // changed twice in one batch is sent only once.
                     updatedContacts.put(number, number);
                     AccountInfo.getInstance().refreshContact(number);
                  } else {
                     // A deleted contact gets a minimal JSON entry built here, holding the uri and
                     // change-type ordinal, rather than one from AccountInfo.
                     contactObject = new JSONObject();

                     try {
                        contactObject.put("teluri", changeInfo.getUri());
                        contactObject.put("ChangeType", changeInfo.getChangeType().ordinal());
                        String number = changeInfo.getUri().substring(changeInfo.getUri().indexOf(":") + 1);
                        if(deletedContacts == null) {
                           deletedContacts = new ConcurrentHashMap<>();
                        }

                        deletedContacts.put(number, number);
                        // Outside lite mode, a delete also removes the contact's avatar and stored
                        // image colour. A failed avatar delete is only logged, so deleteImageColor
                        // still runs.
                        if(!FeatureFlags.isLiteMode) {
                           ImageColorDBHelper imageColorHelper = ImageColorDBHelper.getInstance();
                           long avatarId = imageColorHelper.getAvatar(changeInfo.getUri());

                           try {
                              AppInitManager.getInstance().deleteAvatar("" + avatarId);
                           } catch (Exception e) {
                              Logger2.debug(CdeLifecycleManager.getLogTag(), "---" + e.getMessage());
                           }

                           imageColorHelper.deleteImageColor(changeInfo.getUri());
                        }
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                  }

                  if(contactObject != null) {
                     contactArray.put(contactObject);
                  }
               } catch (Exception e) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_DB_CONTACT_UPDATED Exception " + e.getMessage());
                  e.printStackTrace();
               }
            }

            // The full change array goes to the content-provider handler as message code 2 with
            // arg1 0, under the same lite-mode and package conditions as presence events.
            if(!FeatureFlags.isLiteMode && (ApiAgent.getOrCreateInstance().isPocAppPackage(18) || ApiAgent.getOrCreateInstance().isPocAppPackage(35))) {
               Message message = new Message();
               message.what = 2;
               message.obj = contactArray;
               message.arg1 = 0;
               Logger2.debug(CdeLifecycleManager.getLogTag(), "------------- Post UpdateContactInfo to mContentProviderEvntsHandler ------------");
               ContactDataResolver.getInstance().getEventHandler().sendMessage(message);
            }

            // Updated numbers go to the manager's handler as message 104 and deleted numbers as
            // 103. Each is sent only when at least one such change occurred, and the listener
            // receives the full array last.
            if(updatedContacts != null) {
               Message message = new Message();
               message.what = 104;
               message.obj = updatedContacts;
               CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            }

            if(deletedContacts != null) {
               Message message = new Message();
               message.what = 103;
               message.obj = deletedContacts;
               CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onContactsUpdated(contactArray);
            break;
         }
         case KN_DB_GROUP_UPDATED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            try {
               Logger2.debug(CdeLifecycleManager.getLogTag(), "------ KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED --------");
               JSONArray groupArray = new JSONArray();
               JSONArray deltaArray = new JSONArray();
               JSONObject groupObject = new JSONObject();
               KN_GroupDeltaInfo groupDeltaInfo = new KN_GroupDeltaInfo(SWIGTYPE_p_void.getCPtr(dataPointer), false);
               // changeType is a bit set. It is sent as read when either global flag is set;
               // otherwise the group-count-change bit is cleared first.
               int changeType = groupDeltaInfo.getChangeType();
               int privilege = (int)groupDeltaInfo.getPrivilegeBitSet();
               int numberOfElemet = groupDeltaInfo.getNumberOfElemet();
               String groupId = groupDeltaInfo.getGroupId();
               String groupName = groupDeltaInfo.getGroupName();
               Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> ChangeType=" + changeType + "; Group priviledge=" + privilege + "; Number of element=" + numberOfElemet + "; group Id=" + groupId + "; group Name=" + groupName + "; grpAttrType");
               groupObject.put("groupPriviledge", privilege);
               groupObject.put("NumberOfElemet", numberOfElemet);
               groupObject.put("groupId", groupId);
               groupObject.put("groupName", groupName);
               // With either flag set, the group attribute and member count are added to the JSON.
               // Without them the count-change bit is removed, so receivers never see a count
               // change that comes with no count.
               if(GlobalSettingsAgent.setDevicePtxTraffic || GlobalSettingsAgent.isLogWarnOrOther) {
                  KN_GRP_ATTR_TYPE grpAttr = groupDeltaInfo.getGrpAttr();
                  int groupMemberCount = groupDeltaInfo.getGroupMemberCount();
                  groupObject.put("grpAttrType", CdeLifecycleManager.getGroupAttr(CdeLifecycleManager.this, grpAttr));
                  groupObject.put("memb", groupMemberCount);
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> ChangeType=" + changeType + "; Group priviledge=" + privilege + "; Number of element=" + numberOfElemet + "; group Id=" + groupId + "; group Name=" + groupName + "; grpAttrType" + grpAttr + "memberCount" + groupMemberCount);
               } else {
                  changeType &= ~XcapDiffType.ENUM_XCAP_DIFF_GROUP_COUNT_CHANGE.getValue();
               }

               groupObject.put("ChangeType", changeType);
               SWIGTYPE_p_void deltaList = groupDeltaInfo.getDeltaList();
               // With no delta list, the listener gets just the group header, with no deltaList
               // key, and the method returns.
               if(deltaList == null) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> Delta list is NULL -----");
                  groupArray.put(groupObject);
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onGroupUpdated(102, groupArray);
                  return;
               }

               int sizeOfDeltaInfoStruct = groupDeltaInfo.getSizeOfDeltaInfoStruct();
               long deltaListPointer = SWIGTYPE_p_void.getCPtr(deltaList);

               // Deltas are only read for fewer than 249 elements
               for(int index = 0; numberOfElemet < 249 && index < numberOfElemet; ++index) {
                  // Once numberOfElemet reaches 249 the loop body never runs, and the listener
                  // receives the header with an empty deltaList.
                  JSONObject memberObject = new JSONObject();
                  // Delta entries are laid out like contact changes: entry i starts at
                  // deltaListPointer + i * sizeOfDeltaInfoStruct.
                  KN_GroupDataFromServer groupData = new KN_GroupDataFromServer((long)(index * sizeOfDeltaInfoStruct) + deltaListPointer, false);
                  int changeBit = groupData.getChangeBit();
                  // The first delta that is not a member add stops the whole event: the group id
                  // goes to the handler as message 101 and nothing goes to the listener. Example:
                  // deltas [add, remove] build one member object, then post 101 and return,
                  // discarding that member.
                  if(changeBit != XcapDiffType.ENUM_XCAP_DIFF_MEMBER_ADD.getValue()) {
                     Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> Change bit is other than add member; i.e. changeBit=" + changeBit + "-----groupId--" + groupId);
                     Message message = new Message();
                     message.what = 101;
                     message.obj = groupId;
                     CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
                     Logger2.debug(CdeLifecycleManager.getLogTag(), "-------------KN_OnGroupMgmtInfoChangeCB Control back to CDE thread---------- ");
                     return;
                  }

                  memberObject.put("mUri", groupData.getMUri());
                  memberObject.put("mName", groupData.getMName());
                  memberObject.put("mSupervisorStr", groupData.getMSupervisor());
                  memberObject.put("changeBit", changeBit);
                  memberObject.put("clientType", groupData.getMClientType().ordinal());
                  deltaArray.put(memberObject);
               }

               // Reached only when every delta was a member add; the listener receives a
               // one-element array holding the group and its added members under code 102.
               groupObject.put("deltaList", deltaArray);
               groupArray.put(groupObject);
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onGroupUpdated(102, groupArray);
            } catch (Exception e) {
               Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> Error" + e.getMessage());
               e.printStackTrace();
            }
            break;
         case KN_DB_TGSC_LIST_MODE_UPDATED: {
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            long modePointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            // The native int is read as a flag: any value of 1 or more means scan mode is on,
            // while 0 or a negative value means off.
            boolean scanModeStatus = new intp(modePointer, false).value() >= 1;
            JSONObject modeObject = new JSONObject();

            try {
               modeObject.put("opStatus", "SUCCESS");
               modeObject.put("opType", "TGSC_MODE");
               modeObject.put("scanModeStatus", scanModeStatus);
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onScanListUpdated(modeObject);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         case KN_DB_TGSC_LIST_ACTIVE_STATUS_UPDATED:
         case KN_DB_TGSC_LIST_CREATED:
         case KN_DB_TGSC_LIST_UPDATED:
         case KN_DB_TGSC_LIST_GROUP_ADDED:
         case KN_DB_TGSC_LIST_GROUP_UPDATED:
         case KN_DB_TGSC_LIST_GROUP_DELETED: {
            boolean syncBeforeNotify = FeatureFlags.syncBeforeNotify;
            if(syncBeforeNotify) {
               if(!syncBeforeNotify) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_OnGroupMgmtInfoChangeCB() >> Ignore! Client is CBL lite client.");
                  return;
               }

               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            // The native change info gives a list count and the affected scan-list ids, which are
            // passed on together with the chosen operation.
            long changeInfoPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            KN_TGSC_LIST_Change_Info scanListChangeInfo = new KN_TGSC_LIST_Change_Info(changeInfoPointer, false);
            int numberOfLists = (int)scanListChangeInfo.getNoOfLists();
            String[] scanListIds = scanListChangeInfo.getPScanListId();
            // Status maps to operation: list created gives CREATE, group added gives ADD, list or
            // group updated gives UPDATE, group deleted gives REMOVE. Active-status updates match
            // none of these and keep the empty string.
            if(status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_CREATED)) {
               operation = "CREATE";
            } else if(status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_ADDED)) {
               operation = "ADD";
            } else if(!status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_UPDATED) && !status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_UPDATED)) {
               if(status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_DELETED)) {
                  operation = "REMOVE";
               }
            } else {
               operation = "UPDATE";
            }

            // The JSON from invokeOperation is forwarded to the listener unchanged.
            JSONObject scanListObject = CdeLifecycleManager.invokeOperation(CdeLifecycleManager.this, operation, numberOfLists, scanListIds);
            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onScanListUpdated(scanListObject);
            break;
         }
         case KN_DB_TGSC_LIST_DELETED: {
            boolean syncBeforeNotify = FeatureFlags.syncBeforeNotify;
            if(syncBeforeNotify) {
               if(!syncBeforeNotify) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_OnGroupMgmtInfoChangeCB():KN_DB_TGSC_LIST_DELETED>> Ignore! Client is CBL lite client.");
                  return;
               }

               GlobalSettingsAgent.doImageColorUpgrade().syncData();
            }

            long changeInfoPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            KN_TGSC_LIST_Change_Info scanListChangeInfo = new KN_TGSC_LIST_Change_Info(changeInfoPointer, false);
            // The native list count is not read here; the number of ids comes from the id array's
            // own length.
            String[] scanListIds = scanListChangeInfo.getPScanListId();
            JSONObject deleteObject = new JSONObject();
            JSONArray scanListArray = new JSONArray();

            int index = 0;
            try {
               // Each id is wrapped in its own object under scanListID. An empty id array still
               // yields SUCCESS, with an empty scanListData.
               for(; index < scanListIds.length; ++index) {
                  JSONObject scanListIdObject = new JSONObject();
                  scanListIdObject.put("scanListID", scanListIds[index]);
                  scanListArray.put(scanListIdObject);
               }

               deleteObject.put("scanListData", scanListArray);
               deleteObject.put("opStatus", "SUCCESS");
               deleteObject.put("opType", "DELETE");
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onScanListUpdated(deleteObject);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         // Channel-list changes carry no payload; the listener is only told to reload.
         case KN_DB_CHANNEL_LIST_UPDATED:
            if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onChannelListUpdated();
            }
            break;
         // Camp-setting changes and the selected-group change below make the same refresh call,
         // differing only in the last argument, 0 here and 1 there.
         case KN_DB_CAMP_SETTING_UPDATED:
            if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).refreshSelectedGroup(true, 1000, 0);
            }
            break;
         case KN_DB_SELECTED_GROUP_CHANGE_BY_AU:
            if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).refreshSelectedGroup(true, 1000, 1);
            }
            break;
         // A group call-permission change is not sent to the listener; the group id goes to the
         // manager's handler as message 101, the same code the non-add group delta path uses.
         case KN_DB_GROUP_CALL_PERMISSION_UPDATED: {
            KN_POC_GRP_DATA_T groupData = new KN_POC_GRP_DATA_T(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String groupId = groupData.getGrpId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Group id = " + groupId);
            Message message = new Message();
            message.what = 101;
            message.obj = groupId;
            CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            break;
         }
         // The changed member's uri goes to the manager's handler as message 105 for follow-up
         // work.
         case KN_DB_TARGET_USER_SERVICE_UPDATED: {
            KN_MemberIdentity memberIdentity = new KN_MemberIdentity(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String contactUri = memberIdentity.getUri();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Contact id = " + contactUri);
            Message message = new Message();
            message.what = 105;
            message.obj = contactUri;
            CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            break;
         }
         // Builds location entries like the presence branch, but the timestamp comes from the
         // nested location info, and each entry also carries the member name and the member's
         // group ids.
         case KN_DB_LOCATION_UPDATE:
            if(dataPointer != null) {
               try {
                  KN_Notify_Location notifyLocation = new KN_Notify_Location(SWIGTYPE_p_void.getCPtr(dataPointer), false);
                  KN_New_Loc_Info_Array locationInfoArray = KN_New_Loc_Info_Array.frompointer(notifyLocation.getLocInfo());
                  int count = notifyLocation.getCount();
                  String[] uris = new String[count];
                  JSONArray locationArray = new JSONArray();

                  for(int index = 0; index < count; ++index) {
                     KN_New_Loc_Info newLocationInfo = locationInfoArray.getitem(index);
                     uris[index] = newLocationInfo.getUri();
                     KN_GPS_Info gpsInfo = newLocationInfo.getGpsInfo();
                     KN_Location_Info locationInfo = newLocationInfo.getLocInfo();
                     JSONObject locationObject;
                     if(gpsInfo != null && gpsInfo.getLatitude() != null && gpsInfo.getLongitude() != null) {
                        locationObject = new JSONObject();
                        locationObject.put("telUri", newLocationInfo.getUri());
                        // Either a missing location-info struct or a missing timestamp gives an
                        // empty receivedTime, so the key is always present.
                        if(locationInfo != null && locationInfo.getTimeStamp() != null) {
                           locationObject.put("receivedTime", locationInfo.getTimeStamp());
                        } else {
                           locationObject.put("receivedTime", "");
                        }

                        locationObject.put("latitude", gpsInfo.getLatitude());
                        locationObject.put("longitude", gpsInfo.getLongitude());
                        String memberName = newLocationInfo.getName();
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "memberName" + memberName);
                        // A null name becomes an empty string, so memberName is always a string.
                        if(memberName == null) {
                           locationObject.put("memberName", "");
                        } else {
                           locationObject.put("memberName", memberName);
                        }

                        String[] groupIdList = newLocationInfo.getGroupIDList();
                        JSONArray groupIdArray = new JSONArray();

                        // Group ids are copied in native order into a JSON array stored under
                        // memberGrpIDs.
                        for(int groupIndex = 0; groupIndex < groupIdList.length; ++groupIndex) {
                           groupIdArray.put(groupIdList[groupIndex]);
                        }

                        locationObject.put("memberGrpIDs", groupIdArray);
                     } else {
                        locationObject = null;
                     }

                     if(locationObject != null) {
                        locationArray.put(locationObject);
                     }
                  }

                  Logger2.debug(CdeLifecycleManager.getLogTag(), "locDBInfoArray length =" + locationArray.length());
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onLocationsUpdated(locationArray);
               } catch (Exception e) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_OPTYPE_LOCATION_DATA: Exception...!");
               }
            }
            break;
         // All other statuses are ignored without logging.
         default:
            break;
         }
      }
   }
}
