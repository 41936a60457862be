package com.fenmezo.platform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obfuscated.Logger2;

/**
 * This class is to hold LcmsPorting Global values
 * These values mapped from globalJson
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LcmsGlobalConfiguration {
    private static String TAG = "com.ccf.apis.LcmsGlobalConfiguration";
    private static LcmsGlobalConfiguration sSoleInstance = null;

    private String deafultFingerPrint = "DefaultFingerPrint";

    /**
     * The default entry is lowercased so it matches how setMobileApiAppFingerPrints stores
     * entries. Arrays.asList gives a fixed-size list, so callers cannot add to or remove from this
     * default.
     */
    private List<String> mobileApiAppFingerPrints = Arrays.asList(deafultFingerPrint.toLowerCase());

    private LcmsGlobalConfiguration() {
    }

    /**
     * Created on first call. jsonLcmGlobalDataMapper may later replace it, so a reference obtained
     * before mapping keeps the old values.
     */
    public static LcmsGlobalConfiguration getInstance() {
        if (sSoleInstance == null)
            sSoleInstance = new LcmsGlobalConfiguration();

        return sSoleInstance;
    }

    /**
     * Android App finger print
     *
     * @return get android app mobileApiAppFingerPrints list
     */
    public List<String> getMobileApiAppFingerPrints() {
        Logger2.log(TAG, "getMobileApiAppFingerPrints: " + mobileApiAppFingerPrints);
        return mobileApiAppFingerPrints;
    }

    /**
     * Maps the LCMS Porting Global properties onto a new sole instance,
     * ignoring unknown nodes of the json.
     *
     * @param jsonLcmsPortingGlobalProperties LCMS Porting Global Properties in Json string format
     */
    public void jsonLcmGlobalDataMapper(String jsonLcmsPortingGlobalProperties) {
        // A fresh mapper is built on each call and is not kept.
        ObjectMapper objectMapperObj = new ObjectMapper();
        try {
            Logger2.log(TAG, "jsonLcmGlobalDataMapper() Mapping values");
            JsonNode jsonNodeObj = objectMapperObj.readTree(jsonLcmsPortingGlobalProperties);
            Logger2.log(TAG, "LCMS Porting Global Json Properties:" + jsonNodeObj);
            // treeToValue builds a new object and fills it through the setters, so mapped
            // fingerprints are lowercased too. If parsing or mapping throws, the previous sole
            // instance stays in place.
            sSoleInstance = objectMapperObj.treeToValue(jsonNodeObj, LcmsGlobalConfiguration.class);
        } catch (Exception e) {
            Logger2.log(TAG, "jsonLcmGlobalDataMapper() Exception LCMS Porting Global Json Properties:" + jsonLcmsPortingGlobalProperties);
            Logger2.log(TAG, "jsonLcmGlobalDataMapper() Exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Android App finger print
     *
     * @param fingerPrints sets android applications finger prints from globalconfig json
     */
    public void setMobileApiAppFingerPrints(List<String> fingerPrints) {
        Logger2.log(TAG, "setMobileApiAppFingerPrints before: " + fingerPrints);
        List<String> temp = new ArrayList<>();
        // A null list or null element throws here. For example, ["AB:CD"] is stored as ["ab:cd"].
        for (String fingerPrint : fingerPrints) {
            temp.add(fingerPrint.toLowerCase());
        }
        Logger2.log(TAG, "setMobileApiAppFingerPrints after: " + temp);
        this.mobileApiAppFingerPrints = temp;
    }
}
