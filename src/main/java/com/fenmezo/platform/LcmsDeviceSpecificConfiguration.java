package com.fenmezo.platform;

import com.fenmezo.PocApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import obfuscated.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is to hold the LcmsPorting device specific values (the LCMS server's dc_parameters).
 * A parameter counts only when the server sent it (isParameterFromLcms); until then each getter
 * gives its type's default.
 */
public class LcmsDeviceSpecificConfiguration {
    private static String TAG = "com.ccf.apis.LcmsDeviceSpecificConfiguration";
    private static LcmsDeviceSpecificConfiguration sSoleInstance = null;

    /** Every parameter name the device configuration reads, in the order they are exported. */
    public static final String[] PARAMETERS = {"accessorypressvalue", "adjustStreamVolume",
            "appLgotOnSimRem", "audChannelApiCallSeq", "camImgCrpMimeTyp", "chkVceCallAudRoutAmbtCallActiv",
            "chnCnt", "clockRate", "clrAndNImgFile", "clsBtSco", "defAudMode", "defAudSrc", "defaultAudioStream",
            "delReqToCanVidRec", "delayreqdForSoundPoolTonePlay", "dtReqForCaptureVideo", "dt_AftNwUp",
            "dt_initBtRfCommTH", "dt_mIsRingerModeRecvReg", "dt_rtAudToBlhHst", "dt_stVceCallAudRoutThrd",
            "earPcModSup", "getSlpDur", "gsmCallSup", "imagecropnotSuppDev", "imgUrifrmFileProv", "isBattOptSupp",
            "isBleAclConnReq", "isChkCamKeyInfo", "isClearFlagsReq", "isDevAlreadyPorted", "isDevModKyo",
            "isEmegModeSupport", "isFixTnVolReq", "isHwAcclDev", "isIntentBasedPTTKeyDevice", "isMedPlyRstReq",
            "isModeChangeReqInCall", "isMp4FileSupt", "isNatDlSupDev", "isNewBTApiReq", "isNewBTApiReqSetBT",
            "isPTTKeyIntHndlDev", "isPTTKeySupDev", "isPlayInCallTnSndPl", "isPrtWkLkReqAtVibr", "isRGSupDev",
            "isRestAudModeReqi", "isRstToNmlModeAftGSM", "isRstToNmlModeBefGSM", "isSetModeReq", "isSlpLgcReq",
            "isTrsnGrpReq", "isUserProfSwitchSup", "naiveVolLevelReq", "onNewIntentMoveAppBG", "onRestartMoveAppBG",
            "picisFrmCam", "privModeSupp", "reqIgnOpt", "rgDeviceWithPttHardKeyIntent", "rstAudRtBtScoOn",
            "rstAudRtDisSpk", "rtAudToSpkEnableSpeakPho", "self_presence_dnd_vector", "stVceCallAudRoutThrdDisbSpkPhn",
            "stVceCallAudRoutThrdenSpkPhn", "taskOnCret", "unMuteMicDelayForSoundPool", "vibAlertSupp", "wvSFWLayType"};

    /** The parameters the server sent last; empty until jsonParserGeneric succeeds. */
    private JSONObject parameters = new JSONObject();

    private LcmsDeviceSpecificConfiguration() {
    }

    public static LcmsDeviceSpecificConfiguration getInstance() {
        if (sSoleInstance == null)
            sSoleInstance = new LcmsDeviceSpecificConfiguration();

        return sSoleInstance;
    }

    /**
     * Takes the dc_parameters object of the LCMS answer. Unknown names are kept too; a string that
     * is not a JSON object leaves the previous parameters in place and throws to the caller.
     */
    public void jsonParserGeneric(String jsonLcmsDeviceProperties) throws JSONException {
        Logger2.log(TAG, "jsonParserGeneric() Mapping values");
        JSONObject received = new JSONObject(jsonLcmsDeviceProperties);
        Iterator<String> keys = received.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Logger2.log(TAG, "LCMS device parameter " + key + ":" + received.opt(key));
        }
        parameters = received;
    }

    /**
     * Writes every parameter with its current value and whether the server sent it, followed by
     * the data that was received, to lcms_parameters.csv in the app's files directory.
     */
    public void exportLcmsParameterToCSVAll(String lcmsData) {
        try {
            File csvFile = new File(PocApplication.appContext.getFilesDir(), "lcms_parameters.csv");
            Writer writer = new FileWriter(csvFile, false);
            try {
                writer.write("parameter,value,fromLcms\n");
                for (String name : PARAMETERS) {
                    writer.write(name + "," + csvValue(String.valueOf(parameters.opt(name))) + "," + isParameterFromLcms(name) + "\n");
                }
                writer.write("received," + csvValue(String.valueOf(lcmsData)) + ",\n");
            } finally {
                writer.close();
            }
            Logger2.log(TAG, "exportLcmsParameterToCSVAll() written to " + csvFile);
        } catch (IOException e) {
            Logger2.log(TAG, "exportLcmsParameterToCSVAll() Exception" + e.getMessage());
        }
    }

    private static String csvValue(String value) {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    public boolean isParameterFromLcms(String parameterName) {
        return parameters.has(parameterName);
    }

    public long getAccessorypressvalue() { return parameters.optLong("accessorypressvalue"); }
    public boolean getAdjustStreamVolume() { return parameters.optBoolean("adjustStreamVolume"); }
    public boolean getappLgotOnSimRem() { return parameters.optBoolean("appLgotOnSimRem"); }
    public int getAudChannelApiCallSeq() { return parameters.optInt("audChannelApiCallSeq"); }
    public boolean getCamImgCrpMimeTyp() { return parameters.optBoolean("camImgCrpMimeTyp"); }
    public boolean getChkVceCallAudRoutAmbtCallActiv() { return parameters.optBoolean("chkVceCallAudRoutAmbtCallActiv"); }
    public String getChnCnt() { return parameters.optString("chnCnt"); }
    public String getClockRate() { return parameters.optString("clockRate"); }
    public boolean getClrAndNImgFile() { return parameters.optBoolean("clrAndNImgFile"); }
    public boolean getClsBtSco() { return parameters.optBoolean("clsBtSco"); }
    public int getDefAudMode() { return parameters.optInt("defAudMode"); }
    public int getDefAudSrc() { return parameters.optInt("defAudSrc"); }
    public int getDefaultAudioStream() { return parameters.optInt("defaultAudioStream"); }
    public boolean getDelReqToCanVidRec() { return parameters.optBoolean("delReqToCanVidRec"); }
    public boolean getDelayreqdForSoundPoolTonePlay() { return parameters.optBoolean("delayreqdForSoundPoolTonePlay"); }
    public int getDtReqForCaptureVideo() { return parameters.optInt("dtReqForCaptureVideo"); }
    public long getDt_AftNwUp() { return parameters.optLong("dt_AftNwUp"); }
    public long getDt_initBtRfCommTH() { return parameters.optLong("dt_initBtRfCommTH"); }
    public long getDt_mIsRingerModeRecvReg() { return parameters.optLong("dt_mIsRingerModeRecvReg"); }
    public long getDt_rtAudToBlhHst() { return parameters.optLong("dt_rtAudToBlhHst"); }
    public int getDt_stVceCallAudRoutThrd() { return parameters.optInt("dt_stVceCallAudRoutThrd"); }
    public boolean getEarPcModSup() { return parameters.optBoolean("earPcModSup"); }
    public long getGetSlpDur() { return parameters.optLong("getSlpDur"); }
    public boolean getGsmCallSup() { return parameters.optBoolean("gsmCallSup"); }
    public boolean getImagecropnotSuppDev() { return parameters.optBoolean("imagecropnotSuppDev"); }
    public boolean getImgUrifrmFileProv() { return parameters.optBoolean("imgUrifrmFileProv"); }
    public boolean getIsBattOptSupp() { return parameters.optBoolean("isBattOptSupp"); }
    public boolean getIsBleAclConnReq() { return parameters.optBoolean("isBleAclConnReq"); }
    public boolean getIsChkCamKeyInfo() { return parameters.optBoolean("isChkCamKeyInfo"); }
    public boolean getIsClearFlagsReq() { return parameters.optBoolean("isClearFlagsReq"); }
    public boolean getIsDevAlreadyPorted() { return parameters.optBoolean("isDevAlreadyPorted"); }
    public boolean getIsDevModKyo() { return parameters.optBoolean("isDevModKyo"); }
    public boolean getIsEmegModeSupport() { return parameters.optBoolean("isEmegModeSupport"); }
    public boolean getIsFixTnVolReq() { return parameters.optBoolean("isFixTnVolReq"); }
    public boolean getIsHwAcclDev() { return parameters.optBoolean("isHwAcclDev"); }
    public boolean getIsIntentBasedPTTKeyDevice() { return parameters.optBoolean("isIntentBasedPTTKeyDevice"); }
    public boolean getIsMedPlyRstReq() { return parameters.optBoolean("isMedPlyRstReq"); }
    public boolean getIsModeChangeReqInCall() { return parameters.optBoolean("isModeChangeReqInCall"); }
    public boolean getIsMp4FileSupt() { return parameters.optBoolean("isMp4FileSupt"); }
    public boolean getIsNatDlSupDev() { return parameters.optBoolean("isNatDlSupDev"); }
    public boolean getIsNewBTApiReq() { return parameters.optBoolean("isNewBTApiReq"); }
    public boolean getIsNewBTApiReqSetBT() { return parameters.optBoolean("isNewBTApiReqSetBT"); }
    public boolean getIsPTTKeyIntHndlDev() { return parameters.optBoolean("isPTTKeyIntHndlDev"); }
    public boolean getIsPTTKeySupDev() { return parameters.optBoolean("isPTTKeySupDev"); }
    public boolean getIsPlayInCallTnSndPl() { return parameters.optBoolean("isPlayInCallTnSndPl"); }
    public boolean getIsPrtWkLkReqAtVibr() { return parameters.optBoolean("isPrtWkLkReqAtVibr"); }
    public boolean getIsRGSupDev() { return parameters.optBoolean("isRGSupDev"); }
    public boolean getIsRestAudModeReqi() { return parameters.optBoolean("isRestAudModeReqi"); }
    public boolean getIsRstToNmlModeAftGSM() { return parameters.optBoolean("isRstToNmlModeAftGSM"); }
    public boolean getIsRstToNmlModeBefGSM() { return parameters.optBoolean("isRstToNmlModeBefGSM"); }
    public boolean getIsSetModeReq() { return parameters.optBoolean("isSetModeReq"); }
    public boolean getIsSlpLgcReq() { return parameters.optBoolean("isSlpLgcReq"); }
    public boolean getIsTrsnGrpReq() { return parameters.optBoolean("isTrsnGrpReq"); }
    public boolean getIsUserProfSwitchSup() { return parameters.optBoolean("isUserProfSwitchSup"); }
    public boolean getNaiveVolLevelReq() { return parameters.optBoolean("naiveVolLevelReq"); }
    public boolean getOnNewIntentMoveAppBG() { return parameters.optBoolean("onNewIntentMoveAppBG"); }
    public boolean getOnRestartMoveAppBG() { return parameters.optBoolean("onRestartMoveAppBG"); }
    public boolean getPicisFrmCam() { return parameters.optBoolean("picisFrmCam"); }
    public boolean getPrivModeSupp() { return parameters.optBoolean("privModeSupp"); }
    public boolean getReqIgnOpt() { return parameters.optBoolean("reqIgnOpt"); }
    public boolean getRgDeviceWithPttHardKeyIntent() { return parameters.optBoolean("rgDeviceWithPttHardKeyIntent"); }
    public boolean getRstAudRtBtScoOn() { return parameters.optBoolean("rstAudRtBtScoOn"); }
    public boolean getRstAudRtDisSpk() { return parameters.optBoolean("rstAudRtDisSpk"); }
    public boolean getRtAudToSpkEnableSpeakPho() { return parameters.optBoolean("rtAudToSpkEnableSpeakPho"); }
    public boolean getSelf_presence_dnd_vector() { return parameters.optBoolean("self_presence_dnd_vector"); }
    public boolean getStVceCallAudRoutThrdDisbSpkPhn() { return parameters.optBoolean("stVceCallAudRoutThrdDisbSpkPhn"); }
    public boolean getStVceCallAudRoutThrdenSpkPhn() { return parameters.optBoolean("stVceCallAudRoutThrdenSpkPhn"); }
    public boolean getTaskOnCret() { return parameters.optBoolean("taskOnCret"); }
    public int getUnMuteMicDelayForSoundPool() { return parameters.optInt("unMuteMicDelayForSoundPool"); }
    public boolean getVibAlertSupp() { return parameters.optBoolean("vibAlertSupp"); }
    public boolean getWvSFWLayType() { return parameters.optBoolean("wvSFWLayType"); }
}
