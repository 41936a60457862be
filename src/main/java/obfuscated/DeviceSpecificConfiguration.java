/*
 * Answers device-specific questions for the push-to-talk client. Static methods return booleans,
 * delays, audio modes, streams and sources. They get these by matching Build.MODEL (which getModel
 * returns unchanged) against lists of model tokens, or from Build.VERSION, Build.DEVICE, the
 * package name and live system services. Many of them first check FeatureFlags.portingViaLcms;
 * when the LcmsDeviceSpecificConfiguration singleton holds the named parameter, they use the
 * server value instead of the table. getUiConfigInfo and getUiFeaturesAccessibility gather such
 * answers into one-object JSON arrays, and several methods write FeatureFlags as a side effect, so
 * call order matters. The only field of the class is the cached tablet flag.
 */
package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaRecorder.AudioSource;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.fenmezo.PocApplication;
import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;
import com.pelvatix.pushtotalkplus.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSpecificConfiguration
{

    /**
     * Null until isTabletDevice first runs, then holds the resource value for the rest of the
     * process. Because it is public, setting it back to null makes the next isTabletDevice call
     * read the resource again.
     */
    public static Boolean tabletCache;


    /**
     * Starts from 700 and replaces it with the first model token that matches. Because this is an
     * else-if chain, a model string containing two tokens gets the earlier value. For example, a
     * model containing "RG170" gets 2500, and one matching nothing keeps 700.
     */
    public static long getSleepDuration() {
        long sleepDuration = 700;

        // Shared pattern: the server value counts only when porting via LCMS is on and the server
        // actually sent this parameter name. Otherwise the model table below decides. The string
        // passed to isParameterFromLcms must be the exact parameter name the LCMS side uses.
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("getSlpDur")) {
            Logger2.debug("[Parameter from LCMS server:]","getSlpDur:"+LcmsDeviceSpecificConfiguration.getInstance().getGetSlpDur());
            return LcmsDeviceSpecificConfiguration.getInstance().getGetSlpDur();
        }
        // getModel() returns Build.MODEL, so mixing the two in one chain tests the same string.
        if (android.os.Build.MODEL.contains("E6790"))
            sleepDuration = 1600;
        else if (android.os.Build.MODEL.contains("RG170"))
            sleepDuration = 2500;
        else if (android.os.Build.MODEL.contains("RG725"))
            sleepDuration = 500;
        else if (getModel().contains("SM-T387V"))
            sleepDuration = 800;
        else if (getModel().contains("SM-A102U"))
            sleepDuration = 900;
        else if (getModel().contains("PSM01E"))
            sleepDuration = 2000;

        return sleepDuration;
    }
    /**
     * By default only a model containing "AX1030" reports that image crop is unsupported.
     */
    public static boolean isImageCropNotSupported() {
        boolean ret=false;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("imagecropnotSuppDev")) {
            Logger2.debug("[Parameter from LCMS server:]","imagecropnotSuppDev:"+LcmsDeviceSpecificConfiguration.getInstance().getImagecropnotSuppDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getImagecropnotSuppDev();
        }
        if (getModel().contains("AX1030"))
            ret = true;
        return ret;
    }

    /**
     * No LCMS lookup here. These are substring tests, so "5050A" matches any model containing it.
     * This list also has "ONE TOUCH 5036A", which isOneTouch4033or5050 lacks.
     */
    public static boolean isOneTouchDevice() {

        if (getModel().contains("ONE TOUCH 4033X") || getModel().contains("ONE TOUCH 4033A") || getModel().contains("ONE TOUCH 5036A") || getModel().contains("5050A"))
            return true;

        return false;

    }

    /**
     * Exact match, so "Pixel 3 XL" or "Pixel 3a" return false here, while contains("Pixel 3")
     * elsewhere in this class would accept them.
     */
    public static boolean isPixel3Device() {
        boolean ret=getModel().equals("Pixel 3");
        return ret;
    }

    public static boolean isImgUriFromFileProvider() {
        boolean ret=false;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("imgUrifrmFileProv")) {
            Logger2.debug("[Parameter from LCMS server:]","imgUrifrmFileProv:"+LcmsDeviceSpecificConfiguration.getInstance().getImgUrifrmFileProv());
            return LcmsDeviceSpecificConfiguration.getInstance().getImgUrifrmFileProv();
        }
        // Exact equality on the model: a longer string such as "BBB100-1X" would not match, unlike
        // the contains test isClearAndNotifyImageFile uses for the same token.
        if (android.os.Build.MODEL.equals("BBB100-1"))
            ret = true;
        return ret;
    }


    public static boolean isUserProfileSwitchSupported() {
        boolean ret=false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isUserProfSwitchSup")) {
            Logger2.debug("[Parameter from LCMS server:]","isUserProfSwitchSup:"+LcmsDeviceSpecificConfiguration.getInstance().getIsUserProfSwitchSup());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsUserProfSwitchSup();
        }
        // Default true for models that isSamsungTab accepts, plus any model containing "Nexus 6"
        // or "SM-T537V".
        if(isSamsungTab()||(android.os.Build.MODEL.contains("Nexus 6"))||(android.os.Build.MODEL.contains("SM-T537V")))
            ret =true;
        return ret;
    }

    /**
     * Builds a single JSON object of four or five capability flags in three stages. First come
     * per-model defaults, then per-key LCMS overrides, then the vibrator check. Each later stage
     * can replace an earlier one. The object is wrapped in a one-element array.
     */
    public static JSONArray getUiConfigInfo() {
        JSONArray jsonArray = null;
        JSONObject jsonObj = null;

        boolean bGsmCallSuppport = true;
        boolean bVibrateAlertSupport = true;
        boolean bPrivacyModeSupport = true;
        // The use-Wi-Fi flag starts from the build flag and can only be turned off by the model
        // checks below; no LCMS parameter touches it.
        boolean bUseWifiSupport = FeatureFlags.useWifiSupport;



        // SM-T217A is tested before the tablet check, so it gets all three flags false even when
        // isTabletDevice would also be true for it.
        if (getModel().contains("SM-T217A"))
        {
            bGsmCallSuppport = false;
            bVibrateAlertSupport = false;
            bPrivacyModeSupport = false;
        }
        else if (!isTabletDevice())
        {
            // An FZ-X1 model whose Build.DEVICE is neither "FZ-X1VUC" nor "FZ-X1VU" loses GSM
            // calls but keeps vibrate alert. The VUC/VU variants fall through to the next branch
            // and keep all defaults.
            if (getModel().contains("FZ-X1") && !getDeviceCode().equals("FZ-X1VUC") && !getDeviceCode().equals("FZ-X1VU"))
            {
                bVibrateAlertSupport = true;
                bGsmCallSuppport = false;
            }
            else if (getModel().contains("ONE TOUCH 4033X") || getModel().contains("ONE TOUCH 4033A") || getModel().contains("ONE TOUCH 5036A") || getModel().contains("5050A"))
            {
                // Only the one-touch phones lose use-Wi-Fi here. isUseWifiUnsupported mirrors this
                // rule.
                bUseWifiSupport = false;
            }
        }
        else
        {
            // Other tablets keep vibrate alert but lose GSM calls and privacy mode.
            bGsmCallSuppport = false;
            bPrivacyModeSupport = false;
        }

        // The three LCMS checks run after the model rules, so a server value replaces whatever the
        // model rules chose for that one key. Keys the server did not send keep the model result.
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("gsmCallSup"))
        {
            Logger2.debug("[Parameter from LCMS server:]","gsmCallSup:"+LcmsDeviceSpecificConfiguration.getInstance().getGsmCallSup());
            bGsmCallSuppport = LcmsDeviceSpecificConfiguration.getInstance().getGsmCallSup();
        }
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("vibAlertSupp"))
        {
            Logger2.debug("[Parameter from LCMS server:]","vibAlertSupp:"+LcmsDeviceSpecificConfiguration.getInstance().getVibAlertSupp());
            bVibrateAlertSupport = LcmsDeviceSpecificConfiguration.getInstance().getVibAlertSupp();
        }
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("privModeSupp"))
        {
            Logger2.debug("[Parameter from LCMS server:]","privModeSupp:"+LcmsDeviceSpecificConfiguration.getInstance().getPrivModeSupp());
            bPrivacyModeSupport = LcmsDeviceSpecificConfiguration.getInstance().getPrivModeSupp();
        }

        // Runs last, so a device without a vibrator reports false even when LCMS sent vibAlertSupp
        // as true.
        if (!isVibratorSupported2())
        {
            bVibrateAlertSupport = false;
        }
        try
        {
            jsonArray = new JSONArray();
            jsonObj = new JSONObject();
            jsonObj.put("gsmCallSuppport", bGsmCallSuppport);
            jsonObj.put("vibrateAlertSupport", bVibrateAlertSupport);
            jsonObj.put("privacyModeSupport", bPrivacyModeSupport);
            jsonObj.put("useWifiSupport", bUseWifiSupport);
            // The isBrowserSupport key appears only for the package variant that
            // isPocAppPackage(5) accepts; other builds omit the key rather than sending false.
            if (AppVersionInfo.getInstance().isPocAppPackage(5))
            {
                jsonObj.put("isBrowserSupport", isBrowserAvailable());
            }
            // Callers receive a one-element array whose single object holds all flags.
            jsonArray.put(jsonObj);
            Logger2.debug("[DeviceSpecificConfiguration]", "getUIConfigInfo() JSON array data = " + jsonArray);
        }
        catch (JSONException e)
        {
            // The array was created before any put, so on a JSONException the method still returns
            // a non-null array. It is empty unless the object had already been added.
            e.printStackTrace();
        }

        return jsonArray;

    }

    /**
     * Tests the given model string, not necessarily the running device's model. If LCMS sent the
     * parameter, its value is used even when false, because the model list sits in the else
     * branch.
     */
    public static boolean isIntentBasedPttKeyDevice(String model)
    {
        Logger2.debug("[DeviceSpecificConfiguration]","isIntentBasedPTTKeyDevice : "+model);
        boolean bReturn=false;

        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isIntentBasedPTTKeyDevice")) {
            Logger2.debug("[Parameter from LCMS server:]", "isIntentBasedPTTKeyDevice:" + LcmsDeviceSpecificConfiguration.getInstance().getIsIntentBasedPTTKeyDevice());
            bReturn = LcmsDeviceSpecificConfiguration.getInstance().getIsIntentBasedPTTKeyDevice();
        } else if (model.contains("RG220") ||
                model.contains("DH-B310K") ||
                model.contains("RG740") ||
                model.contains("RG720") ||
                model.contains("RG735") ||
                model.contains("E6782") ||
                model.contains("KC-S701") ||
                model.contains("E4710") ||
                model.contains("RG310") || model.contains("RG360") || model.contains("RG160") || model.contains("RG170") || model.contains("RG500") || model.contains("E4610") || model.contains("E4620") ||
                model.contains("XP8800") || model.contains("XP5800") || model.contains("XP3800") || model.contains("XP3900") ||
                model.contains("S50c") ||
                model.contains("RG730") ||
                model.contains("E6810") ||
                model.contains("E6820") ||
                model.contains("E6830") ||
                model.contains("E6790") ||
                model.contains("Smart-Ex 01") ||
                model.contains("FZ-X1") ||

                model.contains("E6833") ||
                model.contains("TC55") ||
                model.contains("TC75") ||
                model.contains("TC56") ||
                model.contains("XP5800") ||
                model.contains("XP7700") ||
                model.contains("E4750") ||
                model.contains("LEX L10ig") || model.contains("LEX F10") || model.contains("E6560") ||
                model.contains("SM-G870W") ||
                model.contains("SM-G390W") ||
                model.contains("XP5700") ||
                model.contains("LEX L10i") ||
                isLexL11Device() || model.contains("LEX C10") ||
                model.contains("IS520_1") || model.contains("E6910") ||

                model.contains("S48c") || model.contains("S31") || model.contains("CM17") || model.contains("ur7_row") || Build.MODEL.contains("ur7_msi") ||
                model.contains("UV350") || model.contains("E6920") ||
                model.contains("SM-G888F") || model.contains("M16") || model.contains("RG725") || model.contains("PSM01E") ||
                model.contains("RG760") || model.contains("RG650") || model.contains("SM-G889F") || model.contains("SM-G889A") || model.contains("TC57") || model.contains("TC77") ||
                model.contains("FZ-N1") ||
                model.contains("RG655") || model.contains("SM-G715U") || model.contains("Smart-Ex02 ROW") || model.contains("UR5"))
        {

            // Reached when any token matches. isLexL11Device() and the "ur7_msi" test read
            // Build.MODEL rather than the argument, so those two match on the running device
            // whatever string is passed.
            bReturn=true;
        }


        return bReturn;
    }

    public static boolean isVibratorSupported2()
    {
        boolean vibrationSupport = false;
        // Asks the system Vibrator on every call, with no caching. It needs AppVersionInfo to
        // already hold an application context.
        Vibrator vibrator = (Vibrator) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrationSupport = vibrator.hasVibrator();
        Logger2.debug("DeviceSpecificConfiguration", "----isVibratorSupported()-----"+vibrationSupport);
        return vibrationSupport;
    }


    /**
     * Reports the client feature set as one JSON object in a one-element array. Most values are
     * fixed literals or snapshots of FeatureFlags. Before reading them, it recomputes two flags
     * (PTX SIP push and quick call) and writes them back into FeatureFlags, so every later reader
     * of those flags sees this call's result.
     */
    public static JSONArray getUiFeaturesAccessibility() {
        JSONArray jsonArray = null;
        JSONObject jsonObj = null;


        // Writes FeatureFlags.ptxSipPushSupported from isHomeSpeedDialOrUiPre. It must run before
        // sipPush is read further down, or the report would carry the previous value.
        if (isHomeSpeedDialOrUiPre())
        {
            FeatureFlags.ptxSipPushSupported = true;
        }
        else
        {
            FeatureFlags.ptxSipPushSupported = false;
        }


        // Same ordering rule: quickCallSupported is set here, from the client type and the UV350
        // model, and is read back into isQuickCallSupported below.
        FeatureFlags.quickCallSupported = isUv350WithRadioMode();

        // Changing one of these literals changes what is reported, because each is copied straight
        // into the JSON object under its key.
        boolean pka = false;
        boolean ptx = FeatureFlags.cbClient;
        boolean drx = false;
        // icv follows the live vibrator check, so a device with no vibrator reports false.
        boolean icv = isVibratorSupported2();
        if (!isVibratorSupported2())
        {
            icv = false;
        }
        boolean uiStats = true;
        boolean networkStats = true;
        boolean callPriority=FeatureFlags.callPriority;
        boolean pttKeyUserAssign=FeatureFlags.pttKeyUserAssign;
        boolean audioProfile = FeatureFlags.audioProfileSupported;
        boolean accessoryCompatible = FeatureFlags.accessoryCompatible;
        boolean pmo = false;
        boolean isCbClient = FeatureFlags.cbClient;
        boolean isSimpleUI = FeatureFlags.simpleUi;

        boolean nonTouchSpeedDial = FeatureFlags.nonTouchSpeedDial;
        boolean isCODFeatureEnabled = true;
        boolean isCODFeatureEnabledPhase3 = true;
        boolean volumeSliderSupported = FeatureFlags.volumeSliderSupported;
        boolean isPocAccountSyncEnabled = true;
        boolean dplinkPhase2 =false;
        boolean oneTouchPttKeyAction = FeatureFlags.oneTouchPttKeyAction;
        boolean tonePlayMode = true;
        boolean IDENSwGwSupported = false;
        boolean BulkContactListSupport = false;
        boolean appRestart = true;
        boolean isCallPermission = true;
        boolean isbackgroundModeSupported = true;

        boolean iscktx = FeatureFlags.restBasedPtx;
        boolean iscckini = false;
        boolean islookupEnabled = true;
        boolean isEulaUpdateSupported = true;
        // Taken from a static field on GlobalSettingsAgent at the moment of the call, so the
        // report is a snapshot, not a live value.
        boolean isBleConnected = GlobalSettingsAgent.setGattReceiverRegistered;
        boolean isLmrConverged=true;
        boolean isLanguageSupport = FeatureFlags.languageSupport;
        boolean isNativeDialerSpeedDialEnabled=FeatureFlags.nativeDialerSpeedDialEnabled;
        boolean incallTones = FeatureFlags.incallTones;
        boolean networkTones = true;
        boolean isEnhancedLoudnessEnabled = ((CallState2.SingletonHolder) null).getInstance().isEnhanceSupported();
        boolean isStealthModeEnabled  = FeatureFlags.stealthModeEnabled;
        boolean scanTalkBackSupport   = true;
        boolean editPmdn = false;
        boolean callAudioBandSettings         = false;
        boolean redEndKeySupported            = FeatureFlags.redEndKeySupported;
        boolean manualDialSupported           = FeatureFlags.manualDialSupported;
        boolean defaultChannelSupport         = false;
        boolean isAmbientAlertForStatusMsgPhase2Supported   = false;
        boolean isRememberLastCallSupported		= false;
        boolean isDoNotSellEnabled				= false;
        boolean isOnePTTLiteSupported			= false;
        boolean isMCVideoSupported				= true;
        boolean isNativeToneSupport				= true;
        boolean isSubscriptionEnhanceSupported	= true;
        boolean isSyncGwMitigationSupported		= true;
        boolean isLNISupported					= true;
        boolean emergencyAlert=FeatureFlags.emergencyAlert;
        boolean isUADFeatureEnabled=FeatureFlags.uadFeatureEnabled;
        boolean ldap=true;
        boolean suppressVolume=FeatureFlags.volumeBoosterSupported;
        boolean deviceSharingPhase2=true;
        boolean explicitLogin=true;
        boolean StatusMessageEnabled = FeatureFlags.statusMessageEnabled;
        boolean sipPush              = FeatureFlags.ptxSipPushSupported;
        boolean enstatusMessagingPhase2		= true;
        boolean smsonlyUser					= false;
        boolean riskMitigationEnabled		= false;
        boolean radioNextClient				= false;
        boolean lazyLoadingEnabled			= true;
        boolean filevalidationEnabled		= true;
        boolean isHistoryEnabled	    	= true;
        boolean emergencyModeSupported		= true;
        boolean isLocationSubscribeSupported = true;
        boolean isUserProfileSupported = true;
        boolean isHookSignallingSupported = true;
        boolean isFullDuplexSupported = true;
        boolean isKpiCallOptSupported = true;
        boolean isGdprFeatureEnabled = FeatureFlags.gdprSupported;
        boolean isMcPttBannerSupported = true;
        boolean isQuickCallSupported = FeatureFlags.quickCallSupported;
        boolean isUserLessModeSupported = true;
        boolean isActivationViaCode = FeatureFlags.activationViaCodeOnly;
        boolean isRadioModeSupported = false;
        boolean isMDMRestrictionSupported = false;
        boolean isUserLessProfileSupported = false;
        boolean isLongEmergencyTimerSupported = false;
        boolean isSaveMediaAllowed = true;
        boolean isGrpSyncOptimizationEnabled = false;
        boolean isKpiLogToAdb = false;
        boolean isLoneWorkerMode = false;
        boolean isManDownIndication = false;

        try
        {
            jsonArray = new JSONArray();
            jsonObj = new JSONObject();
            // mobileApi is sent as true on every call.
            jsonObj.put("mobileApi", true);
            jsonObj.put("pka", pka);
            jsonObj.put("ptx", ptx);
            jsonObj.put("drx", drx);
            jsonObj.put("icv", icv);
            jsonObj.put("uiStats", uiStats);
            // Receivers see the JSON key names, which often differ from the local names. Examples:
            // networkStats is sent as "iReconnect", ldap as "isABDGEnabled", suppressVolume as
            // "isVolumeBoosterSupported", isHistoryEnabled as "noSyncPTTHistory", and
            // isLongEmergencyTimerSupported as "isShortEmergencyTimerValue". Rename the key, not
            // the local, only if the receiving side changes too.
            jsonObj.put("iReconnect", networkStats);
            jsonObj.put("callPriority", callPriority);
            jsonObj.put("pttKeyUserAssign", pttKeyUserAssign);
            jsonObj.put("audioProfile", audioProfile);
            jsonObj.put("accessoryCompatible", accessoryCompatible);
            jsonObj.put("pmo", pmo);
            jsonObj.put("isCbClient", isCbClient);
            jsonObj.put("isSimpleUI", isSimpleUI);
            jsonObj.put("nonTouchSpeedDial", nonTouchSpeedDial);
            jsonObj.put("isCODFeatureEnabled", isCODFeatureEnabled);
            jsonObj.put("isCODP3FeatureEnabledPhase3", isCODFeatureEnabledPhase3);
            jsonObj.put("volumeSliderSupported", volumeSliderSupported);
            jsonObj.put("isPOCAccountSyncEnabled", isPocAccountSyncEnabled);
            jsonObj.put("deeplinkingPhase2", dplinkPhase2);
            jsonObj.put("oneTouchPttKeyAction", oneTouchPttKeyAction);
            jsonObj.put("tonePlayMode", tonePlayMode);
            jsonObj.put("isIDENSwGwSupported",IDENSwGwSupported);
            jsonObj.put("isBulkContactAdditionSupported",BulkContactListSupport);
            jsonObj.put("isAppRestartFeatureSupported", appRestart);
            jsonObj.put("callPermission", isCallPermission);
            jsonObj.put("isBackgroundModeSupported", isbackgroundModeSupported);
            jsonObj.put("restbasedptx", iscktx);
            jsonObj.put("restbasedcgp", iscckini);
            jsonObj.put("lMRSubscriberIndentification", islookupEnabled);
            jsonObj.put("isEulaUpdateSupported", isEulaUpdateSupported);
            jsonObj.put("isBleConnected", isBleConnected);
            jsonObj.put("isConvergedClient", isLmrConverged);

            jsonObj.put("languageSupport", isLanguageSupport);
            jsonObj.put("isNativeDialerSpeedDialEnabled", isNativeDialerSpeedDialEnabled);

            jsonObj.put("incallTones", incallTones);
            jsonObj.put("networkTones", networkTones);
            jsonObj.put("isEnhancedLoudnessEnabled", isEnhancedLoudnessEnabled);
            jsonObj.put("isStealthModeEnabled", isStealthModeEnabled);
            jsonObj.put("scanTalkBackSupport", scanTalkBackSupport);
            jsonObj.put("editPOCmdn", editPmdn);
            jsonObj.put("callAudioBandSettings", callAudioBandSettings);
            jsonObj.put("isRedEndKeySupported", redEndKeySupported);
            jsonObj.put("manualDialSupported", manualDialSupported);
            jsonObj.put("isDefaultChannelSupported", defaultChannelSupport);
            jsonObj.put("isAmbientAlertSupported", isAmbientAlertForStatusMsgPhase2Supported);
            jsonObj.put("isRememberLastCallSupported", isRememberLastCallSupported);
            jsonObj.put("isDoNotSellEnabled", isDoNotSellEnabled);
            jsonObj.put("isOnePTTLiteSupported", isOnePTTLiteSupported);
            jsonObj.put("isMCVideoSupported",isMCVideoSupported);
            jsonObj.put("isNativeToneSupport",isNativeToneSupport);
            jsonObj.put("isSubscriptionEnhSupported",isSubscriptionEnhanceSupported);
            jsonObj.put("isSyncGwMitigationSupported",isSyncGwMitigationSupported);
            jsonObj.put("isNetworkAndLocationInfoSupported", isLNISupported);
            // Emergency alert, status message, SIP push and activation-via-code are only added
            // when true. When false, the key is absent instead of false, so a reader must treat a
            // missing key as off.
            if(emergencyAlert)
                jsonObj.put("EmergencyAlert",emergencyAlert);
            jsonObj.put("isUADFeatureEnabled", isUADFeatureEnabled);
            jsonObj.put("isABDGEnabled", ldap);
            jsonObj.put("isVolumeBoosterSupported", suppressVolume);
            jsonObj.put("deviceSharingPhase2", deviceSharingPhase2);
            jsonObj.put("isExplicitLoginSupported", explicitLogin);
            if (StatusMessageEnabled)
                jsonObj.put("isStatusMessageEnabled",StatusMessageEnabled);
            if (sipPush)
                jsonObj.put("isPTXSIPPushMessageSupported",sipPush);
            jsonObj.put("isEnhancedStatusMessageSupported",enstatusMessagingPhase2);
            jsonObj.put("isIntentBasedSMSSupported",smsonlyUser);
            jsonObj.put("riskMitigationSupported",riskMitigationEnabled);
            jsonObj.put("isRadioNext",radioNextClient);
            jsonObj.put("isLazyLoadingSupported",lazyLoadingEnabled);
            jsonObj.put("isFileTypeValidationSupported",filevalidationEnabled);
            jsonObj.put("noSyncPTTHistory",isHistoryEnabled);
            jsonObj.put("isEmergencyPhase2",emergencyModeSupported);
            if(isActivationViaCode)
                jsonObj.put("isActivationViaCodeOnly",isActivationViaCode);
            jsonObj.put("isLocationSubscribeSupported", isLocationSubscribeSupported);
            jsonObj.put("isUserProfileSupported", isUserProfileSupported);
            jsonObj.put("isHookSignallingSupported", isHookSignallingSupported);
            jsonObj.put("isFullDuplexSupported", isFullDuplexSupported);
            jsonObj.put("isKpiCallOptimizationSupported", isKpiCallOptSupported);
            jsonObj.put("isGdprSupported", isGdprFeatureEnabled);
            jsonObj.put("isMcPttBannerSupported", isMcPttBannerSupported);
            jsonObj.put("isQuickCallSupported", isQuickCallSupported);
            jsonObj.put("isUserLessModeSupported",isUserLessModeSupported);
            jsonObj.put("isRadioModeEnabled",isRadioModeSupported);
            jsonObj.put("isMDMRestrictionEnabled",isMDMRestrictionSupported);
            jsonObj.put("isProfileForUserLessSupported",isUserLessProfileSupported);
            jsonObj.put("isShortEmergencyTimerValue",isLongEmergencyTimerSupported);
            jsonObj.put("isSaveMediaAllowed", isSaveMediaAllowed);
            jsonObj.put("isGrpSyncOptEnabled", isGrpSyncOptimizationEnabled);
            jsonObj.put("isKpiLogToAdb", isKpiLogToAdb);
            jsonObj.put("isLoneWorkerMode", isLoneWorkerMode);
            jsonObj.put("isManDownIndication", isManDownIndication);
            jsonArray.put(jsonObj);
            Logger2.debug("[DeviceSpecificConfiguration]", "getUIFeaturesAccessibility() JSON array data = " + jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonArray;
    }


    /**
     * Default true only for a model containing "AX1030".
     */
    public static boolean isWvSfwLayoutTypeSupported () {
        boolean retValue = false;
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("wvSFWLayType"))
        {
            Logger2.debug("[Parameter from LCMS server:]", "wvSFWLayType:" + LcmsDeviceSpecificConfiguration.getInstance().getWvSFWLayType());
            return LcmsDeviceSpecificConfiguration.getInstance().getWvSFWLayType();
        }
        if(Build.MODEL.contains("AX1030"))
            retValue = true;
        return retValue;
    }

    /**
     * Returns 1000 for the three listed models and 0 for all others, unless LCMS supplies
     * dt_AftNwUp.
     */
    public static long getDelayAfterNetworkUp() {
        long delay = 0;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_AftNwUp")) {
            Logger2.debug("[Parameter from LCMS server:]","dt_AftNwUp:"+LcmsDeviceSpecificConfiguration.getInstance().getDt_AftNwUp());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_AftNwUp();
        }
        if (getModel().contains("XT1254")||getModel().contains("XT1585")||getModel().contains("HTC6545LVW"))
        {
            delay=1000;
            Logger2.debug("DeviceSpecificConfiguration", "------- isdelayNeededAfterNetworkUp returned true");
        }
        return delay;
    }

    /**
     * Builds the delay in layers, where each later layer may overwrite the earlier one. First the
     * LCMS sound-pool delay, for stream types 9 and 40 only. Then a fixed 350 for three models on
     * those stream types. Then 350 for LEX L10ig with the bonded accessory, whatever the stream
     * type.
     */
    public static int getUnMuteMicDelay(int streamType){
        int unmuteMicDelay = 0;

        // This does not use isParameterFromLcms; it uses the sound-pool delay flag. With the flag
        // off, the LCMS delay value is never read.
        if(FeatureFlags.portingViaLcms && (streamType==9 || streamType==40) && LcmsDeviceSpecificConfiguration.getInstance().getDelayreqdForSoundPoolTonePlay())
        {
            unmuteMicDelay = LcmsDeviceSpecificConfiguration.getInstance().getUnMuteMicDelayForSoundPool();
        }

        if(streamType == 9 || streamType == 40)
        {
            // Overrides any LCMS value. For example, on "M16" with stream type 9, LCMS may have
            // set 200, but 350 is returned.
            if(Build.MODEL.contains("M16") || Build.MODEL.contains("LEX L11a") || Build.MODEL.contains("LEX L11e"))
                unmuteMicDelay = 350;
        }
        if(Build.MODEL.contains("LEX L10ig"))
        {
            // Scans the bonded Bluetooth devices on every call, so the result follows the current
            // pairing list.
            if (isOcwRsmBonded())
                unmuteMicDelay = 350;
        }

        Logger2.debug("[DeviceSpecificConfiguration]","UnMute MicroPhoneDelay---"+unmuteMicDelay);
        return unmuteMicDelay;
    }

    public static boolean isMcTonesPlayable(Context context){

        String[] list;
        try  {
            // An IOException while listing the assets folder returns false at once.
            list= context.getAssets().list("assets_48KHz");
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Logger2.debug("[DeviceSpecificConfiguration]","isMCTonesPlay list.length"+list.length);
        if(isLexL11Device())
            ToneManager.getInstance().isReady();
        return false;
    }

    public static boolean isDeviceNotInExcludedList () {
        boolean ret = false;


        // True unless the model contains one of the six listed tokens. With no LCMS lookup, the
        // list here is the only control.
        if(!getModel().contains("E4710") && !getModel().contains("E4620") && !getModel().contains("XP5800") &&
                !getModel().contains("E6910") && !getModel().contains("E6920") && !getModel().contains("H55TG")){
            ret = true;
        }
        return ret;
    }

    public static boolean isPttKeyIntentInBackground(){
        boolean bRet=false;
        // Models whose PTT key arrives as an intent in both foreground and background.
        if(getModel().contains("UV350") || getModel().contains("N7002A")){
            Logger2.debug("[DeviceSpecificConfiguration]", "Handle PTT Key Intent via Intent in background and foreground...");
            bRet=true;
        }
        return bRet;

    }


    public static boolean isMedPlayerResetRequired () {
        boolean bRet=false;

        // The LCMS value, when present, is used even if false; the model list is only the
        // fallback.
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isMedPlyRstReq")) {
            Logger2.debug("[Parameter from LCMS server:]", "isMedPlyRstReq:" + LcmsDeviceSpecificConfiguration.getInstance().getIsMedPlyRstReq());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsMedPlyRstReq();
        } else {
            if(android.os.Build.MODEL.contains("IS520_1")||
                    android.os.Build.MODEL.contains("RG720")) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Only acts when audio profiles are supported. It resets the applied flag, may rewrite the
     * stored profile from the current defaults, tells UIController the model info, and under LCMS
     * pushes the stored settings to the presence manager. The order keeps the profile written
     * before the model info and settings are sent.
     */
    public static void applyStoredAudioProfile() {

        if(FeatureFlags.audioProfileSupported){
            String displayName = SettingsMgr.getInstance().getDisplayName();
            int audioMode = DeviceSpecificConfiguration.getDefaultAudioMode();
            int audioSource = DeviceSpecificConfiguration.getDefaultAudioSource();
            int audioStream = DeviceSpecificConfiguration.getDefaultAudioStream2();
            GlobalSettingsAgent.getInstance().audioProfileApplied = false;
            // Only a stored display name of exactly "0" is remapped. The null check comes first so
            // equals cannot throw, and any other stored value is left as it is.
            if(displayName != null && displayName.equals("0")){
                Logger2.debug("[DeviceSpecificConfiguration]","Stored AudioProfil value"+displayName );
                // Maps the default triple (audio mode, audio source, stream) to a profile index
                // using platform constants: mode 3 = MODE_IN_COMMUNICATION, 2 = MODE_IN_CALL;
                // source 1 = MIC, 7 = VOICE_COMMUNICATION; stream 0 = STREAM_VOICE_CALL, 3 =
                // STREAM_MUSIC. For example, a device with defaults (2, 1, 3) is stored as profile
                // "3". An unlisted triple falls back to "0".
                if(audioMode == 3 && audioSource == 1 && audioStream ==0)
                    SettingsMgr.getInstance().setAudioProfile("0");
                else if(audioMode == 3 && audioSource == 7 && audioStream ==0)
                    SettingsMgr.getInstance().setAudioProfile("1");
                else if(audioMode == 2 && audioSource == 1 && audioStream ==0)
                    SettingsMgr.getInstance().setAudioProfile("2");
                else if(audioMode == 2 && audioSource == 1 && audioStream ==3)
                    SettingsMgr.getInstance().setAudioProfile("3");
                else if(audioMode == 3 && audioSource == 1 && audioStream ==3)
                    SettingsMgr.getInstance().setAudioProfile("4");
                else
                    SettingsMgr.getInstance().setAudioProfile("0");
            }

            // Runs whenever audio profiles are supported, even when the stored name was not "0"
            // and nothing was remapped.
            UIController.getInstance().sendModelInfo();
            if(FeatureFlags.portingViaLcms) {
                Logger2.debug("[DeviceSpecificConfiguration]", "PortingViaLCMS  settings data  entry");
                JSONArray data = SettingsMgr.getInstance().getSettingsData();
                Logger2.debug("[DeviceSpecificConfiguration]", "PortingViaLCMS  settings data  exit");
                // The settings array is passed to the presence manager only under LCMS porting.
                UIController.getInstance().getPresenceManager().applySettings(data);
            }
        }
    }
    public static boolean isVolumeChangeActionDevice()
    {
        boolean bRet=false;
        // Exact match on "R5".
        if( getModel().equals("R5"))
        {
            Logger2.debug("[DeviceSpecificConfiguration]","handleVolumeFromVolumeChangeAction = yes");
            bRet=true;
        }

        return bRet;
    }

    public static boolean isPixel4Device() {
        // Exact match, so longer model names that begin with "Pixel 4" are excluded here but still
        // match the contains("Pixel 4") tests used elsewhere.
        boolean ret = getModel().equals("Pixel 4");
        return ret;
    }

    public static boolean isMoveAppBgOnNewIntent() {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("onNewIntentMoveAppBG")) {
            Logger2.debug("[Parameter from LCMS server:]","onNewIntentMoveAppBG:"+LcmsDeviceSpecificConfiguration.getInstance().getOnNewIntentMoveAppBG());
            return LcmsDeviceSpecificConfiguration.getInstance().getOnNewIntentMoveAppBG();
        }
        // Default true only for models containing "Smart-Ex 01".
        if(Build.MODEL.contains("Smart-Ex 01")) {
            ret = true;
        }
        return ret;
    }

    public static boolean isIgnoreOptimizationRequired(){
        boolean bRet= false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("reqIgnOpt")) {
            Logger2.debug("[Parameter from LCMS server:]","reqIgnOpt:"+LcmsDeviceSpecificConfiguration.getInstance().getReqIgnOpt());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getReqIgnOpt();
        } else {
            // Default true for every model except one containing "E4610".
            if(!getModel().contains("E4610")){

                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Returns an AudioManager mode to switch to during a call change, or -2 when the mode should
     * stay. isAmbient picks MODE_NORMAL over MODE_IN_COMMUNICATION on the devices that switch.
     */
    public static int getModeForCallChange(boolean isAmbient)
    {
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isModeChangeReqInCall"))
        {
            Logger2.debug("[Parameter from LCMS server:]","isModeChangeReqInCall:"+LcmsDeviceSpecificConfiguration.getInstance().getIsModeChangeReqInCall());

            // When the LCMS parameter exists but is false, this does not return. Control falls
            // through to the model rules below, so a false server value cannot stop the TC75
            // switch.
            if(LcmsDeviceSpecificConfiguration.getInstance().getIsModeChangeReqInCall()) {
                if(isAmbient) {
                    return AudioManager.MODE_NORMAL;
                }else {
                    return AudioManager.MODE_IN_COMMUNICATION;
                }
            }
        }
        if(getModel().contains("TC75")){
            if(isAmbient)
            {
                return AudioManager.MODE_NORMAL;
            }
            else
            {
                return AudioManager.MODE_IN_COMMUNICATION;
            }
        }
        else if(getModel().contains("SM-T727V") && isAmbient)
        {
            // SM-T727V switches only for ambient calls. A non-ambient call on it falls through to
            // -2.
            return AudioManager.MODE_IN_COMMUNICATION;
        }
        // -2 is the value of AudioManager.MODE_INVALID, so it cannot be mistaken for a real mode
        // such as MODE_NORMAL (0).
        return -2;      //For other models dont change the mode.
    }


    public static boolean isMoveAppToBackgroundOnRestart() {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("onRestartMoveAppBG")){
            Logger2.debug("[Parameter from LCMS server:]","onRestartMoveAppBG:"+LcmsDeviceSpecificConfiguration.getInstance().getOnRestartMoveAppBG());
            return LcmsDeviceSpecificConfiguration.getInstance().getOnRestartMoveAppBG();
        }
        // Default true for models containing "RG310" or "RG160".
        if(android.os.Build.MODEL.contains("RG310")||
                android.os.Build.MODEL.contains("RG160")) {
            ret = true;
        }
        return ret;
    }


    public static boolean isUv350Device() {
        boolean bUv350;
        // Substring test, so any model containing "UV350" counts.
        if( getModel().contains("UV350")) {
            bUv350 = true;
        }else {
            bUv350 = false;
        }
        return bUv350;
    }

    /**
     * MP4 is supported unless LCMS says otherwise or the model is in the exclusion list below.
     */
    public static boolean isMp4FileSupported() {
        boolean bSupported = false;
        Logger2.debug("[DeviceSpecificConfiguration]","isMp4FileSupported");
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isMp4FileSupt"))
        {
            Logger2.debug("[Parameter from LCMS server:]","isMp4FileSupt:"+LcmsDeviceSpecificConfiguration.getInstance().getIsMp4FileSupt());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsMp4FileSupt();
        }
        // The list is negated, so a match makes the result false. "E4610" uses an exact match
        // while the rest use contains. "RG725" is excluded only below Android Q (API 29). For
        // example, RG725 on API 28 gives false, and on API 30 gives true.
        if ((!(
                getModel().equals("E4610") ||
                        getModel().contains("E4620") ||
                        getModel().contains("E4710") ||

                        getModel().contains("XP3800") ||
                        getModel().contains("XP3900") ||
                        getModel().contains("XP5800") ||
                        getModel().contains("RG170") ||
                        (getModel().contains("RG725") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)

        ))) {
            bSupported = true;
            Logger2.debug("[DeviceSpecificConfiguration]","isMp4FileSupported true");
        }else{
            Logger2.debug("[DeviceSpecificConfiguration]","isMp4FileSupported false");
        }

        return bSupported;
    }


    /**
     * Decides whether a picture comes from the camera path.
     */
    public static boolean isPictureFromCamera() {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("picisFrmCam")) {
            Logger2.debug("[Parameter from LCMS server:]","picisFrmCam:"+LcmsDeviceSpecificConfiguration.getInstance().getPicisFrmCam());
            return LcmsDeviceSpecificConfiguration.getInstance().getPicisFrmCam();
        }
        // Trace: a model containing "E6790" gives false on any version. On API 30 and above,
        // "Pixel 2" models (including "Pixel 2 XL") give false. Every other case gives true,
        // including Pixel 2 on API 29 or lower.
        if (!(Build.MODEL.contains("E6790"))) {
            if (Build.VERSION.SDK_INT > 29) {
                if (!(Build.MODEL.contains("Pixel 2"))) {
                    ret = true;
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Key code 27 is KeyEvent.KEYCODE_CAMERA. It counts only on the 4033/5050 one-touch models, so
     * the same key on any other device returns false.
     */
    public static boolean isCameraKeyEvent(int keyCode)
    {
        boolean bRet = false;
        if(isOneTouch4033or5050() && keyCode==27){
            bRet = true;
        }

        return bRet;
    }
    public static boolean isNonSamsungDevice() {
        // Below API 16 this returns true without looking at the manufacturer.
        boolean isNonSamsung = true;
        if(Build.VERSION.SDK_INT >= 16)
        {
            String manufacturer = Build.MANUFACTURER;
            // Only the all-upper and all-lower spellings are tested, so a mixed-case manufacturer
            // string would count as non-matching.
            if (manufacturer.contains("SAMSUNG") || manufacturer.contains("samsung"))
            {
                isNonSamsung = false;
            }
        }
        return isNonSamsung;
    }
    public static boolean isSelfPresenceDndSupported() {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("self_presence_dnd_vector")) {
            Logger2.debug("[Parameter from LCMS server:]","self_presence_dnd_vector:"+LcmsDeviceSpecificConfiguration.getInstance().getSelf_presence_dnd_vector());
            return LcmsDeviceSpecificConfiguration.getInstance().getSelf_presence_dnd_vector();
        }
        // Default true for three model tokens, unless LCMS sent self_presence_dnd_vector.
        if(getModel().contains("E4610") ||
                getModel().contains("E4810") ||
                getModel().contains("E4620"))
            ret = true;
        return ret;
    }

    public static boolean isBleAclConnectionRequired() {
        // The default is true; only a "Nexus 6" model turns it off when LCMS is silent.
        boolean ret=true;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isBleAclConnReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isBleAclConnReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsBleAclConnReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsBleAclConnReq();
        }

        if(getModel().contains("Nexus 6")) {
            ret = false;
        }

        return ret;
    }

    public static boolean isNaiveVolumeLevelRequired(){
        boolean bNaiVolumelvl = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("naiveVolLevelReq")) {
            Logger2.debug("[Parameter from LCMS server:]","naiveVolLevelReq:"+LcmsDeviceSpecificConfiguration.getInstance().getNaiveVolLevelReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getNaiveVolLevelReq();
        }
        // The "XP" tokens read Build.MODEL and the rest call getModel(); both are the same string.
        if ((getModel().contains("E4710")) ||
                (getModel().contains("E4610")) ||
                (getModel().contains("E4620")) ||
                (Build.MODEL.contains("XP5800")) ||
                (Build.MODEL.contains("XP3800")) ||
                (Build.MODEL.contains("XP3900")) ||

                (getModel().contains("E4750")) ||


                (getModel().contains("E4810"))
        ) {
            bNaiVolumelvl = true;}

        return bNaiVolumelvl;
    }

    public static boolean isPttKeyIntentOnly(){
        boolean bRet=false;
        // True for LEX L11 models, UV350, or any model isRgPttHardKeyIntentDevice accepts. That
        // last call can itself come from LCMS, so the server can widen this list.
        if(isLexL11Device() || isRgPttHardKeyIntentDevice() || getModel().contains("UV350") ){
            Logger2.debug("[DeviceSpecificConfiguration]", "Handle PTT Key events only via Intent...");
            bRet=true;
        }

        return bRet;
    }


    public static boolean isBtOptimisationNeeded() {
        // No LCMS lookup; fixed to LEX L11 models, "Smart-Ex02 ROW" and "XP8800".
        if(isLexL11Device() || Build.MODEL.contains("Smart-Ex02 ROW") || Build.MODEL.contains("XP8800")) {
            Logger2.debug("DeviceSpecificConfiguration", "isBTOptimisationNeeded is true");
            return true;
        }
        return false;
    }

    public static boolean isNativeDownlinkSupported(){
        boolean bNaiVolumelvl = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isNatDlSupDev")) {
            Logger2.debug("[Parameter from LCMS server:]","isNatDlSupDev:"+LcmsDeviceSpecificConfiguration.getInstance().getIsNatDlSupDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsNatDlSupDev();
        }
        // A match means native downlink is supported; the local name is shared with the
        // volume-level method above but has no other link to it.
        if ((Build.MODEL.contains("E4710")) ||
                (Build.MODEL.contains("E4750")) ||
                (getModel().contains("E4620")) ||
                (Build.MODEL.contains("XP3800")) ||
                (Build.MODEL.contains("XP3900")) ||
                (Build.MODEL.contains("XP5800")) ||
                (Build.MODEL.contains("E4610")) ||
                getModel().contains("Ex-Handy 10 ROW") || Build.MODEL.contains("ur7_msi") || getModel().contains("M16") || getModel().contains("ur7_row") || getModel().contains("RG170")
        ) {
            bNaiVolumelvl = true;}

        return bNaiVolumelvl;

    }

    public static boolean isStreamVolumeAdjustRequired () {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("adjustStreamVolume")) {
            Logger2.debug("[Parameter from LCMS server:]","adjustStreamVolume:"+LcmsDeviceSpecificConfiguration.getInstance().getAdjustStreamVolume());
            return LcmsDeviceSpecificConfiguration.getInstance().getAdjustStreamVolume();
        }
        // "E4610" and "R5" are exact matches; "E4620" is a substring match.
        if (getModel().equals("E4610") || getModel().contains("E4620") ||
                getModel().equals("R5"))
            ret = true;
        return ret;
    }
    public static boolean isE6782Family(){
        boolean bRet=false;
        // Mixes Build.MODEL and getModel(), which return the same string. "E4710" is grouped with
        // this family here.
        if(Build.MODEL.contains("E6782") || Build.MODEL.contains("E6560") || Build.MODEL.contains("E6560C") || getModel().contains("E4710"))
        {
            bRet=true;
        }
        return bRet;
    }

    public static boolean isNativeSpeedDialSupported()
    {
        boolean ret = true;

        // Only one fixed package name turns this off. The check reads the package name from the
        // application context on each call.
        if(AppVersionInfo.getInstance().getAppContext().getPackageName().equals("com.waveisrael.ptt"))
        {
            ret = false;
            Logger2.debug("DeviceSpecificConfiguration", "------ isNativeSpeedDialSupportedForPkg return false");
        }
        else
            Logger2.debug("DeviceSpecificConfiguration", "------ isNativeSpeedDialSupportedForPkg return true");

        return ret;
    }

    public static boolean isClearAndNotifyImageFile() {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("clrAndNImgFile")){
            Logger2.debug("[Parameter from LCMS server:]","clrAndNImgFile:"+LcmsDeviceSpecificConfiguration.getInstance().getClrAndNImgFile());
            return LcmsDeviceSpecificConfiguration.getInstance().getClrAndNImgFile();
        }
        // Substring test on "BBB100-1", unlike the exact match isImgUriFromFileProvider uses for
        // the same token.
        if (android.os.Build.MODEL.contains("BBB100-1"))
            ret = true;
        return ret;
    }

    public static boolean isBatteryOptimisationSupported(){
        boolean bRet= false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isBattOptSupp")) {
            Logger2.debug("[Parameter from LCMS server:]","isBattOptSupp:"+LcmsDeviceSpecificConfiguration.getInstance().getIsBattOptSupp());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsBattOptSupp();
        } else {
            // Same default rule as isIgnoreOptimizationRequired: true everywhere except models
            // containing "E4610".
            if(!getModel().contains("E4610")) {
                bRet = true;
            }
        }
        return bRet;

    }

    public static boolean isStandardAudioMode()
    {
        boolean bRet=false;
        // MODE_RINGTONE is mode 1. Only the mode GlobalSettingsAgent last recorded is compared,
        // not the live AudioManager mode.
        if(GlobalSettingsAgent.getInstance().getCurrentAudioMode() == AudioManager.MODE_RINGTONE){
            bRet=true;
        }
        return bRet;

    }

    public static boolean isFzX1AudioRouting()
    {
        boolean bRet=false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("stVceCallAudRoutThrdDisbSpkPhn")) {
            Logger2.debug("[Parameter from LCMS server:]","stVceCallAudRoutThrdDisbSpkPhn:"+LcmsDeviceSpecificConfiguration.getInstance().getStVceCallAudRoutThrdDisbSpkPhn());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getStVceCallAudRoutThrdDisbSpkPhn();
        } else {
            // Default true for any FZ-X1 variant, including the VUC/VU builds that other methods
            // treat separately.
            if( getModel().contains("FZ-X1"))
                bRet=true;
        }
        return bRet;

    }

    public static boolean isBrowserAvailable()
    {
        boolean bRet = false;
        // Asks the package manager for a default activity that can view an http URI. A null result
        // means no browser is installed, and the label is logged only when one is found.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo resolveInfo = AppVersionInfo.getInstance().getAppContext().getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null)
        {
            Logger2.debug("[DeviceSpecificConfiguration]", "....Browser supported phone default browser: " + resolveInfo.loadLabel(AppVersionInfo.getInstance().getAppContext().getPackageManager()).toString());
            bRet = true;
        }
        else
        {
            Logger2.debug("[DeviceSpecificConfiguration]", "....Browser not installed....");
        }
        return bRet;
    }

    public static boolean isNewBtApiSetBtRequired(){
        boolean bRet= false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isNewBTApiReqSetBT")) {
            Logger2.debug("[Parameter from LCMS server:]","isNewBTApiReqSetBT:"+LcmsDeviceSpecificConfiguration.getInstance().getIsNewBTApiReqSetBT());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsNewBTApiReqSetBT();
        } else {
            // Default true only for a model containing "SM-G390W".
            if(getModel().contains("SM-G390W"))
                bRet=true;
        }
        return bRet;
    }

    public static boolean isAudioRoutingOnSpeaker()
    {
        boolean bRet=false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("stVceCallAudRoutThrdenSpkPhn")) {
            Logger2.debug("[Parameter from LCMS server:]","stVceCallAudRoutThrdenSpkPhn:"+LcmsDeviceSpecificConfiguration.getInstance().getStVceCallAudRoutThrdenSpkPhn());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getStVceCallAudRoutThrdenSpkPhn();
        } else {
            // Default true for every model except those containing "XP7700", "XP3800" or "XP3900".
            if ((!Build.MODEL.contains("XP7700")) && (!Build.MODEL.contains("XP3800")) && (!Build.MODEL.contains("XP3900")))
            {
                bRet = true;
            }
            else
            {
                bRet = false;
            }
        }

        return bRet;
    }

    public static boolean isBtAccessoryRockerKeySupported() {

        boolean bRet = false;
        // Any non-null accessory name gives true. The two named accessories differ from the others
        // only in being logged, and a null name gives false.
        String sRet = GlobalSettingsAgent.getInstance().getBtAccessoryName();
        if(sRet!= null){
            if(sRet.contains("SONIC-BTRSM")){
                bRet = true;
                Logger2.debug("DeviceSpecificConfiguration", "isBtAccessoryRockerKeySupported => " + sRet);
            }else if (sRet.contains("PMMN4127")){
                bRet = true;
                Logger2.debug("DeviceSpecificConfiguration", "isBtAccessoryRockerKeySupported => " + sRet);
            }else {
                bRet = true;
            }

        }
        return bRet;
    }

    public static boolean isNewBtApiRequired(){
        // The default is true, and the model list turns it off. A "LEXL11e" model counts only
        // while the bonded-accessory check finds its device, so the result can change when the
        // device is paired or unpaired.
        boolean bRet= true;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isNewBTApiReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isNewBTApiReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsNewBTApiReq());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsNewBTApiReq();
        } else {
            if(android.os.Build.MODEL.contains("SM-T217A") ||
                    android.os.Build.MODEL.contains("LG-V930") ||
                    android.os.Build.MODEL.contains("AX1030")  ||
                    android.os.Build.MODEL.contains("AX570") ||
                    android.os.Build.MODEL.contains("RG310") ||
                    android.os.Build.MODEL.contains("RG720") ||
                    android.os.Build.MODEL.contains("RG160") ||
                    android.os.Build.MODEL.contains("RG170") ||
                    android.os.Build.MODEL.contains("DH-B310K") ||
                    android.os.Build.MODEL.contains("RG500") ||
                    android.os.Build.MODEL.contains("SM-J320A") ||
                    android.os.Build.MODEL.contains("SM-T377A") ||
                    android.os.Build.MODEL.contains("Nexus 5X") ||
                    android.os.Build.MODEL.contains("SM-G900") ||
                    getModel().contains("E4750") ||
                    android.os.Build.MODEL.contains("iX101D1") ||
                    android.os.Build.MODEL.contains("cp200_row") ||
                    android.os.Build.MODEL.contains("RG220") ||
                    android.os.Build.MODEL.contains("SCH-I545") ||
                    android.os.Build.MODEL.contains("KC-S701") ||
                    android.os.Build.MODEL.contains("Smart-Ex 01")||
                    getModel().contains("E6820") ||
                    android.os.Build.MODEL.contains("XP5800") ||
                    android.os.Build.MODEL.contains("XP3800") ||
                    android.os.Build.MODEL.contains("XP3900") ||

                    getModel().contains("XP7700") ||
                    getModel().contains("LG-V520") ||
                    getModel().contains("E6810") ||
                    (getModel().contains("LEXL11e") && isOcwRsmBonded()) ||
                    getModel().contains("SM-G888F") || getModel().contains("TC57")) {
                bRet = false;
                Logger2.debug("DeviceSpecificConfiguration", "------- isNewBTAPIrequired()...false");
            }
        }
        return bRet;
    }

    public static boolean isClsBtScoRequired(){
        boolean clsRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("clsBtSco")) {
            Logger2.debug("[Parameter from LCMS server:]","clsBtSco:"+LcmsDeviceSpecificConfiguration.getInstance().getClsBtSco());
            clsRet = LcmsDeviceSpecificConfiguration.getInstance().getClsBtSco();
        } else {
            // Default true for five model tokens.
            if (android.os.Build.MODEL.contains("SM-T217A") ||
                    android.os.Build.MODEL.contains("LG-V930") ||
                    android.os.Build.MODEL.contains("AX1030") ||
                    android.os.Build.MODEL.contains("RG310") ||
                    android.os.Build.MODEL.contains("RG160")
            )
                clsRet = true;
        }
        return clsRet;
    }

    public static boolean isCcIpv6Enabled() {
        // Always true; the log line is the only other effect.
        boolean isIpv6Supported = true;
        Logger2.debug("DeviceSpecificConfiguration", "------- isCCFeatureEnabledForIPV6Clients---------True");
        return isIpv6Supported;
    }

    public static boolean isTaskOnCreateRequired(){
        boolean trushelioFix = false;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("taskOnCret")) {
            Logger2.debug("[Parameter from LCMS server:]","taskOnCret:"+LcmsDeviceSpecificConfiguration.getInstance().getTaskOnCret());
            trushelioFix =  LcmsDeviceSpecificConfiguration.getInstance().getTaskOnCret();
        } else {
            // Default true only for a model containing "XT1585".
            if(Build.MODEL.contains("XT1585")){
                trushelioFix= true;
            }
        }
        return trushelioFix;
    }

    public static boolean isCcForTabletEnabled() {
        boolean bRet = false;
        // Same as isTabletDevice, with a log line when true.
        if (isTabletDevice()) {
            Logger2.debug("DeviceSpecificConfiguration", "------- isCCForTabletEnabled returned true");
            bRet = true;
        }
        return bRet;
    }

    public static boolean isNotE4710Device() {


        // Substring test, so any model containing "E4710" gives false.
        return !getModel().contains("E4710");
    }

    public static boolean isRestartAudioRouteBtSco(){
        boolean btaudioRet = false;
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("rstAudRtBtScoOn")) {
            Logger2.debug("[Parameter from LCMS server:]", "rstAudRtBtScoOn:" + LcmsDeviceSpecificConfiguration.getInstance().getRstAudRtBtScoOn());
            btaudioRet = LcmsDeviceSpecificConfiguration.getInstance().getRstAudRtBtScoOn();
        } else {
            // Default true for models containing "E4750" or "E4620".
            if (getModel().contains("E4750") ||  (getModel().contains("E4620")))
                btaudioRet = true;
        }
        return btaudioRet;
    }
    public static boolean hasCameraFeature(Context appContext)
    {
        boolean bRet=false;
        PackageManager pm =appContext.getPackageManager();
        // Checks the rear camera feature through the given context's package manager.
        if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            bRet=true;
        }

        return bRet;
    }
    public static boolean isOnKeyDownUpCallRequired(){
        boolean bRet=false;
        // "Pixel 3" as a substring already covers "Pixel 3 XL", and "Pixel 2" and "Pixel 4"
        // likewise match their longer variants.
        if(getModel().contains("Pixel 2") || getModel().contains("Pixel 3 XL") || getModel().contains("Pixel 3") || getModel().contains("SM-N976V") || getModel().contains("SM-T727V") || getModel().contains("SM-F700U")
        || getModel().contains("Pixel 4") || getModel().contains("SM-A505U") || getModel().contains("SM-G715U")){
            Logger2.debug("[DeviceSpecificConfiguration]", "isOnKeyDownUpCallRequired...");
            bRet=true;
        }

        return bRet;
    }

    public static boolean isRestartAudioRouteDisableSpeaker() {
        boolean speakerRet = false;
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("rstAudRtDisSpk")) {
            Logger2.debug("[Parameter from LCMS server:]", "rstAudRtDisSpk:" + LcmsDeviceSpecificConfiguration.getInstance().getRstAudRtDisSpk());
            speakerRet = LcmsDeviceSpecificConfiguration.getInstance().getRstAudRtDisSpk();
        } else {
            // "LEX F10" is an exact match here, while the other two tokens are substring tests.
            if (Build.MODEL.contains("SCH-I545") || getModel().contains("SM-G870A") || getModel().equals("LEX F10")) {
                speakerRet = true;
            }
        }
        return speakerRet;
    }

    /**
     * Three outcomes without LCMS: TC75 is forced true, the long model list is forced false, and
     * any other model asks KeyCharacterMap whether a camera key exists.
     */
    public static boolean isCameraKeyAvailable(){
        boolean bCameraKeyAvailable=false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isChkCamKeyInfo")) {
            Logger2.debug("[Parameter from LCMS server:]","isChkCamKeyInfo:"+LcmsDeviceSpecificConfiguration.getInstance().getIsChkCamKeyInfo());
            bCameraKeyAvailable = LcmsDeviceSpecificConfiguration.getInstance().getIsChkCamKeyInfo();
        }else {
            if(Build.MODEL.contains("TC75"))
                bCameraKeyAvailable=true;
            else if(getModel().contains("XT1030")||getModel().contains("XT1080")||getModel().contains("TC55")||getModel().contains("SM-G930")
                    ||getModel().contains("XT1585")|| getModel().contains("iX101D1")||getModel().contains("SM-G900V") ||
                    getModel().contains("SM-G900A") ||
                    getModel().contains("SM-J320A") ||
                    getModel().contains("SM-T377W") ||
                    getModel().contains("SM-T377A") ||
                    getModel().contains("K81") ||getModel().contains("LG-V930") || getModel().contains("SM-G960U")
                    || getModel().contains("SM-J337A")  ||  getModel().contains("SM-J737A") || getModel().contains("Nexus 5X") ||
                    getModel().contains("SM-G950U") ||
                    getModel().contains("Pixel 2") ||
                    getModel().contains("SM-G892A") ||
                    getModel().contains("moto g(6) play") ||
                    getModel().contains("SM-N960U") || getModel().contains("LM-V350") || getModel().contains("SM-G965U") || getModel().contains("E6910")

                || getModel().contains("UV350") || getModel().contains("STH100-1") || getModel().contains("SM-N976V"))
                bCameraKeyAvailable=false;
            else
            {
                // Asks the platform key map for KEYCODE_CAMERA; only models in neither list reach
                // this.
                bCameraKeyAvailable = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_CAMERA);
                Logger2.debug("DeviceSpecificConfiguration", "----------- isCameraKeyAvilable : " + bCameraKeyAvailable);
            }
        }
        return bCameraKeyAvailable;
    }
    public static boolean isTabletForContext(Context context){
        // Delegates to isTabletDevice; the given context is not read.
        return isTabletDevice();
    }

    public static boolean isRtAudioToSpeakerEnabled() {
        boolean spkRet = false;
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("rtAudToSpkEnableSpeakPho")) {
            Logger2.debug("[Parameter from LCMS server:]", "rtAudToSpkEnableSpeakPho:" + LcmsDeviceSpecificConfiguration.getInstance().getRtAudToSpkEnableSpeakPho());
            spkRet = LcmsDeviceSpecificConfiguration.getInstance().getRtAudToSpkEnableSpeakPho();
        } else {
            // Both spellings, with and without the space, are accepted.
            if (getModel().contains("LEX F10") || getModel().contains("LEXF10"))
                spkRet = true;
        }
        return spkRet;
    }

    public static boolean isCallActiveAudioRoutingRequired () {
        boolean rt=false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("chkVceCallAudRoutAmbtCallActiv")) {
            Logger2.debug("[Parameter from LCMS server:]","chkVceCallAudRoutAmbtCallActiv:"+LcmsDeviceSpecificConfiguration.getInstance().getChkVceCallAudRoutAmbtCallActiv());
            rt = LcmsDeviceSpecificConfiguration.getInstance().getChkVceCallAudRoutAmbtCallActiv();
        } else {
            // "XP8800" must match exactly, while "SGH-I337" is a substring test.
            if(Build.MODEL.contains("SGH-I337")||Build.MODEL.equals("XP8800")) {
                rt= true;
            }
        }
        return rt;
    }
    public static boolean isSamsungG88xDevice(){
        boolean bRet=false;

        // "R5" is an exact match, and the other two are substring tests.
        if(Build.MODEL.contains("SM-G888F") || getModel().contains("SM-G889F") || getModel().equals("R5"))
        {
            bRet=true;
        }

        return bRet;

    }

    public static boolean isClearFlagsRequired(){
        boolean flagRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isClearFlagsReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isClearFlagsReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsClearFlagsReq());
            flagRet = LcmsDeviceSpecificConfiguration.getInstance().getIsClearFlagsReq();
        } else {
            // Default true for models containing "SM-G925V" or "SM-G900V".
            if (getModel().contains("SM-G925V") || getModel().contains("SM-G900V"))
                flagRet = true;
        }
        return flagRet;
    }

    /**
     * Clears the four PTX-related FeatureFlags and the stored PTX setting together, so readers of
     * either see PTX off. getUiFeaturesAccessibility, called afterwards, reports ptx and
     * isCbClient as false.
     */
    public static void resetMediaFlags()
    {
        FeatureFlags.ptxSupported = false;
        FeatureFlags.restBasedPtx = false;
        FeatureFlags.ptxOptionEnabled = false;
        FeatureFlags.cbClient = false;
        GlobalSettingsAgent.getInstance().setPtxEnabled(false);
    }


    public static boolean isBgPttKeyHandlingOnly() {
        boolean ret = false;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPTTKeyIntHndlDev")) {
            Logger2.debug("[Parameter from LCMS server:]","isPTTKeyIntHndlDev:"+LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeyIntHndlDev());
            ret = LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeyIntHndlDev();
        } else {
            // Default true for four model tokens; "E4810" reads Build.MODEL, which is the same
            // string getModel() returns.
            if (getModel().contains("E4610")|| Build.MODEL.contains("E4810") ||getModel().contains("E4620")||getModel().contains("E4750")){
                ret = true;
                Logger2.debug("DeviceSpecificConfiguration", "----isBGPTTKeyHandlingOnlyDevice()----- true");
            }
        }
        return ret;
    }

    /**
     * Switches the flags to smartphone mode and clears three feature-phone-only features. It is
     * the mirror of disableFeaturePhoneFeatures; each sets smartphoneMode and featurePhoneMode to
     * opposite values.
     */
    public static void disableSmartphoneFeatures()
    {
        FeatureFlags.nativeDialerSpeedDialEnabled = false;
        FeatureFlags.languageSupport = false;
        FeatureFlags.nonTouchSpeedDial = false;
        FeatureFlags.smartphoneMode = true;
        FeatureFlags.featurePhoneMode = false;
        Logger2.debug("[DeviceSpecificConfiguration]", "----Turned off features not supported for Smart phone  -----");
    }
    public static boolean isC400xtBonded()
    {
        boolean bRet= false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Compares the bonded device names case-insensitively and stops at the first match. An
        // empty or null set, or devices with no name, give false.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices != null && (pairedDevices.size() > 0))
        {
            for (BluetoothDevice device : pairedDevices)
            {
                if (device.getName()!=null && device.getName().equalsIgnoreCase("C-400XT"))
                {
                    bRet= true;
                    break;
                }
            }
        }
        return bRet;

    }
    /**
     * Like isIntentBasedPttKeyDevice, this mostly tests the argument. Some terms (E4610, E4810,
     * E4620, the XP tokens, ur7_msi, isLexL11Device) read the running device's model instead.
     * "Nexus 5X" counts only when the app package equals one fixed name.
     */
    public static boolean isPttKeySupportedDevice(String model){

        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPTTKeySupDev")) {
            Logger2.debug("[Parameter from LCMS server:]","isPTTKeySupDev:"+LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeySupDev());
            // A server value, even false, replaces the whole model list.
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsPTTKeySupDev();
        } else {
            Logger2.debug("[DeviceSpecificConfiguration]","isPTTKeySupportedDevice : "+model);
            if (model.contains("SGH-I547C") ||
                    model.contains("SGH-I547") ||
                    model.contains("SM-G389F") ||
                    model.contains("RG220") ||
                    model.contains("DH-B310K") ||
                    model.contains("RG740") ||
                    model.contains("RG720") ||
                    model.contains("RG735") ||
                    model.contains("C811") ||
                    model.contains("E6782") ||
                    model.contains("SM-G870A") ||
                    model.contains("SM-G890A") ||
                    model.contains("SM-G891A") ||
                    model.contains("KC-S701") ||
                    model.contains("E4710") ||

                    model.contains("RG310") || model.contains("RG360") || model.contains("RG160") || model.contains("RG170") || model.contains("RG500") || getModel().contains("E4610")||
                    getModel().contains("E4810") ||
                    getModel().contains("E4620") ||
                    Build.MODEL.contains("XP8800") ||
                    Build.MODEL.contains("XP5800") || Build.MODEL.contains("XP3800") || Build.MODEL.contains("XP3900") ||
                    model.contains("S50c") ||
                    model.contains("RG730") ||
                    model.contains("E6810") ||
                    model.contains("E6820") ||
                    model.contains("E6830") ||
                    model.contains("E6790") ||
                    model.contains("Smart-Ex 01") ||
                    model.contains("FZ-X1") ||

                    model.contains("LG-H700") ||

                    model.contains("E6833") || model.contains("TC55") || model.contains("TC75") || model.contains("TC56") ||
                    model.contains("XP7700") || model.contains("E4750") || model.contains("LEX L10ig") || model.contains("LEX F10") ||
                    model.contains("E6560") || model.contains("SM-G870W") || model.contains("SM-G390W") ||
                    model.contains("XP5700") || model.contains("LEX L10i") || isLexL11Device() || model.contains("LEX C10") || model.contains("IS520_1") ||
                    model.contains("E6910") || model.contains("S48c") || model.contains("S31") || model.contains("CM17") || model.contains("ur7_row") || Build.MODEL.contains("ur7_msi") ||
                    model.contains("UV350") || model.contains("E6920") || model.contains("SM-G888F") || model.contains("M16") || model.contains("RG725")
                    || model.contains("PSM01E") || model.contains("RG760") || model.contains("RG650") || model.contains("SM-G889F") || model.contains("SM-G889A") || model.contains("TC57") || model.contains("TC77") || model.contains("FZ-N1")
                    || model.equals("R5") || model.contains("IS530") || model.contains("RG655") || model.contains("SM-G715U") || model.contains("Smart-Ex02 ROW") ||
                    model.contains("EVOLVE") || model.contains("E7110") || model.contains("E4830") || model.contains("UR5") || model.contains("SM-T577U") || model.contains("Pixel 5") || model.contains("MSLB-MKZ") || (model.contains("Nexus 5X") && PocApplication.instance.getPackageName().equals("com.blink.ptt")))
                bRet = true;
        }
        return bRet;
    }

    /**
     * The mirror of disableSmartphoneFeatures: it sets feature-phone mode and turns off the two
     * volume features.
     */
    public static void disableFeaturePhoneFeatures()
    {
        FeatureFlags.volumeSliderSupported = false;
        FeatureFlags.volumeBoosterSupported = false;
        FeatureFlags.smartphoneMode = false;
        FeatureFlags.featurePhoneMode = true;
        Logger2.debug("[DeviceSpecificConfiguration]", "----Turned off features not supported for FeaturePhone -----");
    }
    public static boolean isOcwRsmBonded()
    {
        boolean bRet = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Same scan as isC400xtBonded but for a different accessory name. isNewBtApiRequired and
        // getUnMuteMicDelay depend on it.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices != null && (pairedDevices.size() > 0))
        {
            for (BluetoothDevice device : pairedDevices)
            {
                if (device.getName()!=null && device.getName().equalsIgnoreCase("OCW_RSM_FENMEZO"))
                {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    public static boolean isPttRockerIntentSupported(){
        boolean bRet=false;

        // No LCMS lookup. LEX L11 models and the listed RG, PSM, IQN, UR5, EVOLVE and MSLB tokens
        // get rocker-key intents.
        if(isLexL11Device() || getModel().contains("RG725") || getModel().contains("PSM01E") || getModel().contains("IQN 5000") || getModel().contains("UR5") || getModel().contains("EVOLVE") || getModel().contains("RG760") || getModel().contains("MSLB-MKZ")){
            Logger2.debug("DeviceSpecificConfiguration", "isPTTRockerIntentSupportedDevice is true");
            bRet=true;
        }
        return bRet;
    }

    public static boolean isPttKeyUpActionDevice() {
        boolean bRet=false;

        // Exact matches only, so "EVOLVE" here differs from the contains("EVOLVE") tests
        // elsewhere.
        if (Build.MODEL.equals("EVOLVE") || Build.MODEL.equals("IQN 5000")) {
            Logger2.debug(ContentValues.TAG, "Process the PTT Key UP event and then set isActionDown.");
            bRet = true;
        }
        return bRet;
    }

    public static boolean isMslbOrLexL11() {
        boolean bRet=false;
        // Accepts both spellings of LEX L11, like isLexL11Device, plus MSLB-MKZ.
        if (Build.MODEL.contains("MSLB-MKZ") ||Build.MODEL.contains("LEX L11") || Build.MODEL.contains("LEXL11") ){
            bRet=true;
        }

        return bRet;
    }

    public static boolean isFzX1Vuc()
    {
        boolean ret = false;
        // True only for an FZ-X1 model whose Build.DEVICE is exactly "FZ-X1VUC" or "FZ-X1VU".
        // isFzX1Vuc and the FZ-X1 branch of getUiConfigInfo split the same family on this test.
        if (getModel().contains("FZ-X1")&& (getDeviceCode().equals("FZ-X1VUC") || getDeviceCode().equals("FZ-X1VU")))
            ret = true;

        return ret;
    }

    public static boolean isEvolveOrMotoEsnDevice(){
        boolean bRet = false;
        // True for any EVOLVE model, or for SM-G888F/SM-G889F when the package name contains the
        // listed package string. The package lookup goes through ApiAgent's context.
        if (getModel().contains("EVOLVE")
                || (ApiAgent.getOrCreateInstance().getContext2().getPackageName().contains("com.motorolasolutions.esnptt")) && (getModel().contains("SM-G888F") || getModel().contains("SM-G889F"))){
            bRet=true;
        }
        return bRet;
    }

    public static boolean isCoronaBtAccessory()
    {
        boolean coronaRet = false;
        Logger2.debug("DeviceSpecificConfiguration","isCoronaBTAccessary GlobalSettingsAgent.btDeviceName()= "+GlobalSettingsAgent.isGattReceiverRegistered);
        // Reads GlobalSettingsAgent.isGattReceiverRegistered as a string and matches two accessory
        // name tokens in it.
        if (GlobalSettingsAgent.isGattReceiverRegistered.contains("WM500") || GlobalSettingsAgent.isGattReceiverRegistered.contains("MSI_GATT"))
            coronaRet = true;
        return coronaRet;
    }

    public static boolean isPrtWkLkRequiredAtVibrate(){
        boolean bRet= false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPrtWkLkReqAtVibr")) {
            Logger2.debug("[DeviceSpecificConfiguration]","Parameter from LCMS server: IsPrtWkLkReqAtVibr:"+LcmsDeviceSpecificConfiguration.getInstance().getIsPrtWkLkReqAtVibr());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsPrtWkLkReqAtVibr();
        } else{
            // Default true for models containing "E6560" or "E4710".
            if (Build.MODEL.contains("E6560") ||
                    getModel().contains("E4710"))
                bRet= true;
        }
        return bRet;

    }

    public static boolean isAvatarUsingContentResolver() {
        boolean ret = false;
        // True from Android O (API 26), except on "Pixel 2" models above Android Q (API 29). For
        // example, Pixel 2 on API 28 gives true, on API 30 gives false, and any device below API
        // 26 gives false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Logger2.debug("DeviceSpecificConfiguration", "setAvtarUsingContentRslvr");
            ret = true;
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                if (Build.MODEL.contains("Pixel 2")) {
                    Logger2.debug("DeviceSpecificConfiguration", "setAvtarUsingContentRslvr false");
                    ret = false;
                }
            }
        }

        return ret;
    }

    public static long getBlhHistoryDelay() {
        long delay = 0;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_rtAudToBlhHst")) {
            Logger2.debug("[Parameter from LCMS server:]","dt_rtAudToBlhHst:"+LcmsDeviceSpecificConfiguration.getInstance().getDt_rtAudToBlhHst());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_rtAudToBlhHst();
        }
        // Returns 1000 for five model tokens and 0 otherwise, unless LCMS supplies
        // dt_rtAudToBlhHst.
        if(android.os.Build.MODEL.contains("RG310") || android.os.Build.MODEL.contains("RG160") || android.os.Build.MODEL.contains("XP5800") || android.os.Build.MODEL.contains("RG500") || android.os.Build.MODEL.contains("RG730"))
            delay = 1000;
        return delay;
    }


    public static boolean isNotInNote9List()
    {
        boolean bRet=true;

         // Returns false for any model in this device list and true for every other model.
         if(getModel().contains("SM-N960U") || getModel().contains("SM-T387V") || getModel().contains("SM-G900V") ||getModel().contains("SM-N910V") ||
                 getModel().contains("SM-G935V") || getModel().contains("SM-T377V") || getModel().contains("SM-J320V") || getModel().contains("SM-G950U") ||
                 getModel().contains("SM-N950U") || getModel().contains("SM-G960U") || getModel().contains("SM-T378V") || getModel().contains("SM-G973U") ||
                 getModel().contains("SM-G977U") || getModel().contains("SM-A102U") || getModel().contains("SM-T727V") || getModel().contains("SM-N976V") ||
                 getModel().contains("SM-A505U") || getModel().contains("SM-G715U") || getModel().contains("SM-G988U") || getModel().contains("SM-T307U")){
            bRet=false;
            Logger2.debug("[DeviceSpecificConfiguration]","returning false for Samsung Note 9 device");
        }


        return bRet;
    }

    public static boolean isPlayInCallToneThreadNeeded2(long streamType){
        boolean bRet = false;
        // Only tone stream types 64, 56, 57 and 55 on LEX L11 models need the in-call tone thread.
        if(streamType == 64 || streamType == 56 || streamType == 57 || streamType == 55) {
            if(isLexL11Device()){
                bRet=true;
                Logger2.debug("DeviceSpecificConfiguration", "isPlayInCallToneThreadNeeded() = TRUE");
            }
        }

        return bRet;
    }

    /**
     * Decides whether a headset-hook press held for position counts as a floor request or release.
     * The threshold comes from LCMS when porting is on. Otherwise it depends on accessory
     * compatibility and then on model groups tested in order. The first group that matches
     * decides, so a model appearing in two groups follows the earlier one.
     */
    public static boolean shouldAcquireOrReleaseFloor(long position) {

        boolean tryAcquireOrReleaseFloor =false;
        String model = android.os.Build.MODEL;
        Logger2.debug("[DeviceSpecificConfiguration]","android.os.Build.MODEL = "+model);
        if(FeatureFlags.portingViaLcms) {

            Logger2.debug("[DeviceSpecificConfiguration]", " shouldAcquireOrReleaseFloorOnHeadsetHookPressed()--->From LCMS Server accessorypressvalue:" + LcmsDeviceSpecificConfiguration.getInstance().getAccessorypressvalue());
            // Under LCMS with accessory compatibility on, any of the three compatibility types
            // "0", "1" or "2" uses the server threshold. A missing type counts as "0", and an
            // unknown type gives false.
            if(FeatureFlags.accessoryCompatible) {
                String apiType = SettingsMgr.getInstance().getAccessoryCompatibility();
                if(apiType == null) {
                    apiType = "0";
                }
                if((apiType.equals("0") || apiType.equals("1") || apiType.equals("2")) && (position <= LcmsDeviceSpecificConfiguration.getInstance().getAccessorypressvalue())){
                    Logger2.debug("[DeviceSpecificConfiguration]", "accessoryCompatibilitySupported "+apiType + "th  position = " + position);
                    tryAcquireOrReleaseFloor = true;
                }
            }
            else {
                // Without accessory compatibility, any position up to the server threshold counts.
                if (position <= LcmsDeviceSpecificConfiguration.getInstance().getAccessorypressvalue()) {
                    tryAcquireOrReleaseFloor = true;
                } else if(position > LcmsDeviceSpecificConfiguration.getInstance().getAccessorypressvalue()) {
                    tryAcquireOrReleaseFloor = false;
                }
            }
        } else {

            // Fixed thresholds by compatibility type: "0" up to 200, "1" up to 10, "2" up to 5.
            // For example, type "1" with position 12 gives false, and a null type with position
            // 150 gives true.
            if (FeatureFlags.accessoryCompatible){
                String apiType = SettingsMgr.getInstance().getAccessoryCompatibility();
                if(apiType == null) {
                    apiType = "0";
                }
                if(apiType.equals("0") && position <= 200){
                    tryAcquireOrReleaseFloor = true;
                    Logger2.debug("[DeviceSpecificConfiguration]", "accessoryCompatibilitySupported 0th  position = " + position);

                }
                else if(apiType.equals("1") && position <= 10){
                    tryAcquireOrReleaseFloor = true;
                    Logger2.debug("[DeviceSpecificConfiguration]", "accessoryCompatibilitySupported 1th  position = " + position);

                }
                else if(apiType.equals("2") && position <= 5){
                    tryAcquireOrReleaseFloor = true;
                    Logger2.debug("[DeviceSpecificConfiguration]", "accessoryCompatibilitySupported 2nd  position = " + position);

                }
            }else if (getModel().contains("Pixel 3") || model.contains("Pixel") || model.contains("Pixel XL")) {
                if (position <= 150) {
                    tryAcquireOrReleaseFloor = true;
                }
            } else if ((getModel().contains("S50c")) || model.contains("NE-201A1A") || model.contains("SP01") ||
                    model.contains("FZ-X1") || model.contains("C811") || model.contains("LG-H850") || model.contains("H960") ||
                    model.contains("LG-H700") || model.contains("SM-G950U") || model.contains("SM-G955W") || model.contains("SM-G950W") || model.contains("BBB100-1") ||
                    model.contains("XP5800") || model.contains("XP3800") || model.contains("XP3900") || model.contains("STV100-3") || model.contains("STH100-1") ||
                    model.contains("TC55") || model.contains("SM-G892A") || model.contains("LEX L10ig") || model.contains("TC56") || model.equals("LEX L10i") || model.equals("SM-G960U") || model.equals("SM-G965U") ||
                    model.equals("SM-N960U") || model.contains("LM-V350") || model.contains("SM-G975U") || model.contains("SM-G973U") || model.contains("SM-G970U") || model.contains("SM-G977U") || model.contains("Nexus 5X")) {
                if (position <= 10) {
                    tryAcquireOrReleaseFloor = true;
                }
            } else if ((getModel().contains("SM-G930")) || isLexL11Device() || (getModel().contains("S48c")) || getModel().contains("TC57")) {
                // This group uses strict less-than: position 24 counts and 25 does not.
                if (position < 25) {
                    tryAcquireOrReleaseFloor = true;
                }
            } else if (getModel().contains("SM-G891A") || getModel().contains("LG-V520") || getModel().contains("SM-G935V") || getModel().contains("K81") || getModel().contains("K88") || getModel().contains("SM-N950U") || getModel().contains("S31") || getModel().contains("IS520_1")) {
                if (position <= 20) {
                    tryAcquireOrReleaseFloor = true;
                }
            } else if (getModel().contains("FZ-N1")) {
                if (position <= 30) {
                    tryAcquireOrReleaseFloor = true;
                }
            } else if (position <= 200) {
                // Fallback for models in no group: positions up to 200 count. At 30 or below,
                // SM-T387V and E7110 accept only in isDevModeKyocera mode. For example, E7110 at
                // 20 without dev mode gives false, at 40 gives true, and any model at 250 gives
                // false.
                tryAcquireOrReleaseFloor = position > 30 || isDevModeKyocera() || (!getModel().contains("SM-T387V") && !getModel().contains("E7110"));
            }
        }
        return tryAcquireOrReleaseFloor;
    }

    public static int getStVceCallDelay(){
        int delay=0;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_stVceCallAudRoutThrd")) {
            Logger2.debug("[Parameter from LCMS server:]","dt_stVceCallAudRoutThrd:"+LcmsDeviceSpecificConfiguration.getInstance().getDt_stVceCallAudRoutThrd());
            delay = LcmsDeviceSpecificConfiguration.getInstance().getDt_stVceCallAudRoutThrd();
        } else {
            // With no LCMS value, 2000 for every model except SM-G975U and SM-G970U, which get 0.
            if (isNotG975OrG970())
                delay = 2000;
        }
        return delay;
    }

    public static int getCaptureVideoDelay(){
        // Fixed at 500 for every model; only LCMS can change it.
        int delay=500;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dtReqForCaptureVideo")) {
            Logger2.debug("[Parameter from LCMS server:]","dtReqForCaptureVideo:"+LcmsDeviceSpecificConfiguration.getInstance().getDtReqForCaptureVideo());
            return LcmsDeviceSpecificConfiguration.getInstance().getDtReqForCaptureVideo();
        }
        Logger2.debug("[DeviceSpecificConfiguration]","isDelayReqForCaptureVideo: "+delay);

        return delay;
    }
    public static boolean isPlayInCallToneSoundPlayer(){
        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isPlayInCallTnSndPl")) {
            Logger2.debug("[Parameter from LCMS server:]","isPlayInCallTnSndPl:"+LcmsDeviceSpecificConfiguration.getInstance().getIsPlayInCallTnSndPl());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsPlayInCallTnSndPl();
        } else {
            // "LEX L10i" as a substring also matches "LEX L10ig", so the first test is covered by
            // the second. isSoundPoolInCallToneUsable turns off whenever this is true.
            if(getModel().contains("LEX L10ig") || getModel().contains("LEX L10i") || isLexL11Device() || getModel().contains("LEX C10")) {
                bRet = true;
                Logger2.debug("DeviceSpecificConfiguration", "isPlayInCallToneUsingSoundpool is true");
            }
        }
        return bRet;
    }
    public static boolean shouldAppLogoutOnSimRemoval(){
        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("appLgotOnSimRem")) {
            Logger2.debug("[Parameter from LCMS server:]","appLgotOnSimRem:"+LcmsDeviceSpecificConfiguration.getInstance().getappLgotOnSimRem());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getappLgotOnSimRem();
        } else {
            // Default true only for the two listed models.
            if(Build.MODEL.contains("GT-I9100M") || Build.MODEL.contains("SGH-I727")) {
                bRet = true;
                Logger2.debug("[DeviceSpecificConfiguration]", "shouldAppLogoutOnSimRemoval: Device detected which can remove sim directly ");
            }
        }
        return bRet;
    }

    public static boolean isDelayRequiredForVideoRecord(){
        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("delReqToCanVidRec")) {
            Logger2.debug("[Parameter from LCMS server:]","delReqToCanVidRec:"+LcmsDeviceSpecificConfiguration.getInstance().getDelReqToCanVidRec());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getDelReqToCanVidRec();
        } else {
            // Default true for six model tokens, unless LCMS sent delReqToCanVidRec.
            if(getModel().contains("SM-G965U") || getModel().contains("SM-G960U") || getModel().contains("SM-G975U") || getModel().contains("SM-G973U") ||
                    getModel().contains("SM-G970U") || getModel().contains("SM-G889A"))
                bRet = true;
        }

        return bRet;
    }

    public static long getBtRfCommThreshold(){
        // Returns 200 for models containing "S50c" and 0 otherwise, unless LCMS supplies
        // dt_initBtRfCommTH.
        long btRftcommTh=0;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_initBtRfCommTH")) {
            Logger2.debug("[Parameter from LCMS server:]","dt_initBtRfCommTH:"+LcmsDeviceSpecificConfiguration.getInstance().getDt_initBtRfCommTH());
            btRftcommTh = LcmsDeviceSpecificConfiguration.getInstance().getDt_initBtRfCommTH();
        } else {
            if(getModel().contains("S50c"))
                btRftcommTh = 200;
        }
        return btRftcommTh;
    }


    public static boolean isLegacyVibrationSupported()
    {
        boolean bRet=false;
        // The build flag forces legacy vibration on any device. Without it, only releases before
        // Android M (API 23) qualify, minus the four listed models.
        if(FeatureFlags.legacyVibrationForced)
        {
            bRet=true;
        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M  &&
                !getModel().contains("E6790") && !getModel().contains("S50c") && !getModel().contains("E4710") && !getModel().contains("XT1068")){
            bRet=true;
        }

        return bRet;
    }
    public static boolean isE6782OrS50c(){
        boolean bRet=false;
        // Exact matches only, unlike the contains tests isE6782Family uses for E6782.
        if(getModel().equals("E6782") || getModel().equals("S50c")){
            bRet=true;
        }

        return bRet;
    }
    public static boolean isNotG975OrG970(){

        boolean bRet=true;
        // Returns false for SM-G975U and SM-G970U; getStVceCallDelay uses this to skip its 2000
        // delay there.
        if(getModel().contains("SM-G975U") || getModel().contains("SM-G970U")){
            bRet=false;
        }

        return  bRet;
    }
    public static boolean isRg760Device() {
        boolean ret = false;
        if (getModel().contains("RG760"))
            ret = true;
        return ret;
    }

    public static boolean isUv350WithRadioMode() {
        boolean ret = false;
        ClientType mAbstractClientType;
        // True only when the client type is one of the two radio types and the model contains
        // "UV350". getUiFeaturesAccessibility copies this into FeatureFlags.quickCallSupported.
        mAbstractClientType = GlobalSettingsAgent.getInstance().getClientType();
        if (mAbstractClientType == ClientType.ENUM_PTT_RADIO_HANDSET ||
                mAbstractClientType == ClientType.ENUM_PTT_RADIO_CROSS_CARRIER) {
            if (getModel().contains("UV350")) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isSamsungOrXpDevice()
    {
        boolean bRet=false;

        // No LCMS lookup; a fixed list of model tokens plus LEX L11 models.
        if(getModel().contains("SM-G975U") || getModel().contains("SM-G973U") || getModel().contains("SM-G960U") || getModel().contains("SM-G965U") || getModel().contains("SM-G950U") ||
                getModel().contains("SM-G892A") || getModel().contains("SM-G970U") || getModel().contains("SM-G889F") || getModel().contains("XP3800") || getModel().contains("XP3900") || isLexL11Device()){
            bRet=true;
        }

        return bRet;
    }

    public static boolean isKyoceraE4830Call(Intent intent, boolean flag)
    {
        boolean ret=false;
        String tel=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        Logger2.debug("[DeviceSpecificConfiguration]","----------------isDeviceKyoceraE4830--------tel-------"+tel);
        // All four must hold: an E4830 model, no phone number extra in the intent,
        // GlobalSettingsAgent.setRequestLocationFlag set, and flag false. A missing extra returns
        // null, which is what the tel==null test relies on.
        if(getModel().contains("E4830") && tel==null && GlobalSettingsAgent.setRequestLocationFlag && !flag)
        {
            ret=true;
            Logger2.debug("[DeviceSpecificConfiguration]","----------------isDeviceKyoceraE4830--------true-------");
        }
        else
        {
            Logger2.debug("[DeviceSpecificConfiguration]","----------------isDeviceKyoceraE4830--------false-------");
        }
        return ret;

    }

    public static boolean isRgSeriesDevice()
    {
        // A plain model-token list with no LCMS lookup. It is wider than isRgSupportedDevice and
        // includes some non-RG tokens.
        return getModel().contains("PSM01E") || getModel().contains("RG725") || getModel().contains("RG760") || getModel().contains("RG650")
                || getModel().contains("RG160") || getModel().contains("RG220") || getModel().contains("RG310") || getModel().contains("RG360")
                || getModel().contains("RG400") || getModel().contains("RG500") || getModel().contains("RG720") || getModel().contains("RG730")
                || getModel().contains("RG735") || getModel().contains("DH-B310K") || getModel().contains("H240S") || getModel().contains("IS520_1");
    }

    public static boolean isSoundPoolTonePlayDelayRequired(int streamType)
    {
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("delayreqdForSoundPoolTonePlay")) {
            Logger2.debug("[Parameter from LCMS server:]","delayreqdForSoundPoolTonePlay:"+LcmsDeviceSpecificConfiguration.getInstance().getDelayreqdForSoundPoolTonePlay());
            // Under LCMS, the server flag still applies only to stream types 9 and 40; any other
            // stream gives false.
            return (streamType == 9 || streamType == 40) && LcmsDeviceSpecificConfiguration.getInstance().getDelayreqdForSoundPoolTonePlay();
        }
        boolean bRet = false;
        if(streamType == 9 || streamType == 40)
        {
            if(Build.MODEL.contains("M16") || Build.MODEL.contains("LEX L11a") || Build.MODEL.contains("LEX L10ig") || Build.MODEL.contains("LEX L11e")
                    || Build.MODEL.contains("E4810"))
                bRet = true;
        }
        return bRet;
    }

    public static boolean isOneTouch4033or5050()
    {
        String model = Build.MODEL;
        // Narrower than isOneTouchDevice: "ONE TOUCH 5036A" is not included.
        return model.contains("ONE TOUCH 4033X") || model.contains("ONE TOUCH 4033A") || model.contains("5050A");
    }

    public static boolean isRgSupportedDevice()
    {
        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isRGSupDev")) {
            Logger2.debug("[Parameter from LCMS server:]","isRGSupDev:"+LcmsDeviceSpecificConfiguration.getInstance().getIsRGSupDev());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsRGSupDev();
        }
        // Default true for six model tokens, unless LCMS sent isRGSupDev.
        if(Build.MODEL.contains("RG500") || Build.MODEL.contains("RG310") || Build.MODEL.contains("RG160") || Build.MODEL.contains("RG170")
                || Build.MODEL.contains("RG740") || Build.MODEL.contains("IS520_1"))
            bRet = true;
        return bRet;
    }

    public static boolean isPixelDevice()
    {
        boolean bRet=false;
        // Any model name containing "Pixel".
        if(getModel().contains("Pixel"))
        {
            bRet = true;
        }
        return bRet;
    }

    public static boolean isDevModeKyocera(){
        boolean bDevMode = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isDevModKyo")) {
            Logger2.debug("[Parameter from LCMS server:]","isDevModKyo:"+LcmsDeviceSpecificConfiguration.getInstance().getIsDevModKyo());
            bDevMode = LcmsDeviceSpecificConfiguration.getInstance().getIsDevModKyo();
        } else {
            // This also feeds shouldAcquireOrReleaseFloor and getStreamMaxVolume, so an LCMS value
            // for isDevModKyo changes the floor and volume rules too.
            if ((Build.MODEL.contains("E6782")) ||
                    (Build.MODEL.contains("E6560")) ||
                    (Build.MODEL.contains("E4710")) ||
                    (Build.MODEL.contains("E6790")) ||
                    (getModel().contains("E4610")) ||
                    (getModel().contains("E4620")) ||

                    (getModel().contains("E4750")) ||
                    (getModel().contains("E6833")) ||
                    (getModel().contains("E6830")))

                bDevMode = true;
        }
        return bDevMode;
    }

    public static boolean isRestAudioModeRequired() {
        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isRestAudModeReqi")) {
            Logger2.debug("[Parameter from LCMS server:]","isRestAudModeReqi:"+LcmsDeviceSpecificConfiguration.getInstance().getIsRestAudModeReqi());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsRestAudModeReqi();
        } else {
            // Default true for three model tokens plus LEX L11 models.
            if(getModel().contains("SM-G890A") || getModel().contains("E4710") ||
                    getModel().contains("DH-B210B-SA") || isLexL11Device()) {

                bRet = true;
            }
        }
        return bRet;
    }

    public static long getRingerModeReceiverDelay(){
        long delay = 0;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("dt_mIsRingerModeRecvReg")) {
            Logger2.debug("[Parameter from LCMS server:]","dt_mIsRingerModeRecvReg:"+LcmsDeviceSpecificConfiguration.getInstance().getDt_mIsRingerModeRecvReg());
            return LcmsDeviceSpecificConfiguration.getInstance().getDt_mIsRingerModeRecvReg();
        }
        // Returns 200 for models containing "SM-T707" and 0 otherwise.
        if (Build.MODEL.contains("SM-T707")) {
            delay=200;
        }
        return delay;
    }
    public static boolean isTc55Device(){
        boolean bRet=false;
        // Substring test, so longer model names containing "TC55" also count.
        if( Build.MODEL.contains("TC55"))
            bRet=true;
        return bRet;

    }

    public static boolean isResetToNormalModeAfterGsm() {
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isRstToNmlModeAftGSM")) {
            Logger2.debug("[Parameter from LCMS server:]","isRstToNmlModeAftGSM:"+LcmsDeviceSpecificConfiguration.getInstance().getIsRstToNmlModeAftGSM());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsRstToNmlModeAftGSM();
        }
        // Mixes contains and exact equals. For example, "FZ-X1" must equal the model exactly here,
        // so an FZ-X1 variant with a longer model string falls outside this list. "Pixel" as a
        // substring already covers the other Pixel entries.
        if (

                getModel().contains("E4710") || getModel().contains("E6820") ||
                        getModel().contains("E6810") || getModel().contains("KC-S701") || getModel().contains("SM-N915W8") || getModel().contains("E6830") || getModel().contains("E6833") ||

                        Build.MODEL.contains("XP5800") || Build.MODEL.contains("XP3800")  || Build.MODEL.contains("XP3900") || getModel().contains("E4610") || getModel().contains("E4620")
                        || getModel().contains("SM-J320A") || getModel().contains("XP7700") ||
                        getModel().contains("RG500") || getModel().contains("RG160") || getModel().contains("RG740") ||
                        getModel().contains("RG310") || getModel().contains("G011A") ||
                        getModel().contains("Ex 01") || getModel().contains("HTC One_M8") || getModel().contains("G011C") ||
                        getModel().contains("Pixel") || getModel().contains("Pixel XL") || getModel().contains("Pixel 2") || getModel().equals("XT1080") || getModel().contains("Pixel 2 XL") ||
                        getModel().equals("BBB100-1") || getModel().equals("FZ-X1") || getModel().equals("XT1030") || getModel().equals("E6782") || getModel().equals("XT1585") || getModel().equals("LEX F10") ||
                        getModel().equals("LG-H700") || getModel().equals("Smart-Ex 01") || isLexL11Device() || getModel().contains("SM-G970U") || getModel().contains("E4830") || getModel().contains("Nexus 5X")
                )

        {
            Logger2.debug("DeviceSpecificConfiguration", "------- ResetToNormalMode...");
            ret = true;

        }
        return ret;
    }

    public static boolean isVersionLevel11Supported () {
        boolean retValue = false;

        // True only for the package variant isPocAppPackage(11) accepts.
        if (AppVersionInfo.getInstance().isPocAppPackage(11))
            retValue = true;

        return retValue;
    }


    public static boolean isLexL11Device() {
        boolean bRet=false;
        // Accepts the spaced and unspaced forms, and any suffix after them, such as "LEX L11e".
        if(android.os.Build.MODEL.contains("LEX L11") || android.os.Build.MODEL.contains("LEXL11")){
            bRet=true;
        }
        return bRet;
    }
    public static boolean isResetToNormalModeBeforeGsm()
    {
        boolean ret = false;

        // A server value, even false, replaces the model rules, including the headset test.
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isRstToNmlModeBefGSM")) {
            Logger2.debug("[Parameter from LCMS server:]", "isRstToNmlModeBefGSM:" + LcmsDeviceSpecificConfiguration.getInstance().getIsRstToNmlModeBefGSM());
            ret =  LcmsDeviceSpecificConfiguration.getInstance().getIsRstToNmlModeBefGSM();
        } else {

            UsbHeadsetState myCurrentDeviceState = UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED;
            WiredHeadsetState myDeviceEvent = AppVersionInfo.getInstance().getWiredHeadsetState();

            // SM-G889F qualifies only while a wired headset is connected and the USB headset state
            // is connected too. The other tokens qualify on the model alone.
            if (
                    getModel().contains("E4750") ||
                            getModel().contains("E6910") ||
                            getModel().contains("SM-N960U") ||
                            getModel().contains("E6920") || getModel().contains("RG650")
                            || getModel().contains("RG725") || getModel().contains("PSM01E") || getModel().contains("SM-G975U") || getModel().contains("SM-A102U")
                            || getModel().contains("SM-A505U") || getModel().contains("SM-G715U") || getModel().contains("E4810") ||
                            getModel().contains("Ex-Handy 10 ROW") || getModel().contains("SM-N976V") || getModel().contains("Smart-Ex02 ROW") || (getModel().contains("SM-G889F") && (myDeviceEvent.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) && (AudioRoutingUtils.getInstance(PocApplication.instance).mUsbHeadsetState.equals(myCurrentDeviceState)))
            ) {

                ret = true;
                Logger2.debug("DeviceSpecificConfiguration", "------- isResetToNormalModeBeforeGSM()...");
            }
        }
        return ret;
    }

    /**
     * Chooses the AudioManager stream for a tone of the given internal type. The checks run in a
     * fixed order: special tone types, speaker on, wired headset, active Bluetooth audio, idle
     * state, active call, then model groups, then the default stream. The first that matches
     * decides.
     */
    public static int getAudioStreamForTone(long mdmaStreamType){
        int audioStreamType;
        BluetoothHeadsetEvent bluetoothHeadsetEvent = AppVersionInfo.getInstance().getBluetoothHeadsetState();
        WiredHeadsetState myDeviceEvent = AppVersionInfo.getInstance().getWiredHeadsetState();
        String model = Build.MODEL;
        // Type 24 always uses STREAM_MUSIC; type 23 does so only on a Nexus 5X model.
        if((model.contains("Nexus 5X") && mdmaStreamType == 23) || mdmaStreamType == 24)
        {
            Logger2.debug(ContentValues.TAG, "PlayInCallTonethread lStreamType for Nexus BTLE Tone:"+3);
            audioStreamType = AudioManager.STREAM_MUSIC;
        }
        else if(mdmaStreamType == 25)
            audioStreamType = DeviceSpecificConfiguration.getDefaultAudioStream2();
        else if(mdmaStreamType == 38 || mdmaStreamType == 66 || mdmaStreamType == 54)
            audioStreamType = DeviceSpecificConfiguration.getDefaultAudioStream2();
        else if(mdmaStreamType == 56 ||
                mdmaStreamType == 64)
        {
            if(getModel().contains("SM-J320V"))
                audioStreamType = AudioManager.STREAM_VOICE_CALL;
            else audioStreamType = DeviceSpecificConfiguration.getDefaultAudioStream2();
        }
        else if (SpeakerPreferences.getInstance().isSpeakerOn())
        {
            // With the speaker on and this tone type active, an active call wins: voice call.
            // Otherwise model groups choose music, voice call, notification (SM-G889F, type 40
            // only) or the default stream.
            if (AppVersionInfo.getInstance().isToneActive(mdmaStreamType))
            {
                if(AppVersionInfo.getInstance().isCallActive())
                {
                    audioStreamType = AudioManager.STREAM_VOICE_CALL;
                }
                else
                {
                    model.contains("TC55");
                    if(model.contains("TC56") || model.contains("RG310") ||
                            (model.contains("XP7700") && myDeviceEvent.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) ||
                            model.contains("FZ-X1") || model.contains("XP8800") ||
                            getModel().contains("TC57") || getModel().contains("TC57X") || model.contains("RG760")
                            || model.contains("UV350"))
                        audioStreamType = AudioManager.STREAM_MUSIC;
                    else if(model.contains("RG730") || model.contains("RG220") || model.contains("E6782")
                            || (getModel().contains("XP7700") && (GlobalSettingsAgent.noOpFlag || mdmaStreamType == 17) && ApiAgent.getOrCreateInstance().isPocAppPackage(9)))
                        audioStreamType = AudioManager.STREAM_VOICE_CALL;
                    else if(model.contains("SM-G889F") && mdmaStreamType == 40)
                        audioStreamType = AudioManager.STREAM_NOTIFICATION;
                    else
                        audioStreamType = DeviceSpecificConfiguration.getDefaultAudioStream2();
                }
            }
            else
            {
                Logger2.debug("[DeviceSpecificConfiguration]","IPA/MCA Tone Play ");

                // Speaker on but tone not active: an active call or data connection gives voice
                // call. Then some models get music, a list of models plus any non-touch device
                // gets voice call, and the rest get the default stream during an ambient call or
                // notification otherwise.
                if(AppVersionInfo.getInstance().isCallActive() || ApiAgent.getOrCreateInstance().isDataConnected())
                    audioStreamType = AudioManager.STREAM_VOICE_CALL;
                else if(model.contains("XP7700") || model.contains("TC55") || getModel().contains("TC57X") || model.contains("TC56"))
                {
                    Logger2.debug("[DeviceSpecificConfiguration]","Soinm,TC55,Kyocera: STREAM_MUSIC");
                    audioStreamType = AudioManager.STREAM_MUSIC;
                }
                else if( getModel().contains("AX1030") ||
                        getModel().contains("AX570") ||
                        getModel().contains("Y360-U23") ||
                        getModel().contains("cp200_row") ||
                        getModel().contains("RG220") ||
                        model.contains("E6790") ||
                        getModel().equals("SM-G965U") || getModel().equals("SM-G960U") || getModel().equals("SM-N960U") || getModel().contains("SM-N960U") ||
                        getModel().contains("IS530") || isLexL11Device() || !isTouchScreenDevice()

                        || getModel().contains("Pixel 3")
                )
                {
                    audioStreamType = AudioManager.STREAM_VOICE_CALL;
                }
                else
                {
                    if(ApiManager.getInstance().isAmbientCallActive())
                        audioStreamType = getDefaultAudioStream2();
                    else
                        audioStreamType = AudioManager.STREAM_NOTIFICATION;
                }
            }
        }
        else if(myDeviceEvent.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
        {
            isTc55Device();
            // Wired headset: XP7700 and exact "R5" play on music, and every other model on voice
            // call.
            if(model.contains("XP7700") || model.equals("R5"))
                audioStreamType = AudioManager.STREAM_MUSIC;
            else
                audioStreamType = AudioManager.STREAM_VOICE_CALL;
        }
        else if((bluetoothHeadsetEvent.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED))&&
                (GlobalSettingsAgent.getInstance().isBluetoothAudioActive()))
        {
            // Only reached when the speaker is off and no wired headset is reported.
            audioStreamType = AudioManager.STREAM_VOICE_CALL;
        }
        else if(!AppVersionInfo.getInstance().isToneActive(mdmaStreamType) && !ApiManager.getInstance().isAmbientCallActive())
        {
            // Earpiece case: SM-N960U uses voice call for tone types other than 1 and 2, and
            // SM-G889F uses it for type 1. All other cases here use notification.
            if (!AppVersionInfo.getInstance().isToneActive(mdmaStreamType) && !SpeakerPreferences.getInstance().isSpeakerOn()
                    && (((model.contains("SM-N960U")) && ( mdmaStreamType != 2 && mdmaStreamType != 1 ) )||(( model.contains("SM-G889F") && ( mdmaStreamType == 1) )))) {
                Logger2.debug("[DeviceSpecificConfiguration]","On Earpeice, Set Stream as voice call for Note 9/Samsung ESN S9 ");
                audioStreamType = AudioManager.STREAM_VOICE_CALL ;
            }
            else {
                audioStreamType = AudioManager.STREAM_NOTIFICATION;
            }
        }
        else if (AppVersionInfo.getInstance().isCallActive())
            audioStreamType = AudioManager.STREAM_VOICE_CALL;
        else if((getModel().contains("XP7700") && !ApiAgent.getOrCreateInstance().isPocAppPackage(9))|| model.contains("TC55") || model.contains("RG310") || model.contains("RG500"))
            audioStreamType = AudioManager.STREAM_MUSIC;
        else if(model.contains("RG730") || model.contains("RG220") || ((getModel().contains("XP7700") && ApiAgent.getOrCreateInstance().isPocAppPackage(9))) || model.contains("E6782"))
        {
            audioStreamType = AudioManager.STREAM_VOICE_CALL;
        }
        else if(ApiManager.getInstance().isAmbientCallActive() && (mdmaStreamType == 41 || mdmaStreamType == 51
                || mdmaStreamType == 52 || mdmaStreamType == 57 || mdmaStreamType == 55))
        {
            audioStreamType = AudioManager.STREAM_NOTIFICATION;
        }
        else
            audioStreamType = DeviceSpecificConfiguration.getDefaultAudioStream2();


        return audioStreamType;
    }

    public static boolean isSamsungTab()
    {
        // The null check guards the three substring tests; any model containing SM-T217, SM-T337
        // or SM-T707 counts.
        if (DeviceSpecificConfiguration.getModel() != null &&
                (DeviceSpecificConfiguration.getModel().contains("SM-T217") || DeviceSpecificConfiguration.getModel().contains("SM-T337") || DeviceSpecificConfiguration.getModel().contains("SM-T707")))
        {
            return true;
        }
        return false;
    }

    public static boolean isRgPttHardKeyIntentDevice(){
        boolean bRet = false;
        Logger2.debug("[DeviceSpecificConfiguration]","RgDeviceWithPttHardKeyIntent ");
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("rgDeviceWithPttHardKeyIntent")) {
            Logger2.debug("[Parameter from LCMS server:]", "rgDeviceWithPttHardKeyIntent:" + LcmsDeviceSpecificConfiguration.getInstance().getRgDeviceWithPttHardKeyIntent());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getRgDeviceWithPttHardKeyIntent();
        } else {
            // Default true for five model tokens; isPttKeyIntentOnly depends on this.
            if (getModel().contains("RG170") || getModel().contains("RG760") || getModel().contains("RG650") || getModel().contains("RG725") || getModel().contains("PSM01E")) {
                bRet = true;
            }
        }
        return bRet;
    }

    public static int getAudChannelApiCallSeq2(){
        // The default sequence value is 1002, and FZ-X1 VUC/VU devices get 1001; these are only
        // compared, not computed.
        int retValue = 1002;
        if (FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("audChannelApiCallSeq"))
        {
            Logger2.debug("[Parameter from LCMS server:]", "audChannelApiCallSeq:" + LcmsDeviceSpecificConfiguration.getInstance().getAudChannelApiCallSeq());
            return LcmsDeviceSpecificConfiguration.getInstance().getAudChannelApiCallSeq();
        }
        if (isFzX1Vuc ())
            retValue = 1001;

        return retValue;
    }
    public static boolean isNotE4830()
    {
        boolean bRet= false;
        // Substring test, so any model containing "E4830" gives false.
        if(!getModel().contains("E4830")){
            bRet=true;
        }
        return bRet;
    }

    /**
     * @Usage - This method can be used any where in the code to check the current API (i.e  Build.VERSION) is 26 or greater
     * returns true - if the API is 26 or greater
     * returns false - for lesser versions.....
     */
    public static boolean isApiLevel26OrAbove() {
        boolean returnVal = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            returnVal = true;
        }
        return returnVal;
    }

    /**
     * Returns the AudioManager mode for the current settings. With an active numeric profile, 0, 1
     * and 4 map to MODE_IN_COMMUNICATION, 2 and 3 to MODE_IN_CALL, and other numbers to
     * MODE_NORMAL. Otherwise it returns the engineering override when audio debugging is on, or
     * getDefaultAudioMode.
     */
    public  static int getAudioModeForSetting() {
        if (FeatureFlags.audioProfileSupported){
            String audioProfile = SettingsMgr.getInstance().getDisplayName();
            boolean isImaProfile = GlobalSettingsAgent.getInstance().isAudioProfileActive();
            if(audioProfile != null && isImaProfile) {
                // The stored name must be numeric after trimming; a non-numeric name makes
                // Integer.parseInt throw NumberFormatException out of this method.
                int mode = Integer.parseInt(audioProfile.trim());
                switch (mode) {
                    case 0:
                    case 1:
                    case 4:
                        return AudioManager.MODE_IN_COMMUNICATION;
                    case 2:
                    case 3:
                        return AudioManager.MODE_IN_CALL;
                    default:
                        return AudioManager.MODE_NORMAL;
                }
            }
        }
        if(false == AppEngOptionMgr.getInstance().isAudioDebuggingEnabled2())
        {
            return getDefaultAudioMode();
        }else{
            return AppEngOptionMgr.getInstance().getAudioModePref2();
        }
    }

    public static boolean isSingleEventDevice()
    {
        boolean bRet = false;
        // Only models containing "RG720" are treated as sending a single key event.
        if(Build.MODEL.contains("RG720"))
        {
            Logger2.debug("[DeviceSpecificConfiguration]", "DEVICE RECEIVE SINGLE EVENT");
            bRet = true;
        }
        return bRet;
    }

    // True when Play Services are unavailable on the geolocation interface while PTX is supported
    public static boolean isHomeSpeedDialOrUiPre()
    {
        GeoLocationService geolocationInterface = (GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
        boolean bRet = false;
        // With no geolocation interface registered, this returns false whatever the PTX flag says.
        // getUiFeaturesAccessibility copies the result into FeatureFlags.ptxSipPushSupported.
        if(geolocationInterface != null)
        {
            Logger2.debug("[DeviceSpecificConfiguration]", "[KN-PTX] CheckPlayServices available : " + geolocationInterface.checkPlayServices()
                    + "\tptxSupportForNonTouch:" + FeatureFlags.ptxSupportForNonTouch + "ptxSupported:" + FeatureFlags.ptxSupported);
            if(!geolocationInterface.checkPlayServices() && FeatureFlags.ptxSupported)
                bRet = true;
        }
        return bRet;
    }

    /**
     * Despite the name, returns an audio source. With an active numeric profile, 1 maps to
     * VOICE_COMMUNICATION and 0, 2, 3, 4 to MIC, matching the sources applyStoredAudioProfile
     * expects. Other numbers map to DEFAULT, and there is the same NumberFormatException risk as
     * getAudioModeForSetting.
     */
    public static int getAudioModeFromStorage() {
        String audioProfile = SettingsMgr.getInstance().getDisplayName();
        boolean isImaProfile = GlobalSettingsAgent.getInstance().isAudioProfileActive();
        if(FeatureFlags.audioProfileSupported && audioProfile != null && isImaProfile){
            int mode = Integer.parseInt(audioProfile.trim());
            switch(mode){
                case 0:
                    return AudioSource.MIC;
                case 1:
                    return AudioSource.VOICE_COMMUNICATION;
                case 2:
                case 3:
                case 4:
                    return AudioSource.MIC;
                default:return AudioSource.DEFAULT;
            }
        }
        // Without an active profile: the engineering source preference when audio debugging is on,
        // else getDefaultAudioSource.
        if(false == AppEngOptionMgr.getInstance().isAudioDebuggingEnabled2())
        {
            return getDefaultAudioSource();
        }else {
            return AppEngOptionMgr.getInstance().getAudioSourcePref();
        }
    }

    public static boolean isUr5Device()
    {
        boolean bRet = false;
        // Substring test on "UR5".
        if(getModel().contains("UR5"))
            bRet = true;
        return bRet;
    }

    public static boolean isSetModeRequired()
    {
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isSetModeReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isSetModeReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsSetModeReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsSetModeReq();
        }
        String model = Build.MODEL;
        // True for every model except those containing one of the six listed tokens.
        return !model.contains("SGH-I547C") && !model.contains("SGH-I547") && !model.contains("XP8800") && !model.contains("XP3800")
                && !model.contains("XP3900") && !model.contains("XP5800");
    }

    /**
     * Despite the name, returns a stream. Profiles 3 and 4 map to STREAM_MUSIC and any other
     * number to STREAM_VOICE_CALL, consistent with the stream part of the profile table in
     * applyStoredAudioProfile.
     */
    public static int getAudioModeAlt() {
        String audioProfile = SettingsMgr.getInstance().getDisplayName();
        boolean isImaProfile = GlobalSettingsAgent.getInstance().isAudioProfileActive();
        if(FeatureFlags.audioProfileSupported && audioProfile != null && isImaProfile){
            int mode = Integer.parseInt(audioProfile.trim());
            switch(mode){
                case 4:
                case 3:
                    return AudioManager.STREAM_MUSIC;
                default:return AudioManager.STREAM_VOICE_CALL;
            }
        }
        // Without an active profile: the engineering stream preference when audio debugging is on,
        // else getDefaultAudioStream2.
        if(false == AppEngOptionMgr.getInstance().isAudioDebuggingEnabled2())
        {
            return getDefaultAudioStream2();
        }else {
            return AppEngOptionMgr.getInstance().getAudioStreamPref();
        }
    }

    public static boolean isUv350OrUr5() {
        boolean ret;
        // Substring tests; any model containing either token counts.
        if(getModel().contains("UV350") || getModel().contains("UR5")){
            ret = true;
        }else{
            ret = false;
        }
        return  ret;
    }

    public static boolean isEarPcModeEnabled() {
        boolean ret = false;
        // Delegates to isEarPcModSupported, so the LCMS parameter earPcModSup applies here too.
        ret = isEarPcModSupported();
        return ret;
    }


    /**
     * Starts from the stored call-audio channel setting. LCMS replaces it when present; otherwise
     * the listed models force "1". The stored value may be null, and it is returned unchanged when
     * no model matches.
     */
    public static String getChannelCount ()
    {

        String audioChannel = SettingsMgr.getInstance().getCallAudioChannel();
        String ret = audioChannel;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("chnCnt")) {
            Logger2.debug("[Parameter from LCMS server:]","chnCnt:"+LcmsDeviceSpecificConfiguration.getInstance().getChnCnt());
            return LcmsDeviceSpecificConfiguration.getInstance().getChnCnt();
        }
        // The same model list as getClockRate2. A maintainer changing one should check whether the
        // other must change too.
        if (getModel().contains("RG310") || getModel().contains("RG160") ||
                getModel().contains("E6782") ||
                getModel().contains("XP5700") ||
                getModel().contains("XP7700") ||
                getModel().contains("SGH-I547C") ||
                getModel().contains("SM-G531H") ||
                getModel().contains("SGH-I547") ||
                getModel().contains("XT1585") || getModel().contains("SM-T377V"))

            ret = "1";
        return ret;
    }
    public static boolean isSamsungG889Old()
    {
        boolean ret = false;

        // SM-G889F below Android Q (API 29) only.
        if (getModel().contains("SM-G889F") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            ret = true;
        }
        return ret;
    }
    public static boolean isLegacyAudioModeDevice ()
    {
        // Only the spaced form "LEX L11" is accepted here, unlike isLexL11Device, which also
        // accepts "LEXL11".
        return (getModel().contains("SM-G935V") ||
                getModel().contains("LEX L11") ||
                getModel().contains("SM-T387AA") ||
                getModel().contains("SM-G900A"));
    }

    /**
     * Same structure as getChannelCount: the stored call-audio band, replaced by the LCMS value,
     * or forced to "8000" for the listed models.
     */
    public static String getClockRate2 () {
        String audioBand = SettingsMgr.getInstance().getCallAudioBand();
        String ret =  audioBand;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("clockRate")) {
            Logger2.debug("[Parameter from LCMS server:]","clockRate:"+LcmsDeviceSpecificConfiguration.getInstance().getClockRate());
            return LcmsDeviceSpecificConfiguration.getInstance().getClockRate();
        }
        if (getModel().contains("RG310") || getModel().contains("RG160") ||
                getModel().contains("E6782") ||
                getModel().contains("XP5700") ||
                getModel().contains("XP7700") ||
                getModel().contains("SGH-I547C") ||
                getModel().contains("SM-G531H") ||
                getModel().contains("SGH-I547") ||
                getModel().contains("XT1585") ||
                getModel().contains("SM-T377V")){

            ret = "8000";
        }
        return ret;
    }

    public static boolean isSamsungG390OrTc56() {
        boolean isTC56Or390 = false;
        // Three model tokens, despite the name listing two.
        if (getModel().contains("SM-G390W")||
                getModel().contains("SM-G889F") ||
                getModel().contains("TC56")) {
            isTC56Or390 = true;
        }
        return isTC56Or390;
    }

    public static boolean isSleepingLogicRequired(){

        boolean ret=false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isSlpLgcReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isSlpLgcReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsSlpLgcReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsSlpLgcReq();
        } else {
            // Default true for models containing "Nexus 6" or "XT1585".
            if(getModel().contains("Nexus 6") || getModel().contains("XT1585")) {
                ret=true;
                Logger2.debug("DeviceSpecificConfiguration", "------- isSleepingLogicRequired returned true");
            }
        }
        return ret;
    }


    /**
     * MODE_IN_CALL (2) for the listed models and MODE_IN_COMMUNICATION (3) for the rest, unless
     * LCMS supplies defAudMode. applyStoredAudioProfile and getAudioModeForSetting both build on
     * this value.
     */
    public static int getDefaultAudioMode() {
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("defAudMode")) {
            Logger2.debug("[Parameter from LCMS server:]","defAudMode:"+LcmsDeviceSpecificConfiguration.getInstance().getDefAudMode());
            return LcmsDeviceSpecificConfiguration.getInstance().getDefAudMode();
        }
        String model = Build.MODEL;
            if (  model.contains("VS980 4G") ||
                    model.contains("Nexus 6") ||
                    model.contains("SM-N900A") ||
                    model.contains("Y360-U23") ||
                    getModel().contains("SM-G891A") ||
                    model.contains("H960") ||
                    model.contains("LG-H850") ||
                    model.contains("DH-B310K") ||
                    getModel().contains("STV100-3") ||
                    model.contains("STH100-1") ||
                    model.contains("SM-G891A") ||
                    model.contains("RG740") ||
                    Build.MODEL.contains("XP5800") ||
                    Build.MODEL.contains("XP3800") || Build.MODEL.contains("XP3900") || Build.MODEL.contains("XP8800") ||
                    Build.MODEL.contains("XP5800") || Build.MODEL.contains("XP3800") || Build.MODEL.contains("XP3900") ||
                    getModel().contains("SM-N915W8") ||
                    getModel().contains("K88") ||
                    getModel().contains("G011C") ||
                    getModel().contains("Pixel 2 XL") ||
                    getModel().contains("TC56") || getModel().contains("TC57X") ||
                    getModel().contains("SM-N960U") || getModel().contains("SM-T377V") || getModel().contains("SM-T377A") || getModel().contains("S48c") || getModel().contains("IS520_1") ||
                    getModel().contains("UV350") || getModel().contains("SM-A102U") || getModel().contains("IS530") || getModel().contains("TC57") || getModel().equals("R5")
                    || getModel().equals("UR5") || getModel().equals("Pixel 5")
            ) {
                Logger2.debug("[DeviceSpecificConfiguration]", "..Default Audio Mode..: 2");
                // Some tokens appear more than once in the list; duplicates do not change the
                // result.
                return AudioManager.MODE_IN_CALL;
            }
        Logger2.debug("[DeviceSpecificConfiguration]", "..Default Audio Mode..: 3");
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isEarPcModSupported()
    {
        boolean ret = false;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("earPcModSup")) {
            Logger2.debug("[Parameter from LCMS server:]","earPcModSup:"+LcmsDeviceSpecificConfiguration.getInstance().getEarPcModSup());
            return LcmsDeviceSpecificConfiguration.getInstance().getEarPcModSup();
        } else {
            // Default true for non-tablets whose model does not contain "UV350".
            if (!isTabletDevice() && !getModel().contains("UV350"))
                ret = true;
        }
        return ret;
    }
    public static boolean isSonicBtAccessory() {

        boolean bRet = false;
        Logger2.debug("DeviceSpecificConfiguration","isSonicBTAccessary GlobalSettingsAgent.btDeviceName()= "+GlobalSettingsAgent.isGattReceiverRegistered);
        // The same GlobalSettingsAgent string as isCoronaBtAccessory, matched against one
        // accessory serial token.
        if(GlobalSettingsAgent.isGattReceiverRegistered.contains("BTRSM1007638")){
            bRet = true;
        }
        return bRet;
    }

    /**
     * VOICE_COMMUNICATION (7) for the listed models and MIC (1) for the rest, unless LCMS supplies
     * defAudSrc. XP7700 counts only when the package is not variant 9.
     */
    public static int getDefaultAudioSource() {
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("defAudSrc")) {
            Logger2.debug("[Parameter from LCMS server:]","defAudSrc:"+LcmsDeviceSpecificConfiguration.getInstance().getDefAudSrc());
            return LcmsDeviceSpecificConfiguration.getInstance().getDefAudSrc();
        }
        String model = Build.MODEL;
        if (model.contains("XT1080") ||
                model.contains("XT1030") ||
                model.contains("XT907") ||
                model.contains("E6782") ||
                model.contains("E6560") ||
                model.contains("E6560C") ||
                (getModel().contains("XP7700") && !ApiAgent.getOrCreateInstance().isPocAppPackage(9)) ||
                model.contains("E4710")  ||
                isOneTouch4033or5050()   ||
                getModel().contains("E4610") ||
                getModel().contains("E4620") ||
                model.contains("XT1068")     ||
                model.contains("AX570")     ||
                getModel().contains("RG310") || getModel().contains("RG160") || model.contains("RG170") ||
                getModel().contains("H960") || getModel().contains("LG-H850") || getModel().contains("DH-B310K") ||
                getModel().contains("E6820") || model.contains("E6790") || getModel().contains("E6830") || getModel().contains("E6833") ||
                getModel().contains("SM-G389F") || getModel().contains("Nexus 6") ||
                getModel().contains("E6810") || getModel().contains("E6910") || getModel().contains("SM-N950U") || getModel().contains("E4750") ||
                getModel().contains("SM-T378V") || getModel().contains("SM-T377V") || getModel().contains("SM-T377A") ||
                getModel().contains("Pixel 3") || getModel().contains("Pixel 3 XL") || getModel().contains("FZ-N1") || getModel().contains("Pixel 4") || getModel().contains("Nexus 5X")) {
            return AudioSource.VOICE_COMMUNICATION;
        }


        return AudioSource.MIC;
    }
    public static boolean isEmergencyModeSupported(){
        boolean bRet = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isEmegModeSupport")) {
            Logger2.debug("[Parameter from LCMS server:]","isEmegModeSupport:"+LcmsDeviceSpecificConfiguration.getInstance().getIsEmegModeSupport());
            bRet = LcmsDeviceSpecificConfiguration.getInstance().getIsEmegModeSupport();
            // Even with LCMS, the server value is kept only for one fixed package name; every
            // other package gets false.
            if(!PocApplication.instance.getPackageName().equals("com.waveisrael.ptt"))
            {
                bRet =false;
            }
        } else {
            // Without LCMS, LEX L10/F10/L11 models qualify, but again only under that one package
            // name.
            if(getModel().contains("LEX L10ig") || getModel().contains("LEX L10i") || getModel().contains("LEX F10") || isLexL11Device()) {
                if(PocApplication.instance.getPackageName().equals("com.waveisrael.ptt"))
                {
                    Logger2.debug("DeviceSpecificConfiguration", "EmergencyAlert is true");
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    public static boolean isSoundPoolInCallToneUsable() {
        boolean bResponse = false;

        // Devices that play in-call tones with the sound player never use the sound pool; all
        // others use it from Android O (API 26).
        if (isPlayInCallToneSoundPlayer()) {
            bResponse = false;
            Logger2.debug("DeviceSpecificConfiguration", "---isSoundpoolDisabledDevices() returing false for LEX devices---");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bResponse = true;
            Logger2.debug("DeviceSpecificConfiguration", "isPlayInCallToneUsingSoundpool is true");
        }
        return bResponse;
    }

    /**
     * Returns the LCMS stream when present. Otherwise STREAM_MUSIC (3) goes to FZ-X1, XP7700 under
     * package 9, SM-J320V and exact "R5". Every other model, including E6790, gets
     * STREAM_VOICE_CALL (0), because E6790 passes the outer test but not the inner one.
     */
    public static int getDefaultAudioStream2()
    {
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("defaultAudioStream")) {
            Logger2.debug("[Parameter from LCMS server:]","defaultAudioStream:"+LcmsDeviceSpecificConfiguration.getInstance().getDefaultAudioStream());
            return LcmsDeviceSpecificConfiguration.getInstance().getDefaultAudioStream();
        }
        int defaultStrem=0;
        String model = Build.MODEL;

        // The inner list only matters for models that pass this outer test; its other tokens never
        // change the result alone.
        if( (model.contains("E6790")) || (model.contains("FZ-X1")) ||
                (ApiAgent.getOrCreateInstance().isPocAppPackage(9) && getModel().contains("XP7700")) ||
                getModel().contains("SM-J320V")  || getModel().equals("R5"))
        {
            if( model.contains("SM-N900V") ||
                    model.contains("VS980 4G") ||
                    model.contains("FZ-X1") ||
                    model.contains("SM-T217A") ||
                    model.contains("SM-N900A") ||
                    model.contains("SGH-I337") ||
                    getModel().contains("SM-N920V") ||
                    getModel().contains("RG310") || getModel().contains("RG160") ||
                    getModel().contains("DH-B310K") ||
                    getModel().contains("SM-T377W") || getModel().contains("SM-N920W8") || getModel().contains("SM-G925V") || getModel().contains("SM-G900V") || getModel().contains("SM-G900A") ||
                    (ApiAgent.getOrCreateInstance().isPocAppPackage(9) && getModel().contains("XP7700")) || getModel().contains("SM-T337A") || getModel().contains("SM-J320V") || getModel().equals("R5"))
            {
                defaultStrem= AudioManager.STREAM_MUSIC; }
            else{
                defaultStrem= AudioManager.STREAM_VOICE_CALL;
                Logger2.debug("[DeviceSpecificConfiguration]"," getDefaultAudioStream() 0"); }
        }
        else {
            defaultStrem = AudioManager.STREAM_VOICE_CALL;
            Logger2.debug("[DeviceSpecificConfiguration]"," getDefaultAudioStream() returns STREAM_VOICE_CALL");
        }
        return defaultStrem;
    }

    public static boolean isCallStateIdle(){
        boolean bRet=true;

        // Only SM-G925V models consult the telephony call state; every other model always reports
        // idle.
        if(getModel().contains("SM-G925V")){
            TelephonyManager tm= (TelephonyManager)AppVersionInfo.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if(tm.getCallState()!= TelephonyManager.CALL_STATE_IDLE){
                bRet=false;
            }
        }
        return bRet;
    }
    public  static boolean isDeviceWithSpecialAudio(){
        boolean bRet=false;

        // Substring tests on nine model tokens; "E4620" goes through getModel(), the same string
        // as Build.MODEL.
        if(Build.MODEL.contains("E4710") || getModel().contains("E4620") || Build.MODEL.contains("XP3800") || Build.MODEL.contains("XP3900") ||
                Build.MODEL.contains("ur7_row") || Build.MODEL.contains("ur7_msi") || Build.MODEL.contains("E4810") || Build.MODEL.contains("E4830") || Build.MODEL.contains("E4610") ){
            bRet=true;
        }

        return bRet;
    }
    public static String getDeviceCode(){
        // Build.DEVICE is the device code that isFzX1Vuc and getUiConfigInfo compare against
        // "FZ-X1VUC" and "FZ-X1VU".
        return Build.DEVICE;
    }

    public static boolean isFdsDisabledForVzw()
    {
        boolean bRet=false;

        // True only below Lollipop (API 21) and only under one fixed package name.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            if(AppVersionInfo.getInstance().getAppContext().getPackageName().equals("com.pelvatix.pushtotalkplus")){
                bRet=true;
                Logger2.debug("DeviceSpecificConfiguration", "------ isFDSToBeDisabledForVzW return True");

            }
        }
        if(bRet==false)
            Logger2.debug("DeviceSpecificConfiguration", "------ isFDSToBeDisabledForVzW return False");
        return bRet;
    }

    public static boolean isTabletDevice() {
        // Reads the isTablet boolean resource once per process through PocApplication.instance,
        // which must already be set. Later calls return the cached value.
        if (tabletCache == null)
        {
            tabletCache = PocApplication.instance.getResources().getBoolean(R.bool.isTablet);
            Logger2.debug("[DeviceSpecificConfiguration]","isTablet : "+tabletCache);
        }

        return tabletCache;
    }
    /**
     * No LCMS lookup. 750, 200 or 500 for three models and 0 for every other.
     */
    public static long getDelayForModel() {
        long delay=0;
        if (getModel().contains("SM-G977U"))
            delay=750;
        else if (getModel().contains("SM-A102U"))
            delay=200;
        else if (getModel().contains("SM-N976V"))
            delay=500;

        return delay;
    }
    public static boolean isRg170OrRg725() {
        boolean ret = false;
        // Five model tokens, three of them not in the name.
        if (getModel().contains("XP3800") ||
                getModel().contains("XP3900") ||
                getModel().contains("XP5800") ||
                getModel().contains("RG170") ||
                getModel().contains("RG725"))
            ret = true;
        return ret;
    }
    public static boolean isEarPcModeSupportedAlt() {
        boolean ret = false;
        // Same as isEarPcModeEnabled; both delegate to isEarPcModSupported.
        ret = isEarPcModSupported();
        return ret;
    }

    public static List<Integer> getSupportedStreamIds(String displayName) {
        // The same fixed list for every displayName. Arrays.asList returns a fixed-size list, so
        // add or remove on it throws UnsupportedOperationException.
        return Arrays.asList(new Integer[]{82, 21, 22, 66, 6, 1, 2, 23, 5, 4});
    }

    public static boolean isFixTnVolumeRequired(){
        boolean ret= false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isFixTnVolReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isFixTnVolReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsFixTnVolReq());
            return LcmsDeviceSpecificConfiguration.getInstance().getIsFixTnVolReq();
        } else{
            // Default true for three model tokens.
            if (getModel().contains("E4750") ||
                    getModel().contains("E6833") ||
                    getModel().contains("E6830"))
                ret = true;
        }
        return ret;
    }

    public static boolean isTouchAndDpadDevice(){
        boolean bRet=false;

        // Devices in this list count as touch plus D-pad; isTouchScreenDevice treats them as not
        // touch-screen.
        if(android.os.Build.MODEL.contains("DH-A101B-SA") || android.os.Build.MODEL.contains("RG310") ||
                android.os.Build.MODEL.contains("RG160") ||
                android.os.Build.MODEL.contains("DH-B310K") ||
                android.os.Build.MODEL.contains("Ex-Handy 10 ROW") ||
                android.os.Build.MODEL.contains("DH-B210B-SA") ||
                android.os.Build.MODEL.contains("RG400") ||
                android.os.Build.MODEL.contains("H240S")  ||
                android.os.Build.MODEL.contains("RG170") ||
                getModel().contains("ur7_row") || android.os.Build.MODEL.contains("ur7_msi") ||
                android.os.Build.MODEL.contains("M16")){
            bRet=true;
            Logger2.debug("[DeviceSpecificConfiguration]", "Touch and Dpad Supported Devices");
        }else{
            Logger2.debug("[DeviceSpecificConfiguration]", "Touch Supported Devices");
        }

        return bRet;
    }


    /**
     * Returns the raw manufacturer string, with no case normalisation.
     */
    public static String getManufacturer(){ return Build.MANUFACTURER; }

    public static boolean isForceDataSupportDisabled()
    {
        // Below Lollipop, for package variants 2 or 6, E6782 and S50c models return true.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP && (AppVersionInfo.getInstance().isPocAppPackage(2) || AppVersionInfo.getInstance().isPocAppPackage(6))){
            if(Build.MODEL.contains("E6782")||(Build.MODEL.contains("S50c"))){
                Logger2.debug("DeviceSpecificConfiguration", "------ isForceDataSupportToBeDisabled return True");
                return true;
            }
        }
        // Otherwise only a model containing "iX101D1" returns true.
        if(!Build.MODEL.contains("iX101D1")){
            Logger2.debug("DeviceSpecificConfiguration", "------ isForceDataSupportToBeDisabled return False");
            return false;
        }
        Logger2.debug("DeviceSpecificConfiguration", "------ isForceDataSupportToBeDisabled return True");
        return true;
    }

public static boolean isTouchScreenDevice() {
  boolean shouldDisplay = false;
    // True only when the platform reports a touchscreen and the model is not in the touch plus
    // D-pad list. getAudioStreamForTone and isAdvancedModeSupported depend on this.
    if (AppVersionInfo.getInstance().getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
      if(isTouchAndDpadDevice()){
          shouldDisplay=false;
          Logger2.debug("[DeviceSpecificConfiguration]","Touch-Screen NON Supported Device DEVICE_MODEL_BRAVO_SAMPLECARRIER");
      }else{
        shouldDisplay = true;
        Logger2.debug("[DeviceSpecificConfiguration]","Touch-Screen Supported Device");
      }
    }else{
        shouldDisplay = false;
        Logger2.debug("[DeviceSpecificConfiguration]","Hard Key Supported Device");
    }
    return shouldDisplay;
}

    public static String getModel() {
        // Every model test in this class goes through this or Build.MODEL directly, so substring
        // rules apply to this exact string.
        return Build.MODEL;
    }

    public static boolean isGreenKeyCallSupported(){
        boolean bRet=false;
        // Exact match on "R5".
        if(getModel().equals("R5")) {
            Logger2.debug("[DeviceSpecificConfiguration]", "isGreenKeyCallSupportedDevice = yes");
            bRet = true;
        }

        return bRet;
    }

    public static boolean isTrsnGrpRequired() {
        boolean ret=false;
        int osVersion = Build.VERSION.SDK_INT;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isTrsnGrpReq")) {
            Logger2.debug("[Parameter from LCMS server:]","isTrsnGrpReq:"+LcmsDeviceSpecificConfiguration.getInstance().getIsTrsnGrpReq());
            // The server value is ANDed with the OS check, so even a true value gives false at or
            // below KitKat (API 19).
            return (osVersion > Build.VERSION_CODES.KITKAT && LcmsDeviceSpecificConfiguration.getInstance().getIsTrsnGrpReq());
        } else {
            if(osVersion > Build.VERSION_CODES.KITKAT)
            {
                // Default true above KitKat for models containing "MotoE2" or "S50c".
                if(android.os.Build.MODEL.contains("MotoE2") || android.os.Build.MODEL.contains("S50c"))
                    ret=true;
            }
        }
        return ret;
    }

    public static int getStreamMaxVolume(int stream) {

        AudioManager manager = (AudioManager) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = 0;

        // Kyocera devices use the full range, others half of it
        if(DeviceSpecificConfiguration.isDevModeKyocera())
            maxVolume = manager.getStreamMaxVolume(stream);
        else
            maxVolume =  manager.getStreamMaxVolume(stream)>>1;
        return maxVolume;
    }
    public static boolean isHwAccelerationDevice() {
        boolean ret = false;
        int osVersion = Build.VERSION.SDK_INT;

        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isHwAcclDev")) {
            Logger2.debug("[Parameter from LCMS server:]","isHwAcclDev:"+LcmsDeviceSpecificConfiguration.getInstance().getIsHwAcclDev());
            // The server value is ANDed with a below-KitKat check, so from API 19 on the LCMS path
            // always gives false.
            return (LcmsDeviceSpecificConfiguration.getInstance().getIsHwAcclDev() && osVersion < Build.VERSION_CODES.KITKAT);
        } else {
            // Without LCMS, true except for TC55, PTM9100, and RG500 below KitKat.
            if (!getModel().contains("TC55") && !getModel().contains("PTM9100") && !(getModel().contains("RG500") && osVersion < Build.VERSION_CODES.KITKAT))
                ret = true;
        }
        return ret;
    }

    public static boolean isCamImgCropMimeType(){
        boolean ret = false;
        if(FeatureFlags.portingViaLcms && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("camImgCrpMimeTyp")) {
            Logger2.debug("[Parameter from LCMS server:]","camImgCrpMimeTyp:"+LcmsDeviceSpecificConfiguration.getInstance().getCamImgCrpMimeTyp());
            return LcmsDeviceSpecificConfiguration.getInstance().getCamImgCrpMimeTyp();
        } else {
            // Default true only for models containing "E6782".
            if (android.os.Build.MODEL.contains("E6782"))
                ret = true;
        }
        return ret;
    }
    public static int getPhoneType()
    {
        int ret = 0;

        // Builds for package variant 4, and FZ-X1 models other than the VUC/VU variants, skip all
        // checks and return 0.
        if ( (!AppVersionInfo.getInstance().isPocAppPackage(4)) &&
                !((android.os.Build.MODEL.contains("FZ-X1")) && !isFzX1Vuc ())
                )
        {
            // Nexus 6 returns 2 (PHONE_TYPE_CDMA) under package variant 3 and 1 (PHONE_TYPE_GSM)
            // otherwise. The next four models return 1.
            if (android.os.Build.MODEL.contains("Nexus 6"))
            {
                    if (AppVersionInfo.getInstance().isPocAppPackage(3))
                        ret = 2;
                    else
                        ret =  1;
            }
            else if (android.os.Build.MODEL.contains("AX1030")) {
                ret =  1;
            }
            else if (android.os.Build.MODEL.contains("RG730")) {
                ret =  1;
            }
            else if (android.os.Build.MODEL.contains("RG740")) {
                ret =  1;
            }
            else if (android.os.Build.MODEL.contains("E6560")) {
                ret =  1;
            }
            else if (DeviceSpecificConfiguration.isTabletDevice()) {
                // Tablets report 0, which is TelephonyManager.PHONE_TYPE_NONE; isWifiOnlyDevice
                // and isDrxAllowed depend on this.
                ret =  0;

            }
            else {
                TelephonyManager tm = (TelephonyManager) AppVersionInfo.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // Other devices report the telephony service's own phone type. A missing
                    // service leaves 0.
                    ret =  tm.getPhoneType();
                }
            }
        }
        return ret;
    }
    public static boolean isHomeMccMncUnavailable()
    {
        boolean bRet=false;

        // True only for one fixed package name on a model containing "S50c".
        if(AppVersionInfo.getInstance().getAppContext().getPackageName().equals("com.pelvatix.pushtotalkplus") && getModel().contains("S50c")){
            bRet=true;
            Logger2.debug("DeviceSpecificConfiguration", "------- isHomeMCCMNCNotAvailable---------True");
        }else{
            Logger2.debug("DeviceSpecificConfiguration", "------- isHomeMCCMNCNotAvailable---------false");
        }
        return bRet ;
    }
    public static boolean isInetApnForMcptt()
    {
        boolean bRet=false;

        // Depends only on the package name, not on the model.
        if(AppVersionInfo.getInstance().getAppContext().getPackageName().equals("com.pelvatix.pushtotalkplus")){
            bRet=true;

        }
        Logger2.debug("[DeviceSpecificConfiguration]","isUseInetAPNForMCPTTUser = "+bRet);

        return bRet;
    }

    public static boolean isNeverSupported() {
        // Always false.
        return false;
    }

    /**
     * A device without telephony (phone type none), which can reach the server over Wi-Fi only.
     */
    public static boolean isWifiOnlyDevice() {
        // Follows getPhoneType, so tablets, non-VUC FZ-X1 models and builds for package variant 4
        // also count as Wi-Fi only.
        return getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The inverse of the use-wifi support getUiConfigInfo reports: off by feature flag, or one of
     * the one-touch phones (tablets keep it).
     */
    public static boolean isUseWifiUnsupported() {
        // Unlike getUiConfigInfo, this covers the FZ-X1 branch by plain order only: it checks
        // SM-T217A, tablet and one-touch, then applies the use-Wi-Fi flag.
        return !FeatureFlags.useWifiSupport
                || (!getModel().contains("SM-T217A") && !isTabletDevice() && isOneTouchDevice());
    }

    /**
     * Samsung devices hold the shutdown broadcast 5 s after the power-off event, so the engine's
     * logout can finish before the device goes down.
     */
    public static boolean isShutdownDelayRequired() {
        // Below API 16, isNonSamsungDevice returns true without checking, so this returns false
        // there.
        return !isNonSamsungDevice();
    }

    /**
     * From Android N (API 24) the agent follows network state through its network callbacks and
     * the force-3G flag rather than through connectivity broadcasts.
     */
    public static boolean isNetworkCallbackDevice() {
        // Build.VERSION_CODES.M is API 23, so this is true from API 24.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    /**
     * True when something on the device listens for the MCX PTT call-status broadcast that
     * ApiAgent.sendAmbientCallBroadcast sends.
     */
    public static boolean supportsMcxCallStatus() {
        android.content.Intent intent = new android.content.Intent("com.mcx.intent.action.PTT_CALL_STATUS");
        // Flags 0 lists every matching receiver; an empty list means nothing can receive the
        // broadcast.
        return !AppVersionInfo.getInstance().getAppContext().getPackageManager()
                .queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * 3G is not used on a CDMA phone whose data runs over LTE, so the carrier network type is
     * reported as GSM.
     */
    public static boolean inhibitThreeG() {
        TelephonyManager tm = (TelephonyManager) AppVersionInfo.getInstance().getAppContext()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // A missing telephony service gives false.
        return tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /** Releases before Lollipop, whose device type is reported as a handset. */
    public static boolean isLegacyDevice() {
        // Lollipop is API 21, so this is true on API 20 and below.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A flip phone's outer display: one of the sub-display managers that
     * CallWindowController.loadSubLcdManager instantiates is on the system class path.
     */
    public static boolean hasSubLcd() {
        // True when either sub-display manager class is found on the system class path.
        return isSubLcdForced() || isSystemClassPresent("com.att.sublcd.api.SubLcdManager");
    }

    /** The platform ships the product's own sub-display manager, so the sub display is used. */
    public static boolean isSubLcdForced() {
        return isSystemClassPresent("com.fenmezo.sublcd.api.SubLcdManager");
    }

    /** No sub-display manager on the platform: the sub display stays off whatever the build says. */
    public static boolean isSubLcdBlocked() {
        // The negation of hasSubLcd.
        return !hasSubLcd();
    }

    private static boolean isSystemClassPresent(String className) {
        try {
            // Uses the system class loader, so classes packaged only in the app are not found.
            // loadClass does not run static initialisers; it only checks that the class can be
            // loaded.
            ClassLoader.getSystemClassLoader().loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Optional features stay off on a device the system reports as low on memory. */
    public static boolean isOptionalFeatureSupported() {
        android.app.ActivityManager am = (android.app.ActivityManager) AppVersionInfo.getInstance().getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service counts as not low on memory, so features stay on.
        return am == null || !am.isLowRamDevice();
    }

    /** Extended features need Android O (API 26) or later. */
    public static boolean isExtendedFeatureSupported() {
        // Delegates to isApiLevel26OrAbove.
        return isApiLevel26OrAbove();
    }

    /** Advanced mode needs a touch screen (see isTouchScreenDevice). */
    public static boolean isAdvancedModeSupported() {
        // Delegates to isTouchScreenDevice, so touch plus D-pad models are excluded.
        return isTouchScreenDevice();
    }

    /** Video compression makes MP4 files for PTX messages, so both must be available. */
    public static boolean isVideoCompressionSupported() {
        // Both the PTX build flag and isMp4FileSupported must hold; isMp4FileSupported can itself
        // come from LCMS.
        return FeatureFlags.ptxSupported && isMp4FileSupported();
    }

    /** DRX is a cellular radio's power mode: a device without telephony cannot have it changed. */
    public static boolean isDrxAllowed() {
        // The negation of isWifiOnlyDevice, so it shares getPhoneType's rules.
        return !isWifiOnlyDevice();
    }

    /** The build's restricted-device switch. */
    public static boolean isRestrictedDevice() {
        // Reads the build flag at call time.
        return FeatureFlags.restrictedDevice;
    }

    /**
     * Without the LCMS parameter a device counts as already ported when this class already
     * carries its PTT key configuration.
     */
    public static boolean isLcmsPorted() {
        // Goes through isPttKeySupportedDevice with the running model, so when LCMS sent
        // isPTTKeySupDev, that server value decides.
        return isPttKeySupportedDevice(getModel());
    }

    /** Engineering and userdebug builds are rooted by design, so the root check only runs on user builds. */
    public static boolean isRootCheckNeeded() {
        // Build.TYPE is compared with the literal on the left, so a null type gives false instead
        // of throwing.
        return "user".equals(Build.TYPE);
    }
}
