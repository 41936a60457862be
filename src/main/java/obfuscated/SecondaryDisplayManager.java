/*
 * Shows call text, history lists, error text and a presence icon on a secondary display, and later
 * cancels them, through one lazily created shared instance. Text screens go through
 * notifySubLcdDisplay, which builds a RemoteViews notification and posts it with postNotification
 * under an id equal to its display type, 1 to 5. cancelSubLcdNotification and cancelNotification
 * remove them by the same id. The presence icon uses id 6 through postAnnunciatorIcon and
 * clearAnnunciatorIcon. History lists come from setChannelsFromJson or setHistoryList and are
 * shown by refreshHistoryNotification. The cancel calls and queryDisplaySelectedIndex do not check
 * FeatureFlags.disabled.
 */
package obfuscated;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives a secondary display by calling methods, looked up by name through reflection, on
 * CallWindowController.lockObject. Display text lives in the callType, displayName, talkerName and
 * errorMessage fields, which notifySubLcdDisplay reads, so setters must run before it. Every
 * reflective call returns -1 when the target object is null or a caught reflection exception is
 * thrown. The posting calls also return -1 when FeatureFlags.disabled is set.
 */
public class SecondaryDisplayManager {
    /**
     * Created on the first getInstance call and then reused; nothing in this class resets it.
     */
    public static SecondaryDisplayManager instance;
    /**
     * Holds the display type last passed to notifySubLcdDisplay, stored even for types its switch
     * does not post. getSelectedIndex returns it, while queryDisplaySelectedIndex asks the display
     * instead.
     */
    public int selectedIndex;
    public String errorMessage;
    /**
     * Starts as an empty string, while displayName, talkerName and errorMessage stay null until a
     * setter runs.
     */
    public String callType = "";
    public String displayName;
    public String talkerName;

    /**
     * Null until setHistoryList or setChannelsFromJson assigns it. setHistoryList stores the
     * caller's own list reference, not a copy.
     */
    public ArrayList<String> historyList;

  /**
   * Creates the shared instance on the first call; later calls return the same object.
   */
  public static SecondaryDisplayManager getInstance() {
    if (instance == null) {
      instance = new SecondaryDisplayManager();
    }
    return instance;
  }

  public void setTalkerName(String talkerName) {
    this.talkerName = talkerName;
  }

  /**
   * Used for the Notification.Builder and for the RemoteViews package name. String and drawable
   * lookups use PocApplication.appContext instead.
   */
  public synchronized Context getContext() {
    return AppVersionInfo.getInstance().getAppContext();
  }

  /**
   * Calls notifyIconToAnnunciatorTray(int, Notification) on the display object and returns its int
   * result. Any call that completes, whatever the value, sets
   * GlobalSettingsAgent.noOpSettingStringSetter to true. clearAll sets it back to false only when
   * cancelAll returns zero or more.
   */
  public int postAnnunciatorIcon(int notificationID, Notification annunciatorNotification) {
    int rc = -1;
	Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into notifyIconToAnnunciatorTray method");
	if (FeatureFlags.disabled) return rc;
    Method postAnnunciatorIconMethod = null;
    try {
      if (CallWindowController.lockObject != null) {
        // getDeclaredMethod finds the method on CallWindowController.flipStateClass by exact name
        // and parameter types, then invoke runs it on lockObject. A missing method surfaces as
        // NoSuchMethodException and leaves rc at -1.
        postAnnunciatorIconMethod = CallWindowController.flipStateClass.getDeclaredMethod(
                "notifyIconToAnnunciatorTray", int.class, Notification.class);
        if (postAnnunciatorIconMethod != null) {
          rc = (Integer) postAnnunciatorIconMethod.invoke(CallWindowController.lockObject, notificationID,
                  annunciatorNotification);
          GlobalSettingsAgent.noOpSettingStringSetter = true;
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find notifyIconToAnnunciatorTray method");
        }
      } else {
        Logger2.e("SecondaryDisplayNotificationManager",
                "couldn't able to find subLCDManager class");
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from notifyIconToAnnunciatorTray method with API status : " +
                    rc);

    return rc;
  }

  /**
   * Picks the small icon for the given presence and posts it under id 6, the id
   * clearAnnunciatorIcon cancels. A null argument is replaced by getCallRecord from the CDE
   * interface, when that interface is available.
   */
  public void showPresenceIcon(PresenceState presenceType) {
	if (FeatureFlags.disabled) return;
    if (presenceType == null) {
      Logger2.debug("SecondaryDisplayNotificationManager", "...presence got null checking with CDE...");
      CdeInterface sessionState = (CdeInterface)
    		  AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
      if (sessionState != null)
        presenceType = sessionState.getCallRecord();
    }
    // Any pending alert replaces both the available and the DND icon with the pending icon. For
    // example, DND with a queue size of 2 shows annunciator_presence_sb_pending, and with a size
    // of 0 it shows annunciator_self_presence_dnd.
    int pendingAlertsSize = AlertQueue.getInstance().getQueueSize();

    Notification.Builder builder = new Notification.Builder(getContext());
    Logger2.debug("SecondaryDisplayNotificationManager",
            "...Presence of the PTT APP posting to Sub-LCD..." + presenceType);

    // Every presence value other than available or DND, and no presence at all, shows the offline
    // icon.
    if (presenceType == null) {
      // Drawables are found by resource name at run time through getIdentifier, so a renamed
      // drawable is not caught at compile time.
      builder.setSmallIcon(PocApplication.appContext.getResources()
          .getIdentifier("annunciator_self_presence_offline", "drawable",
              PocApplication.appContext.getPackageName()));
    } else switch (presenceType) {
      case ENUM_PRESENCE_AVAILABLE:
        if (pendingAlertsSize > 0) {
          builder.setSmallIcon(PocApplication.appContext.getResources()
  						.getIdentifier("annunciator_presence_sb_pending", "drawable",
  								PocApplication.appContext.getPackageName()));
        } else {
          builder.setSmallIcon(PocApplication.appContext.getResources()
  						.getIdentifier("annunciator_self_presence_available", "drawable",
  								PocApplication.appContext.getPackageName()));
        }
        break;
      case ENUM_PRESENCE_DND:
        if (pendingAlertsSize > 0){
          builder.setSmallIcon(PocApplication.appContext.getResources()
              .getIdentifier("annunciator_presence_sb_pending", "drawable",
                  PocApplication.appContext.getPackageName()));
        } else {
          builder.setSmallIcon(PocApplication.appContext.getResources()
              .getIdentifier("annunciator_self_presence_dnd", "drawable",
                  PocApplication.appContext.getPackageName()));
        }
        break;
      default:
        builder.setSmallIcon(PocApplication.appContext.getResources()
  						.getIdentifier("annunciator_self_presence_offline", "drawable",
  								PocApplication.appContext.getPackageName()));
        break;
    }
    postAnnunciatorIcon(6,
            builder.build());
  }

  /**
   * Clears the call type and talker so only the busy text shows, then posts display type 5, which
   * cancelSubLcdNotification(5) removes.
   */
  public void showBusyMessage() {
	if (FeatureFlags.disabled) return;
    setCallType("");
    String busyMessage = PocApplication.appContext.getString(R.string.str_ptt_busy_msg);
    setDisplayName(busyMessage);
    setTalkerName("");
    notifySubLcdDisplay(5);
  }

  /**
   * Same sequence as showBusyMessage with the phone-locked text, so both messages use display type
   * and id 5.
   */
  public void showPhoneLockedMessage() {
	if (FeatureFlags.disabled) return;
    setCallType("");
    String phoneLockedMsg = PocApplication.appContext.getString(R.string.str_phone_locked);
    setDisplayName(phoneLockedMsg);
    setTalkerName("");
    notifySubLcdDisplay(5);
  }


  /**
   * Rebuilds the history list from each item's name field. The old list is cleared in place before
   * it is replaced, so any reference a caller got from getHistoryList becomes empty. The array
   * must not be null. An item without a name is skipped with a printed stack trace, and the loop
   * goes on.
   */
  public void setChannelsFromJson(JSONArray selectedList) {
    ArrayList<String> groupGroup = new ArrayList<>();
    clearHistoryList();

    for (int i = 0; i < selectedList.length(); i++) {
      try {
        JSONObject item = selectedList.getJSONObject(i);
        String grpName = item.getString("name");
        groupGroup.add(grpName);
        if (FeatureFlags.groupsEnabled) {
          // With groupsEnabled, GlobalSettingsAgent.isLocationAllowed ends up holding the last
          // item's channelIndex, and callType holds the last non-empty one. Example: [{name A,
          // channelIndex 1}, {name B, channelIndex empty}] gives the list [A, B], an empty
          // isLocationAllowed and callType 1. If channelIndex is missing, the name is already
          // added and both values keep their earlier contents.
          GlobalSettingsAgent.isLocationAllowed = item.getString("channelIndex");
          if (!GlobalSettingsAgent.isLocationAllowed.isEmpty()) {
            setCallType(GlobalSettingsAgent.isLocationAllowed);
          }
        }
        } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    setHistoryList(groupGroup);
  }

  /**
   * Calls wakeUpSecDisplay(boolean) on the display object and returns its int result.
   * notifySubLcdDisplay passes true after posting type 1, and cancelSubLcdNotification(1) and
   * clearAll pass false.
   */
  public int wakeUpSecDisplay(boolean status) {
	int statusCode = -1;
	Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into wakeUpSecDisplay method");

    try {
   	// The flag check sits inside the try but runs before any reflection. A disabled feature
   	// therefore returns -1 and skips the exit log.
   	if(FeatureFlags.disabled) return statusCode;
      if (CallWindowController.lockObject != null) {
        Method wakeUpMethod = CallWindowController.flipStateClass.getDeclaredMethod("wakeUpSecDisplay",
                boolean.class);
        if (wakeUpMethod != null) {
          statusCode = (Integer) wakeUpMethod.invoke(CallWindowController.lockObject, status);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find wakeUpSecDisplay method");
        }
      } else {
        Logger2.e("SecondaryDisplayNotificationManager",
                "couldn't able to find subLCDManager class");
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting form wakeUpSecDisplay method with API status : " + statusCode);
    return statusCode;
  }

  /**
   * Calls cancelAll() on the display object. Like queryDisplaySelectedIndex, it logs nothing when
   * lockObject is null, and it runs even when FeatureFlags.disabled is set.
   */
  public int cancelAll() {
    int rc = -1;
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into cancelAll method");
    try {
      if (CallWindowController.lockObject != null) {
        Method cancelAllMethod =
                CallWindowController.flipStateClass.getDeclaredMethod("cancelAll");
        if (cancelAllMethod != null) {
          rc = (Integer) cancelAllMethod.invoke(CallWindowController.lockObject);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find cancelAll method");
        }
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from cancelAll method with API status : " + rc);
    return rc;
  }

  /**
   * Removes the presence icon that showPresenceIcon posts under id 6.
   */
  public void clearAnnunciatorIcon() {
    Logger2.debug("SecondaryDisplayNotificationManager", "...Clearing sub-LCD annunciator icon...");
    cancelAnnunciatorIconFromTray(6);
  }

  /**
   * Counterpart of postAnnunciatorIcon: it calls cancelAnnunciatorIconFromTray(int) on the display
   * object rather than the cancel(int) that cancelNotification uses.
   */
  public int cancelAnnunciatorIconFromTray(int notificationId) {
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into cancelAnnunciatorIconFromTray method");
    int rc = -1;
    try {
      if (CallWindowController.lockObject != null) {
        Method cancelMethod = CallWindowController.flipStateClass.getDeclaredMethod(
                "cancelAnnunciatorIconFromTray", int.class);
        if (cancelMethod != null) {
          rc = (Integer) cancelMethod.invoke(CallWindowController.lockObject, notificationId);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find cancelAnnunciatorIconFromTray method");
        }
      } else {
        Logger2.e("SecondaryDisplayNotificationManager",
                "couldn't able to find subLCDManager class");
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from cancelAnnunciatorIconFromTray method with API status : " + rc);

    return rc;
  }

  /**
   * Cancels id 3, the id that notifySubLcdDisplay(3) posts under when called from
   * refreshHistoryNotification.
   */
  public void cancelHistoryNotification() {
    cancelNotification(3);
  }

  /**
   * Calls cancel(int) on the display object with the given id and returns its int result. It is
   * the counterpart of postNotification, which posts ids 1 to 5 from notifySubLcdDisplay.
   */
  public int cancelNotification(int notificationId) {
	Method cancelMethod = null;
    int rc = -1;
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into cancel Notification method -- " + notificationId);
    try {
      if (CallWindowController.lockObject != null) {
        cancelMethod = CallWindowController.flipStateClass.getDeclaredMethod("cancel",
                int.class);
        if (cancelMethod != null) {
          rc = (Integer) cancelMethod.invoke(CallWindowController.lockObject,
		  notificationId);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find cancel method");
        }
      } else {
        Logger2.e("SecondaryDisplayNotificationManager",
                "couldn't able to find subLCDManager Object");
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from cancel Notification method with API status : " + rc);
    return rc;
  }

  /**
   * Cancels only ids 1, 2, 4 and 5; any other id, such as 3 or 6, cancels nothing but still runs
   * the steps below. Id 1 also calls wakeUpSecDisplay(false).
   */
  public void cancelSubLcdNotification(int notificationId) {
    Logger2.debug("SecondaryDisplayNotificationManager",
            "cancel sublcd notification called with notification " + notificationId);
    int rc = -1;
    switch (notificationId) {
      case 1:
        rc = cancelNotification(1);
        wakeUpSecDisplay(false);
        break;
      case 2:
        rc = cancelNotification(2);
        break;
      case 4:
        rc = cancelNotification(4);
        break;
      case 5:
        rc = cancelNotification(5);
        break;
    }
    // GlobalSettingsAgent.setNoOpT is reset on every call, whichever id was given and whether or
    // not the cancel succeeded.
    GlobalSettingsAgent.setNoOpT = false;
    Logger2.debug("SecondaryDisplayNotificationManager",
            "....cancel Notification Api returns..." + rc);

    // The text fields are cleared only when GlobalSettingsAgent.isPrivateUserLogin is false.
    // Otherwise they keep their values for the next notifySubLcdDisplay.
    if (!GlobalSettingsAgent.isPrivateUserLogin) {
      setCallType("");
      setDisplayName("");
      setTalkerName("");
    }
  }

  /**
   * Cancels everything on the display and calls wakeUpSecDisplay(false) whatever the outcome. Only
   * a cancelAll result of zero or more resets the flag that postAnnunciatorIcon sets. A -1 from a
   * null object or a reflection failure leaves the flag unchanged.
   */
  public void clearAll() {
    int i = cancelAll();
    wakeUpSecDisplay(false);
    if (i >= 0) {
      GlobalSettingsAgent.noOpSettingStringSetter = false;
    }
  }

  /**
   * Empties the stored list in place instead of dropping it, so a list passed in through
   * setHistoryList is emptied for its owner too. A null list stays null.
   */
  public void clearHistoryList() {
    if (historyList != null) {
      historyList.clear();
    }
  }

  public String getCallType() {
    return callType;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public ArrayList<String> getHistoryList() {
    return historyList;
  }

  /**
   * Asks the display object through getSelectedIndex() for its index, unlike getSelectedIndex
   * here, which returns the display type this class last posted. The local variable shadows the
   * field, and the field is not updated.
   */
  public int queryDisplaySelectedIndex() {
    int selectedIndex = -1;
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into getSelectedIndex method");
    try {
      if (CallWindowController.lockObject != null) {
        Method getSelectedIndexMethod =
                CallWindowController.flipStateClass.getDeclaredMethod("getSelectedIndex");

        if (getSelectedIndexMethod != null) {
          selectedIndex = (Integer) getSelectedIndexMethod.invoke(CallWindowController.lockObject);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find getSelectedIndex method");
        }
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from getSelectedIndex method with API status : " + selectedIndex);
    return selectedIndex;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public String getTalkerName() {
    return talkerName;
  }

  /**
   * Calls the three-argument notify(int, ArrayList, String), which getDeclaredMethod tells apart
   * from postNotification's notify(int, Notification) by parameter types.
   * refreshHistoryNotification passes 3 as the first argument.
   */
  public int notifyHistoryList(int count, ArrayList<String> historyList, String title) {
	int rc = -1;
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into historyListNotification method");
    try {
   	 if (FeatureFlags.disabled) return rc;
      if (CallWindowController.lockObject != null) {
        Method NotifyHistoryMethod = CallWindowController.flipStateClass.getDeclaredMethod("notify",
                int.class, ArrayList.class, String.class);
        if (NotifyHistoryMethod != null) {
          rc = (Integer) NotifyHistoryMethod.invoke(CallWindowController.lockObject, count, historyList,
                  title);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find historyListNotification method");
        }
      } else {
        Logger2.e("SecondaryDisplayNotificationManager",
                "couldn't able to find subLCDManager class");
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from historyListNotification method with API status : " + rc);
    return rc;
     
  }

  /**
   * Posts under the id equal to displayType and returns the post result. It returns -1 when the
   * feature is disabled, when the type is not 1 to 5, or when type 1 is blocked by an ambient
   * call.
   */
  public int notifySubLcdDisplay(int displayType) {
	int rc = -1;
	if(FeatureFlags.disabled) return rc;
    SettingsMgr.getInstance().isBackgroundCallModeEnabled();
    try {
      RemoteViews mRemoteView = new RemoteViews(getContext().getPackageName(),
              R.layout.notification);
      mRemoteView.setTextViewText(R.id.callType, getCallType());
      mRemoteView.setTextViewText(R.id.displayName, getDisplayName());
      mRemoteView.setTextViewText(R.id.talkerName, getTalkerName());
      Notification mSubLCDNotification = new Notification();
      mSubLCDNotification.when = System.currentTimeMillis();
      mSubLCDNotification.contentView = mRemoteView;
      // Notification.extras exists from API level 19 on, so older versions get only the content
      // view.
      if (Build.VERSION.SDK_INT >= 19) {
    	Bundle extras = new Bundle();
        extras.putString("callType", getCallType());
        extras.putString("displayName", getDisplayName());
        extras.putString("talkerName", getTalkerName());
        mSubLCDNotification.extras = extras;
      }
      switch (displayType) {
        case 1:
          // During an ambient call, type 1 is not posted and the method returns before
          // setSelectedIndex, so selectedIndex keeps its earlier value.
          boolean isAmbientCallActive =
                  ApiManager.getInstance().isAmbientCallActive();
          if (isAmbientCallActive) {
            Logger2.debug("SecondaryDisplayNotificationManager",
                    "returning from notifySubLcdDisplay as ambient call in progress");
            return rc;
          }
          rc = postNotification(1, mSubLCDNotification);
          // Only type 1 wakes the display after posting.
          wakeUpSecDisplay(true);
          break;
        case 3:
          rc = postNotification(3, mSubLCDNotification);
          break;
        case 2:
          rc = postNotification(2, mSubLCDNotification);
          break;
        case 4:
          // The error display uses its own layout with only the error text
          RemoteViews mErrorRemoteView =
        		  new RemoteViews(getContext().getPackageName(), R.layout.sublcderror);
          mErrorRemoteView.setTextViewText(R.id.error, getErrorMessage());
          mSubLCDNotification.contentView = mErrorRemoteView;
          if (Build.VERSION.SDK_INT >= 19) {
            Bundle n = new Bundle();
            n.putString("errorMsg", getErrorMessage());
            // For type 4 the extras hold only errorMsg, replacing the three text strings set
            // above.
            mSubLCDNotification.extras = n;
          }
          rc = postNotification(4, mSubLCDNotification);
          break;
        case 5:
          rc = postNotification(5, mSubLCDNotification);
          break;
      }
      // Runs for any displayType that gets here, including types the switch ignores:
      // notifySubLcdDisplay(7) posts nothing and returns -1, yet still stores 7.
      setSelectedIndex(displayType);
    } catch (Exception localException) {
      Logger2.e("SecondaryDisplayNotificationManager", localException.toString());
      localException.printStackTrace();
    }
    return rc;
  }

  /**
   * Shows the stored history list as display type 3, or an empty-state message under the same type
   * when the list is empty. A null list does nothing. The list is logged as JSON before
   * FeatureFlags.disabled is checked.
   */
  public void refreshHistoryNotification() {
    ArrayList<String> sortedHistoryList = new ArrayList<>();
    String hisatoryListStr = JsonUtils.toJson(getHistoryList());
    Logger2.debug("SecondaryDisplayNotificationManager",
            "..Sorted Histort data.." + hisatoryListStr);
    if (FeatureFlags.disabled) return;
    if (getHistoryList() != null) {
      if (getHistoryList().size() > 0) {
		   int status = -1;
        // With groupsEnabled the title is GlobalSettingsAgent.isLocationAllowed, which
        // setChannelsFromJson fills with the last item's channelIndex. Otherwise the title comes
        // from landingPageType, and any unlisted type falls back to the contacts title.
        if (FeatureFlags.groupsEnabled) {
          status = notifyHistoryList(3, getHistoryList(), GlobalSettingsAgent.isLocationAllowed);
        } else { 
        	String title = "";
            switch (GlobalSettingsAgent.landingPageType) {
                case ENUM_LANDINGPAGE_HISTORY:
                	title = PocApplication.appContext.getString(R.string.str_history);
                    break;
                case ENUM_LANDINGPAGE_CONTACT:
                	title = PocApplication.appContext.getString(R.string.str_contacts);
                    break;
                case ENUM_LANDINGPAGE_GROUP:
                	title = PocApplication.appContext.getString(R.string.str_groups);
                    break;
                case ENUM_LANDINGPAGE_FAV_CNT:
                	title = PocApplication.appContext.getString(R.string.str_fav_contacts);
                    break;
                case ENUM_LANDINGPAGE_FAV_GRP:
                	title = PocApplication.appContext.getString(R.string.str_fav_groups);
                    break;
                default:
                	title = PocApplication.appContext.getString(R.string.str_contacts);
                    break;
            }
        	status = notifyHistoryList(3, getHistoryList(), title);
        }
        Logger2.debug("SecondaryDisplayNotificationManager",
                "History Notification SUB-LCD status " + status);

      } else {
        setCallType("");
        String notificationDisplayMessage = "";
        // With groupsEnabled, the no-group message is shown and playTone(3L) runs. Otherwise
        // displayName changes only when landingPageAction is ENUM_ACTION_LANDING_PAGE. A listed
        // page type sets its no-items message and any other type sets an empty string. For any
        // other action, displayName keeps what it held before.
        if (FeatureFlags.groupsEnabled) {
          notificationDisplayMessage =
        		  PocApplication.appContext.getString(R.string.str_no_grp_assigned);
          setDisplayName(notificationDisplayMessage);
          AppVersionInfo.getInstance().playTone(3L);
        } else {
          if (GlobalSettingsAgent.landingPageAction == ActionType.ENUM_ACTION_LANDING_PAGE) {
              switch (GlobalSettingsAgent.landingPageType) {
                  case ENUM_LANDINGPAGE_HISTORY:
                	  notificationDisplayMessage = PocApplication.appContext.getString(R.string.str_no_history);
                      break;
                  case ENUM_LANDINGPAGE_CONTACT:
                	  notificationDisplayMessage = PocApplication.appContext.getString(R.string.str_no_contacts);
                      break;
                  case ENUM_LANDINGPAGE_GROUP:
                	  notificationDisplayMessage = PocApplication.appContext.getString(R.string.str_no_groups);
                      break;
                  case ENUM_LANDINGPAGE_FAV_CNT:
                	  notificationDisplayMessage = PocApplication.appContext.getString(R.string.str_no_fav_contacts);
                      break;
                  case ENUM_LANDINGPAGE_FAV_GRP:
                	  notificationDisplayMessage = PocApplication.appContext.getString(R.string.str_no_fav_groups);
                      break;
                  default:
                	  break;
              }
             setDisplayName(notificationDisplayMessage);
          }
        }
        setTalkerName("");
        // Posted as display type 3, so cancelHistoryNotification removes this message.
        notifySubLcdDisplay(3);
      }
    }
  }

  /**
   * Calls the two-argument notify(int, Notification) on the display object. notifySubLcdDisplay is
   * its only caller in this class, passing ids 1 to 5.
   */
  public int postNotification(int notificationId, Notification notification) {
    int rc = -1;
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Entering into postNotification method");
    try {
   	 if (FeatureFlags.disabled) return rc;
      if (CallWindowController.lockObject != null) {
        Method NotificationMethod = CallWindowController.flipStateClass.getDeclaredMethod(
        		"notify", int.class, Notification.class);

        if (NotificationMethod != null) {
          rc = (Integer) NotificationMethod.invoke(CallWindowController.lockObject, notificationId,
         		 notification);
        } else {
          Logger2.debug("SecondaryDisplayNotificationManager",
                  "couldn't able to find postNotification method");
        }
      } else {
        Logger2.e("SecondaryDisplayNotificationManager",
                "couldn't able to find subLCDManager class");
      }
    } catch (NoSuchMethodException localNoSuchMethodException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "NoSuchMethodException = " + localNoSuchMethodException.toString());
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalAccessException = " + localIllegalAccessException.toString());
    } catch (IllegalArgumentException localIllegalArgumentException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "IllegalArgumentException = " + localIllegalArgumentException.toString());
    } catch (InvocationTargetException localInvocationTargetException) {
      Logger2.e("SecondaryDisplayNotificationManager",
              "InvocationTargetException = " + localInvocationTargetException.toString());
    }
    Logger2.debug("SecondaryDisplayNotificationManager",
            "Exiting from  postNotification method with API status : " + rc);
    return rc;
  }

  public void setCallType(String call) {
    callType = call;
  }

  public void setDisplayName(String name) {
    displayName = name;
  }

  public void setErrorMessage(String errorMsg) {
    errorMessage = errorMsg;
  }

  public void setHistoryList(ArrayList<String> list) {
    historyList = list;
  }

  /**
   * Receives the displayType that notifySubLcdDisplay reached; for types 1 to 5 the same number is
   * the id it posted under.
   */
  public void setSelectedIndex(int notificationId) {
    selectedIndex = notificationId;
  }

}
