/*
 * Connects the app to a native engine through the CdeApi JNI bindings. Each method allocates an
 * error holder, makes one engine call and reads back the error enum. Only on KN_SUCCESS does it
 * turn the native result into app enums, strings, counts or JSON fields. Failures and exceptions
 * are caught inside and become fallback values such as null, an empty string, zero, an INVALID
 * enum or ENUM_FAILURE, so callers must check return values rather than catch. Config structs
 * reach KN_GetConfigInfo as non-owning void pointers chosen by a KN_CONFIG_INFO_TYPE, and
 * readLoginConfig is the only method that changes the shared state field.
 */
package obfuscated;
import android.os.Handler;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ABDG_Config_Info;
import com.kn.jni.KN_CARRIER_TYPE;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_CQI_CONFIG_DISPLAY_INFO;
import com.kn.jni.KN_ClientConfigInfo;
import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_EngineBuildInfo;
import com.kn.jni.KN_GRP_ATTR_TYPE;
import com.kn.jni.KN_TGSC_Config_Info;
import com.kn.jni.KN_UserProfile;
import com.kn.jni.SWIGTYPE_p_KN_CARRIER_TYPE;
import com.kn.jni.SWIGTYPE_p_KN_DEV_LOGIN_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import com.kn.jni.unsigned_intp;
import org.json.JSONObject;

public class CdeLifecycleManager implements CdeInterface {

    /**
     * Log tag for every message in this class; it is public and not final, so it can be reassigned
     * from anywhere.
     */
    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";

    public Handler handler;

    /**
     * Starts at 1, and readLoginConfig sets it to 51 before asking the engine to select a profile;
     * no other method here touches it.
     */
    public int state = 1;
    public AlertListener listener = null;
    /**
     * Built once per instance with a null argument, and never replaced because the field is final.
     */
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks(null);


    // Asks the engine whether the device is on or off carrier
    public CarrierMode getCarrierType() {
        // Stays INVALID unless the engine returns KN_SUCCESS and one of the two known carrier
        // types; any other enum value goes to the default branch and leaves it unchanged.
        CarrierMode type = CarrierMode.ENUM_INVALID_CARRIER;
        SWIGTYPE_p__KN_ERROR pKN_ERROR;
        try {
            pKN_ERROR = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_CARRIER_TYPE pCarrierType = CdeApi.new_KN_CARRIER_TYPE();
            CdeApi.KN_GetCarrierType(pCarrierType, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "-----------KN_GetCarrierType---------------: " + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                KN_CARRIER_TYPE carrierType = KN_CARRIER_TYPE.swigToEnum(CdeApi.get_enum_KN_CARRIER_TYPE(pCarrierType));
                Logger2.debug(TAG, "-----------KN_CARRIER_TYPE-------------: " + carrierType);
                switch (carrierType) {
                    case KN_OFF_CARRIER:
                        type = CarrierMode.ENUM_OFF_CARRIER;
                        break;
                    case KN_ON_CARRIER:
                        type = CarrierMode.ENUM_ON_CARRIER;
                        break;
                    default:
                        break;
                }
            }
            // The wrapper is created with ownership false, so the wrapper itself frees nothing,
            // and CdeApi.free then releases the carrier-type cell allocated by
            // new_KN_CARRIER_TYPE.
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(SWIGTYPE_p_KN_CARRIER_TYPE.getCPtr(pCarrierType), false);
            CdeApi.free(pVoid);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return type;
    }


    // Returns the engine build version as "major.minor.patch"
    @Override
    public String getDeviceId() {
        SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
        KN_EngineBuildInfo engineBuildInfoPtr = new KN_EngineBuildInfo();
        CdeApi.KN_GetEngineBuildInfo(engineBuildInfoPtr, pKN_ERROR);
        // The error code is only logged, so the string below is built from the struct whether or
        // not the call succeeded.
        int errorResponse = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
        Logger2.debug(TAG, "--- KN_GetEngineBuildInfo: ---" + errorResponse);

        // Example: major 3, minor 2 and patch 15 give "3.2.15".
        String deviceId = engineBuildInfoPtr.getMajorVersion() + "." +
                engineBuildInfoPtr.getMinorVersion() + "." +
                engineBuildInfoPtr.getPatchNum();
        return deviceId;
    }

    public String getClientConfigInfo() {
        // Stays null unless the engine reports success; the KN_SUBSCRIBER_INFO_UNAVAILABLE case is
        // only logged and also returns null.
        String configContent = null;
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_ClientConfigInfo clientConfigInfo = new KN_ClientConfigInfo();
            // preallocated buffer the engine fills with the file content
            char[] contentBuffer = new char[8192];
            clientConfigInfo.setPFileContent(new String(contentBuffer));
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(KN_ClientConfigInfo.getCPtr(clientConfigInfo), false);
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CLIENT_CONFIG_INFO, pVoid, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                clientConfigInfo.getFileLen();
                // The content is read back from the same struct that the engine wrote through the
                // pointer.
                configContent = clientConfigInfo.getPFileContent();
            } else if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE) {
                Logger2.debug(TAG, "----KN_GetConfigInfo: KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE");
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- getClientConfigInfo Exception occurs!!!" + e.getMessage());
            e.printStackTrace();
        }
        return configContent;
    }


    @Override
    public void readLoginConfig(JSONObject jsonObject) {

        try {
            // Clears the upgrade-in-progress flag first, so it is reset even if a later step
            // throws.
            GlobalSettingsAgent.doImageColorUpgrade().setUpgradeInProgress(false);
            boolean isDefault = jsonObject.getBoolean("isDefault");
            // Defaults are restored unless an upgrade has happened and the profile is the default
            // one. For example, an upgrade with isDefault false still restores them, while an
            // upgrade with isDefault true skips them. A missing isDefault key throws JSONException
            // here, before state changes.
            if (!GlobalSettingsAgent.doImageColorUpgrade().isUpgradeHappened() || !isDefault) {
                Logger2.debug(TAG,"Only if upgrade happen and default value is true");
                SettingsMgr.getInstance().setDefaultSettings();
            }

            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();

            // The state moves to 51 before the engine call and stays there whether the selection
            // succeeds or fails.
            state = 51;

            EventTracker.getInstance().logEvent(54);

            Logger2.debug(TAG, "setUserProfile KN_SetSelectedProfile ");
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_SetSelectedProfile");
            KN_UserProfile userProfilePtr = new KN_UserProfile();
            // JSON booleans become the engine's short flags, 1 for true and 0 for false; a missing
            // isSelected or profileName key throws and skips the engine call.
            userProfilePtr.setIsDefault((short)(jsonObject.getBoolean("isDefault") ? 1 : 0));
            userProfilePtr.setIsSelected((short)(jsonObject.getBoolean("isSelected") ? 1 : 0));
            userProfilePtr.setProfileName(jsonObject.getString("profileName"));
            CdeApi.KN_SetSelectedProfile(userProfilePtr, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED ->KN_SetSelectedProfile");
            Logger2.debug(TAG, "KN_SetSelectedProfileerror :-" + iResult);
            // Any code other than KN_SUCCESS is passed as the raw integer to resetSessionState.
            if (KN_ERROR.swigToEnum(iResult) != KN_ERROR.KN_SUCCESS) {
                resetSessionState(iResult);
            } else {
                // On success, the wake-lock, ring-tone and location work runs on its own thread,
                // so this method returns without waiting for it.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        Thread.currentThread().setName("StopLocThread");
                        NetworkEventManager.getInstance().startWakeLock();
                        NetworkEventManager.getInstance().stopRingTone();
                        LocationPublisher.InstanceHolder.getInstance().resetConfiguration2();
                    }
                });
                // As a daemon thread, it does not keep the process alive at exit.
                t.setDaemon(true);
                t.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeviceLoginType getDeviceLoginType2(){
        Logger2.debug(TAG, "Entering ---- enumGetDeviceLoginType() -----");
        // Stays null only when an exception is thrown before the switch assigns a value.
        DeviceLoginType deviceLoginType=null;
        try{
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_DEV_LOGIN_TYPE pDeviceAuthType = CdeApi.new_KN_DEV_LOGIN_TYPE();
            CdeApi.KN_GetDeviceLoginType(pDeviceAuthType, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "-----------getDeviceLoginType---------------: " + iResult);
            // The login type is read whether or not the error code was KN_SUCCESS, because the
            // error code is only logged.
            KN_DEV_LOGIN_TYPE deviceAuthType = KN_DEV_LOGIN_TYPE.swigToEnum ( CdeApi.get_enum_KN_DEV_LOGIN_TYPE(pDeviceAuthType));
            Logger2.debug(TAG, "-----------KN_DEV_LOGIN_TYPE-------------: " + deviceAuthType);
            // EXPLICIT sets the explicit-login setting to true, and IMPLICIT and INVALID set it to
            // false. Any other value maps to IMPLICIT without touching the setting.
            switch(deviceAuthType){
                case KN_DEV_LOGIN_EXPLICIT:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT;
                    GlobalSettingsAgent.doImageColorUpgrade().setExplicitDevLogin(true);
                    break;
                case KN_DEV_LOGIN_IMPLICIT:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT;
                    GlobalSettingsAgent.doImageColorUpgrade().setExplicitDevLogin(false);
                    break;
                case KN_DEV_LOGIN_INVALID:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_INVALID;
                    GlobalSettingsAgent.doImageColorUpgrade().setExplicitDevLogin(false);
                    break;
                default:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT;
                    break;
            }
            // Same release pattern as getCarrierType: a non-owning wrapper around the login-type
            // cell is passed to CdeApi.free.
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(SWIGTYPE_p_KN_DEV_LOGIN_TYPE.getCPtr(pDeviceAuthType), false);
            CdeApi.free(pVoid);
        }catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        Logger2.debug(TAG, "Exiting ---- getDeviceLoginType() -----");
        return deviceLoginType;
    }

    @Override
    public String getAccountId() {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            // The engine writes the KUID prefix bytes here and their count into pKUIDPrefixSize; a
            // reported count above 10 makes the String constructor throw, which is logged and ends
            // in "".
            byte[] KUIDPrefix = new byte[10];
            intp pKUIDPrefixSize=new intp();
            CdeApi.KN_GetKUIDPrefix(KUIDPrefix,pKUIDPrefixSize.cast(), pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "KN_GetKUIDPrefix: " + iResult);
            if(KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS){
               // Decodes only the first size bytes with the platform default charset; for example,
               // a size of 4 uses bytes 0 to 3 of the 10-byte buffer.
               String KUIDPrefixString = new String (KUIDPrefix, 0, pKUIDPrefixSize.value());
               Logger2.debug(TAG, "Fetched KUIDPrefix from CDE is : " + KUIDPrefixString);
                return KUIDPrefixString;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        // An empty string covers both an engine failure and an exception.
        return "";
    }





    /**
     * Maps NORMAL, BROADCAST and ABDG to their GroupAttr integers; null or any other type gives
     * the ENUM_GRP_ATTR_INVALID value.
     */
    public final int mapGroupAttr(KN_GRP_ATTR_TYPE type) {
        int iGrpAttr = GroupAttr.ENUM_GRP_ATTR_INVALID.getValue();
        if (type == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_NORMAL) {
            iGrpAttr = GroupAttr.ENUM_GRP_ATTR_NORMAL.getValue();
        } else if (type == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_BROADCAST) {
            iGrpAttr = GroupAttr.ENUM_GRP_ATTR_BROADCAST.getValue();
        } else if (type == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_ABDG) {
            iGrpAttr = GroupAttr.ENUM_GRP_ATTR_ABDG.getValue();
        }
        return iGrpAttr;
    }

    @Override
    public ErrorCode buildAccountRequest(String activation_key) {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            // The key goes to the engine as given; only KN_SUCCESS yields ENUM_SUCCESS, and any
            // other code or exception yields ENUM_FAILURE.
            CdeApi.KN_SetActivationKey(activation_key, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "WiFi Client KN_SetActivationKey : " + iResult);
            if(KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS){
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return ErrorCode.ENUM_FAILURE;
    }


    public final int getNoOfGroupsInTgscList(String TGSCListName) {
        // Zero is returned both for a list with no groups and for any failure, so a caller cannot
        // tell the two apart from the result.
        int numOfGrps = 0;
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            unsigned_intp pNoOfTGSList = new unsigned_intp();
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetNoOfGroupsInTGScList");
            CdeApi.KN_GetNoOfGroupsInTGScList(TGSCListName, pNoOfTGSList.cast(), pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetNoOfGroupsInTGScList" + " error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED KN_GetNoOfGroupsInTGScList -->" + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                // The engine's unsigned count is narrowed to int with a cast.
                numOfGrps = (int) pNoOfTGSList.value();
                Logger2.debug(TAG, "--- " + "KN_GetNoOfGroupsInTGScList" + " error code:" + iResult + "numOfGrps" + numOfGrps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numOfGrps;
    }


    @Override
    public JSONObject getLoginState() {
        JSONObject data = null;
        try {
            Logger2.debug(TAG, "------ getConfigTGScInfo() ------");
            data = new JSONObject();
            // Because fillTgscConfig catches its own errors, a failed engine call returns an empty
            // object rather than null.
            fillTgscConfig(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public final int getNoOfTgscLists() {
        // Zero on failure or exception, the same fallback as getNoOfGroupsInTgscList.
        int noOfTgscListsCount = 0;
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            unsigned_intp pNoOfTgscListsCount = new unsigned_intp();
            CdeApi.KN_GetNoOfTGScLists(pNoOfTgscListsCount.cast(), pKN_ERROR);
            // This CALL_MARK trace is written after the engine call has already returned.
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetNoOfTGScLists");
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetNoOfTGScLists" + " error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED -> KN_GetNoOfTGScLists " + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                noOfTgscListsCount = (int) pNoOfTgscListsCount.value();
                Logger2.debug(TAG, "--- " + "KN_GetNoOfTGScLists" + " error code:" + iResult + "No Of TGSc Lists" + noOfTgscListsCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noOfTgscListsCount;
    }

    // Reads the ABDG limits from the engine config into the given object
    @Override
    public void writeLoginState(JSONObject data) {
        try {
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "getADBGConfigInfo");
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_ABDG_Config_Info pKN_ABDG_Config_Info = new KN_ABDG_Config_Info();
            SWIGTYPE_p_void kN_ABDG_Config_Info_Ptr = new SWIGTYPE_p_void(KN_ABDG_Config_Info.getCPtr(pKN_ABDG_Config_Info), false);
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_ABDG_CONFIG_INFO, kN_ABDG_Config_Info_Ptr, pKN_ERROR);
            int retErrCode = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            // On success, the three limits are cast to int and put into the caller's object; on
            // failure, the object is left as it was.
            if (KN_ERROR.swigToEnum(retErrCode) == KN_ERROR.KN_SUCCESS) {
                data.put("maxABDGGroups", (int) pKN_ABDG_Config_Info.getMaxABDG());
                data.put("maxLargeABDGTalkGroups", (int) pKN_ABDG_Config_Info.getMaxLargeABDGInCorp());
                data.put("maxUsersInLargeABDGTalkGroup", (int) pKN_ABDG_Config_Info.getMaxUsersInLargeABDG());
            } else if (KN_ERROR.swigToEnum(retErrCode) == KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE) {
                // Only KN_SUBSCRIBER_INFO_UNAVAILABLE is logged; other failure codes pass without
                // a message.
                Logger2.debug(TAG, "----KN_GetConfigInfo: error KN_ERROR.KN_ABDG_CONFIG_INFO");
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- getADBGConfigInfo Exception occurs!!!" + e.getMessage());
            e.printStackTrace();
        }
    }

    public String getProfileMdn() {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            // A 25-byte buffer for the profile MDN. The engine reports the used length in
            // pProfileMdnSize, and a length above 25 throws in the String constructor, which is
            // logged and ends in "".
            byte[] profileMdn = new byte[25];
            intp pProfileMdnSize=new intp();
            CdeApi.KN_GetProfileMDN(profileMdn,pProfileMdnSize.cast(), pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "KN_GetProfileMDN: " + iResult);
            if(KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS){
                String ProfileMdnString = new String (profileMdn, 0, pProfileMdnSize.value());
                Logger2.debug(TAG, "ProfileMdn: " + ProfileMdnString);
                return ProfileMdnString;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return "";
    }

    @Override
    public ErrorCode buildToggleRequest(boolean isEnabled) {
        try{
        SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
        // true is sent as 1 and false as 0 to KN_SetDynamicTonePlayMode; only KN_SUCCESS yields
        // ENUM_SUCCESS.
        short setTemporaryLogin = isEnabled ? (short)1 : 0;
        Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED SetDynamicTonePlayMode" + setTemporaryLogin);
        CdeApi.KN_SetDynamicTonePlayMode(setTemporaryLogin, pKN_ERROR);
        int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
        Logger2.debug(TAG, "--- " + "SetDynamicTonePlayMode" + " error code:" + iResult);
        Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED SetDynamicTonePlayMode" + iResult);
        if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
            return ErrorCode.ENUM_SUCCESS;
        }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- SetDynamicTonePlayMode Exception occurs!!!" + e.getMessage());
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public JSONObject getPrivacyState() {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_CQI_CONFIG_DISPLAY_INFO pCQIConfigData = new KN_CQI_CONFIG_DISPLAY_INFO();
            // The struct is lent to the engine as an untyped, non-owning pointer for the
            // KN_CQI_CONFIG_INFO request.
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(KN_CQI_CONFIG_DISPLAY_INFO.getCPtr(pCQIConfigData), false);

            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetConfigInfo");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CQI_CONFIG_INFO, pVoid, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetConfigInfo" + " KN_CQI_CONFIG_INFO error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED KN_GetConfigInfo -->" + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                // A second non-owning wrapper over the same native address reads the fields the
                // engine wrote; any nonzero flag counts as true.
                KN_CQI_CONFIG_DISPLAY_INFO cqiData = new KN_CQI_CONFIG_DISPLAY_INFO(SWIGTYPE_p_void.getCPtr(pVoid), false);
                boolean selfCqi = cqiData.getIsSelfCqiIconDisp() != 0;
                boolean targetCqi = cqiData.getIsTargetCqiIconDisp() != 0;
                // Example: a self flag of 1 and a target flag of 0 give
                // {"selfCQIdisplay":true,"targetCQIdisplay":false}.
                JSONObject data = new JSONObject();
                data.put("selfCQIdisplay", selfCqi);
                data.put("targetCQIdisplay", targetCqi);
                Logger2.debug(TAG, "-----selfCQIdisplay ?-----" + selfCqi);
                Logger2.debug(TAG, "-----targetCQIdisplay ?-----" + targetCqi);
                return data;
            } else {
                Logger2.debug(TAG, "Error in KN_CQI_CONFIG_INFO Config data " + KN_ERROR.swigToEnum(iResult));
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- getCQIConfigInfo Exception occurs!!!" + e.getMessage());
        }
        // null means the engine did not report success or an exception occurred.
        return null;
    }

    public final void fillTgscConfig(JSONObject data) {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_TGSC_Config_Info pKN_TGSC_Config_Info = new KN_TGSC_Config_Info();
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(KN_TGSC_Config_Info.getCPtr(pKN_TGSC_Config_Info), false);
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetConfigInfo");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_TGSC_CONFIG_INFO, pVoid, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetConfigInfo" + " error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED KN_GetConfigInfo -->" + iResult);
            // On failure nothing is added, so a missing opStatus key is how a caller sees the
            // error.
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                KN_TGSC_Config_Info pTGSCConfigData = new KN_TGSC_Config_Info(SWIGTYPE_p_void.getCPtr(pVoid), false);
                data.put("opStatus", "SUCCESS");
                data.put("opType", "TGSC_INFO");

                data.put("maxtgscgroups", pTGSCConfigData.getMaxNoGrpsInScanList());
                data.put("maxtgscpriority", pTGSCConfigData.getMaxPriority());
                data.put("tgscmaxscanlistcount", pTGSCConfigData.getMaxNoScanLists());
                data.put("tgscgroupdefaultpriority",pTGSCConfigData.getGroupDefaultPriority());
			    // The channel count and mode-change capability are added only when
			    // FeatureFlags.channelGroupSupported is set.
			    if(FeatureFlags.channelGroupSupported) {
				    data.put("channelgrpcount",pTGSCConfigData.getMaxNoChannels());
                    data.put("modechangecapability",pTGSCConfigData.getModeChangeCapability());
                }
                Logger2.debug(TAG, "--- " + "KN_GetConfigInfo"
                        + " maxtgscgroups : -" + pTGSCConfigData.getMaxNoGrpsInScanList()
                        + "maxtgscpriority :- " + pTGSCConfigData.getMaxPriority()
                        + " tgscmaxscanlistcount :- " + pTGSCConfigData.getMaxNoScanLists()
                        + " editMode From CDE :"
                        + (int) pTGSCConfigData.getIsEditEnable());
                // The edit flag is stored as a boolean: 0 gives false, and any other value gives
                // true.
                data.put("tgsceditmode", pTGSCConfigData.getIsEditEnable() != 0);
            } else {
                Logger2.debug(TAG, "Error in Config data " + KN_ERROR.swigToEnum(iResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
