/*
 * Tracks device position for one caller type and turns readings into report lines, JSON and UI
 * updates. Two LocationListener fields receive GPS and network readings on ApiAgent's looper,
 * store coordinates, times and metadata in shared fields, set a per-provider received flag and run
 * the handler chosen by locationTrigger. The report builders read those flags, prefer GPS over
 * network, and format coordinates through updateCoordinateStrings. Several of them fall back to
 * polling last-known positions or the geolocation service. Listeners must be registered by a
 * request or start method first. resolveLocation, publishUiLocation and getLocationInfo clear both
 * flags, so the next report waits for new callbacks.
 */
package obfuscated;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.kn.jni.KN_LOCATION_TRIGGER_IDS;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners and getLocationInfo choose their behaviour by comparing locationTrigger with ==,
 * which works for enum constants. The reference point, cached accuracy, flags and metadata are all
 * held per instance, so each trigger keeps its own readings.
 */
public class LocationPlugin {
    /**
     * Set once by the constructor and never reassigned in this class, though it is public. A null
     * value matches no branch, so listener callbacks then only record readings.
     */
    public LocationTrigger locationTrigger;
    /**
     * Obtained lazily from ApiAgent's context by whichever method needs it first.
     * requestInitialLocationUpdate, requestSLCBasedLocation and startLocationUpdates always
     * replace it. removeLocationUpdates and unregisterLocationListeners skip removal while it is
     * still null, since every registration in this class goes through this field.
     */
    public LocationManager mLocationManager = null;

    /**
     * Flag is to store if GPS Fix is received or not.
     */
    public boolean mIsGpsFixReceived = false;

    /**
     * Flag is to store if Network Provider Fix is received or not.
     */
    public boolean mIsNetworkFixReceived = false;

    /**
     * Member field to store GPS Co-Ordinates in String Format
     */
    public String mGLatitudeDegrees = null;

    /**
     * Member field to store GPS Co-Ordinates in String Format
     */
    public String mGLongitudeDegrees = null;

    /**
     * Member field to store location fix time
     */
    public long mGlFixTimeMills = 0;

    /**
     * Reference point in decimal degrees that displacement checks measure from.
     * publishLocationOnEvent and getLocationInfo move it to the newest reading only when the
     * distance exceeds the remote threshold. checkTravelDistance seeds it when both halves are
     * 0.0, and requestInitialLocationUpdate zeroes it. Reports format this point rather than the
     * raw reading, so moves below the threshold keep the old coordinates.
     */
    public double mLastUIPublishedLatitudeDegrees = 0;

    /**
     * Paired with the latitude above; every assignment in this class writes the two together.
     */
    public double mLastUIPublishedLongitudeDegrees = 0;

    /**
     * Member field to store current location co-ordinates in double format for gps provider.
     */
    public double mLastKnownGLatitudeDegrees = 0;

    /**
     * Member field to store current location co-ordinates in double format for gps provider.
     */
    public double mLastKnownGLongitudeDegrees = 0;

    /**
     * Member field to store current location co-ordinates in double format for network provider.
     */
    public double mLastKnownNLatitudeDegrees = 0;

    /**
     * Member field to store current location co-ordinates in double format for network provider.
     */
    public double mLastKnownNLongitudeDegrees = 0;

    /**
     * Member field to store Network Co-Ordinates in String Format
     */
    public String mNLatitudeDegrees = null;

    /**
     * Member field to store Network Co-Ordinates in String Format
     */
    public String mNLongitudeDegrees = null;

    /**
     * Member field to store location fix time
     */
    public long mNlFixTimeMills = 0;

    /**
     * Member field to store Altitude.
     */
    public double mAltitude = 0;

    /**
     * Network counterpart of mAltitude. The network listener and the polling path in
     * getLocationInfo fill it only for the LOCATION_REPORTING, SLC, ODL, APIAGENT and
     * INITIAL_PERIODIC triggers. getLocationInfo copies it into mAltitude1 on its network branch.
     */
    public double mNAltitude = 0;

    /**
     * Member field to store Vertical Accuracy.
     */
    public float mVerticalAccuracy = 0;

    /**
     * Network vertical accuracy in meters taken through getVerticalAccuracy, so it stays 0 on
     * devices below API level 26.
     */
    public float mNVerticalAccuracy = 0;

    /**
     * Member field to store Bearing
     */
    public float mBearing = 0;

    /**
     * Network bearing in degrees as Location reports it; getLocationInfo copies it into mBearing1
     * when the network branch runs.
     */
    public float mNBearing = 0;

    /**
     * Member field to store Speed
     */
    public float mSpeed = 0;

    /**
     * Network speed in meters per second from Location.getSpeed; getLocationInfo copies it into
     * mSpeed1 on the network branch.
     */
    public float mNSpeed = 0;

    /**
     * These capability strings start as UNSUPPORTED, and appendLocationMetaData appends them
     * verbatim as trailing fields. Nothing in this class writes them, so any other value must be
     * set from outside through the public fields.
     */
    public String mIsRATSupported = "UNSUPPORTED";

    public String mBandInfo = "UNSUPPORTED";

    public String mIsRssiSupported = "UNSUPPORTED";

    public String mIsPCISupported = "UNSUPPORTED";

    public String mIsEARFCNSupported = "UNSUPPORTED";

    public String mIsNRInfoSupported = "UNSUPPORTED";

    /**
     * Declared before mIsBSSIDSupported, but appendLocationMetaData writes the BSSID field first
     * and this one last. Keep that output order when either field changes.
     */
    public String mIsWiFiSupported = "UNSUPPORTED";

    public String mIsBSSIDSupported = "UNSUPPORTED";

    /**
     * String forms of the metadata that appendLocationMetaData writes. getLocationInfo resets the
     * whole group at the start of each call and refills it only for the five metadata triggers, so
     * other triggers report the zero defaults.
     */
    public String mAltitude1 = "0.0";
    /**
     * Holds either the cached integer accuracy as text, such as 12, or the float from
     * Location.getAccuracy, such as 12.5. Which one depends on whether getLocationInfo used a
     * listener reading or polled a last-known one.
     */
    public String mAccuracy = "0.0";
    /**
     * Time in milliseconds of the reading being reported; appendLocationMetaData uses it as the
     * current time for velocity. getLocationInfo sets it to the reading's time, or to
     * System.currentTimeMillis when a polled attempt found nothing.
     */
    public long mLastFixTimestamp = 0;
    public String mVerticalAccuracy1 = "0.0";
    /**
     * Rounded meters between the previously reported point in the publisher's metadata and the
     * current reference point, written by appendLocationMetaData.
     */
    public String mDistance = "0.0";
    public String mBearing1 = "0.0";
    public String mSpeed1 = "0.0";
    /**
     * Meters per second computed by getVelocityOnDeltaDistance from mDistance and the two
     * timestamps. It is 0.0 when the timestamps match, the distance is 0 or the gap is negative.
     */
    public String mVelocity = "0.0";
    /**
     * Previous report's time in milliseconds as parsed from the metadata. It is 0 when that value
     * is absent, NA or cannot be parsed.
     */
    public String lastFixTimeText = "0";

    /**
     * Horizontal accuracy in whole meters of the last accepted reading, truncated from
     * Location.getAccuracy. A value of 0 means nothing is cached, which makes the GPS listener
     * take the next coordinates unconditionally. removeLocationUpdates,
     * unregisterLocationListeners, publishLocationOnEvent and requestInitialLocationUpdate reset
     * it.
     */
    public int mCachedAccuracy = 0;

    /**
     * Only records the trigger. No system service is touched, so no listener is registered until
     * one of the request or start methods runs.
     */
    public LocationPlugin(LocationTrigger trigger) {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "Created LocationPlugin for :" + trigger);
        locationTrigger = trigger;
    }

    /**
     * Returns the accuracy of the last accepted location fix.
     *
     * @return cached accuracy of type int.
     */
    private int getCachedAccuracy() {
        return mCachedAccuracy;
    }

    /**
     * Sets the accuracy of the last accepted location fix.
     *
     * @param accuracy which received from last known location
     */
    private void setCachedAccuracy(int accuracy) {
        this.mCachedAccuracy = accuracy;
    }

    /**
     * Every request path registers this instance with ApiAgent's looper, so callbacks arrive on
     * that looper's thread. Stopping it requires passing this same instance to removeUpdates, so
     * it lives in a field rather than being created per request.
     */
    public LocationListener mLocationGpsListener = new LocationListener() {

        // Status changes and provider enable or disable events are ignored. Turning a provider off
        // therefore leaves its received flag and stored coordinates in place until a report clears
        // the flag.
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        // Runs the GPS path for one reading: filter the coordinates by accuracy, record time and
        // metadata, then hand off to the trigger's handler.
        public void onLocationChanged(Location location) {
            try {
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "----------mLocationListener onLocationChanged ----------- " + locationTrigger);
                // A null reading is ignored, so neither the flag nor any field changes.
                if (location != null) {
                    double gpsLatitude = location.getLatitude();
                    double gpsLongitude = location.getLongitude();
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Received gpsLatitude =" + gpsLatitude + " gpsLongitude = " + gpsLongitude);
                    // Truncated toward zero, so 12.9 meters becomes 12; both the comparison and
                    // the cache use whole meters.
                    final int accuracy = (int) location.getAccuracy();
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "GPS Provider getAccuracy : " + accuracy + " Cached Accuracy: " + getCachedAccuracy());
                    // Keeps the new coordinates only when they are no less accurate than the
                    // cached value, or when nothing is cached. With 20 cached, a 35 m reading is
                    // dropped and a 15 m one is taken. Several handlers below then overwrite the
                    // cache with this reading's accuracy even when its coordinates were dropped.
                    // For example, with 10 cached a 30 m reading is dropped but the cache becomes
                    // 30, so a following 25 m reading is accepted.
                    if (accuracy <= getCachedAccuracy() || getCachedAccuracy() == 0) {
                        setCachedAccuracy(accuracy);
                        mLastKnownGLatitudeDegrees = gpsLatitude;
                        mLastKnownGLongitudeDegrees = gpsLongitude;
                    }
                    // Time and flag are updated for every reading, including ones whose
                    // coordinates were dropped above. The reported time can therefore be newer
                    // than the stored coordinates.
                    mGlFixTimeMills = location.getTime();
                    mIsGpsFixReceived = true;
                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                            "--------- Gps CO-Ordinates Has Accuracy :- " + location.hasAccuracy());
                    // Only these five triggers collect altitude, vertical accuracy, bearing and
                    // speed, and getLocationInfo later turns them into metadata text. The values
                    // come from this reading even when its coordinates were rejected.
                    if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING
                            || locationTrigger == LocationTrigger.INSTANCE_SLC
                            || locationTrigger == LocationTrigger.INSTANCE_ODL
                            || locationTrigger == LocationTrigger.INSTANCE_APIAGENT
                            || locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                        mAltitude = location.getAltitude();
                        mVerticalAccuracy = getVerticalAccuracy(location);
                        mBearing = location.getBearing();
                        mSpeed = location.getSpeed();
                    }
                    // Exactly one handler runs per reading. APIAGENT and ODL have no branch, so
                    // their readings are only stored for a later getLocationInfo call.
                    if (locationTrigger == LocationTrigger.INSTANCE_GEOLOCATION) {
                        // Passing false keeps both listeners registered. Geolocation therefore
                        // publishes again each time a reading moves past the displacement
                        // threshold.
                        publishLocationOnEvent(false);
                    } else if (locationTrigger == LocationTrigger.INSTANCE_EMERGENCY) {
                        //start a temp thread to not block the main thread
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EmrgCallsManager.SingletonHolder.getInstance().sendEmergencyAlert2(null);
                                } catch (Exception e) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "SEND_EMR_UPDATE_ALERT Exception: " + e.getMessage());
                                }
                            }
                        }, "Thread-sendEmrgUpdateAlert");
                        // A new thread starts for each emergency reading, which keeps the alert
                        // call off the looper thread. Frequent readings start several threads that
                        // can run at the same time.
                        t.start();
                    } else if (locationTrigger == LocationTrigger.INSTANCE_USER_CHECK) {
                        // The cache takes this reading's accuracy so that buildUserCheckInfo
                        // reports it as hacc. buildUserCheckInfo then calls removeLocationUpdates,
                        // which stops both listeners and zeroes the cache, so listening ends after
                        // this send.
                        setCachedAccuracy((int) location.getAccuracy());
                        UserCheckManager.getInstance().sendUserCheckInfo(null, buildUserCheckInfo(), true);
                    } else if (locationTrigger == LocationTrigger.INSTANCE_STATUS_MESSAGE) {
                        // The raw Location is wrapped and sent at once; none of the stored fields
                        // are consulted.
                        StatusMessageManager.getInstance().sendLocation(new CellLocationInfo(location));
                    } else if (locationTrigger == LocationTrigger.INSTANCE_CELLTOWERANDLOCATION) {
                        // Only the accuracy is recorded here. resolveLocation later reads it,
                        // together with the stored coordinates, when it sends results to
                        // CellTowerLocator.
                        setCachedAccuracy((int) location.getAccuracy());
                    } else if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING) {
                        setCachedAccuracy((int) location.getAccuracy());
                        // Code 1 is what sendTriggerMessage receives from this path; the listener
                        // does not build the report itself.
                        Message msg = new Message();
                        msg.what = 1;
                        LocationPublisher.InstanceHolder.getInstance().sendTriggerMessage(msg);
                    } else if (locationTrigger == LocationTrigger.INSTANCE_SLC) {
                        setCachedAccuracy((int) location.getAccuracy());
                        // mIsGpsFixReceived was just set, so checkTravelDistance measures with the
                        // GPS coordinates stored above.
                        checkTravelDistance();
                    } else if (locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                        setCachedAccuracy((int) location.getAccuracy());
                        LocationPublisher.InstanceHolder.getInstance().sendInitialPeriodicTrigger();
                    }
                }
            } catch (Exception ex) {
                // Exceptions are printed and dropped, so a failing handler leaves the stored
                // values and flag as already updated and nothing escapes into the looper.
                ex.printStackTrace();
            }
        }
    };
    /**
     * Network counterpart of the GPS listener, with two differences. Coordinates are stored for
     * every reading with no accuracy filter. Only the USER_CHECK and CELLTOWERANDLOCATION handlers
     * update the cached accuracy.
     */
    public final LocationListener mLocationNetworkListener = new LocationListener() {

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        public void onLocationChanged(Location location) {
            try {

                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "---------- mNetLocationListener onLocationChanged ----------- " + locationTrigger);
                if (location != null) {
                    double networkLatitude = location.getLatitude();
                    double networkLongitude = location.getLongitude();
                    // Stored unconditionally, so a coarse network reading replaces a more accurate
                    // earlier one.
                    mLastKnownNLatitudeDegrees = networkLatitude;
                    mLastKnownNLongitudeDegrees = networkLongitude;
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Received networkLatitude =" + networkLatitude + " networkLongitude = " + networkLongitude);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Network Provider getAccuracy : " + location.getAccuracy());
                    mNlFixTimeMills = location.getTime();
                    mIsNetworkFixReceived = true;
                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                            "--------- Network CO-Ordinates Has Accuracy :- " + location.hasAccuracy());
                    if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING
                            || locationTrigger == LocationTrigger.INSTANCE_SLC
                            || locationTrigger == LocationTrigger.INSTANCE_ODL
                            || locationTrigger == LocationTrigger.INSTANCE_APIAGENT
                            || locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                        mNSpeed = location.getSpeed();
                        mNBearing = location.getBearing();
                        // Zero below API level 26, as on the GPS side.
                        mNVerticalAccuracy = getVerticalAccuracy(location);
                        mNAltitude = location.getAltitude();
                    }
                    if (locationTrigger == LocationTrigger.INSTANCE_GEOLOCATION) {
                        publishLocationOnEvent(false);
                    } else if (locationTrigger == LocationTrigger.INSTANCE_EMERGENCY) {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EmrgCallsManager.SingletonHolder.getInstance().sendEmergencyAlert2(null);
                                } catch (Exception e) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "SEND_EMR_UPDATE_ALERT Exception: " + e.getMessage());
                                }
                            }
                        }, "Thread-sendEmrgUpdateAlert");
                        t.start();
                    } else if (locationTrigger == LocationTrigger.INSTANCE_USER_CHECK) {
                        setCachedAccuracy((int) location.getAccuracy());
                        // buildUserCheckInfo prefers GPS whenever mIsGpsFixReceived is still set
                        // from an earlier GPS callback. This network reading therefore only shapes
                        // the payload when no GPS reading arrived since the flags were last
                        // cleared.
                        UserCheckManager.getInstance().sendUserCheckInfo(null, buildUserCheckInfo(), true);
                    } else if (locationTrigger == LocationTrigger.INSTANCE_STATUS_MESSAGE) {
                        StatusMessageManager.getInstance().sendLocation(new CellLocationInfo(location));
                    } else if (locationTrigger == LocationTrigger.INSTANCE_CELLTOWERANDLOCATION) {
                        setCachedAccuracy((int) location.getAccuracy());
                    } else if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING) {
                        Message msg = new Message();
                        msg.what = 1;
                        // Unlike the GPS path, the cache is left as it is before the trigger
                        // message goes out. getLocationInfo then reports whatever accuracy an
                        // earlier reading stored.
                        LocationPublisher.InstanceHolder.getInstance().sendTriggerMessage(msg);
                    } else if (locationTrigger == LocationTrigger.INSTANCE_SLC) {
                        // checkTravelDistance also prefers the GPS coordinates while the GPS flag
                        // is set. This reading drives the comparison only when no GPS reading is
                        // pending.
                        checkTravelDistance();
                    } else if (locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                        LocationPublisher.InstanceHolder.getInstance().sendInitialPeriodicTrigger();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    /**
     * Replaces Arabic-Indic and extended Arabic-Indic digits with ASCII digits.
     */
    public static String convertToWesternDigits(String text) {
        // One output char per input char, since every replacement is a single char; a null text
        // throws on length.
        char[] chars = new char[text.length()];
        for (int i = 0; i < text.length(); i++) {
            int ch = text.charAt(i);
            // Code points 1632 to 1641 move down by 1584, so 1632 becomes 48 and 1641 becomes 57.
            if (ch >= 1632 && ch <= 1641) {
                ch -= 1584;
            } else if (ch >= 1776 && ch <= 1785) {
                ch -= 1728;
            }
            chars[i] = (char) ch;
        }
        return new String(chars);
    }

    /**
     * Returns a one-off snapshot from the platform's cached last-known positions, trying GPS first
     * and network second. It returns null when neither has one, when permission is missing, or
     * when the context or manager cannot be obtained. It reads none of the listener fields and
     * changes no flags.
     */
    public CellLocationInfo getLocationObject() {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Entering getLocationObject Entry :- " + locationTrigger);
        CellLocationInfo cellLocationInfo = null;

        try {
            if (mLocationManager == null)
                mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                        .getSystemService(Context.LOCATION_SERVICE);

            Location loc = null;
            try {
                loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Network is consulted only when GPS has no cached position, so a GPS value wins
                // even if it is older.
                if (loc == null)
                    loc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "--------- getLocationObject SecurityException !!! " + e.getMessage());
                loc = null;
            }
            if (loc != null) {
                cellLocationInfo = new CellLocationInfo(loc);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- getLocationObject ret = " + cellLocationInfo);
            } else {
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- getLocationObject No Location found");
            }
        } catch (Exception ex) {
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "--------- getLocationObject Exception !!! " + ex.getMessage());
        }

        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Entering getLocationObject Exit :- " + locationTrigger);
        return cellLocationInfo;
    }

    /**
     * Works out one latitude and longitude text pair and passes it to CellTowerLocator when the
     * trigger is CELLTOWERANDLOCATION. It then clears both received flags and stops listening.
     * Only JSONException is caught: other runtime errors reach the caller, and a JSONException
     * skips the reset at the end.
     */
    public void resolveLocation() {

        // Every output starts as NA, which is what CellTowerLocator receives for any value that no
        // path below fills in.
        boolean isGpsPrvdrEnabled = false, isNwrkPrvdrEnabled = false;
        String lLongitudeDegrees = "NA";
        String lLatitudeDegrees = "NA";
        String ngLHAccuracyVal = "NA";
        JSONArray locCellLocJsonArray = null;

        try {
            if (mIsGpsFixReceived) {
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                if (mLocationManager != null) {
                    // The received flag alone is not enough. If GPS has since been switched off,
                    // the pair stays NA even though a reading was stored.
                    isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isGpsPrvdrEnabled);
                }
                //If Fixed jus change from Degrees to Human Readable format
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " GPS mLastKnownGLatitudeDegrees =" + mLastKnownGLatitudeDegrees + " mLastKnownGLongitudeDegrees = " + mLastKnownGLongitudeDegrees);
                // Formats the stored GPS reading, not the displacement reference, into
                // mGLatitudeDegrees and mGLongitudeDegrees.
                updateCoordinateStrings(mLastKnownGLatitudeDegrees, mLastKnownGLongitudeDegrees, true);
                lLatitudeDegrees = isGpsPrvdrEnabled && mGLatitudeDegrees != null ? mGLatitudeDegrees : lLatitudeDegrees;
                lLongitudeDegrees = isGpsPrvdrEnabled && mGLongitudeDegrees != null ? mGLongitudeDegrees : lLongitudeDegrees;
            } else if (mIsNetworkFixReceived) {
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                if (mLocationManager != null) {
                    isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isNwrkPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " Network mLastKnownNLatitudeDegrees =" + mLastKnownNLatitudeDegrees + " mLastKnownNLongitudeDegrees = " + mLastKnownNLongitudeDegrees);
                updateCoordinateStrings(mLastKnownNLatitudeDegrees, mLastKnownNLongitudeDegrees, false);
                // Same rule as on the GPS side: a stored network reading counts only while the
                // network provider stays enabled.
                lLatitudeDegrees = isNwrkPrvdrEnabled && mNLatitudeDegrees != null ? mNLatitudeDegrees : lLatitudeDegrees;
                lLongitudeDegrees = isNwrkPrvdrEnabled && mNLongitudeDegrees != null ? mNLongitudeDegrees : lLongitudeDegrees;
            } else if (!mIsGpsFixReceived && !mIsNetworkFixReceived) {
                Logger2.b("com.fenmezo.platform.LocationPlugin", "No Location callback. Query using Fused Location API");
                GeoLocationService mGeoLocationService = (GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
                locCellLocJsonArray = mGeoLocationService.getLocationJson();
                if (locCellLocJsonArray != null) {
                    // Only the first array entry is read. A missing key makes getString throw
                    // JSONException, which jumps to the catch and leaves the flags and listeners
                    // as they were.
                    JSONObject locCellLocJsonObj = locCellLocJsonArray.getJSONObject(0);
                    //LatLong deserialization
                    if (locCellLocJsonObj != null) {
                        lLongitudeDegrees = locCellLocJsonObj.getString("locLong");
                        lLatitudeDegrees = locCellLocJsonObj.getString("locLat");
                        ngLHAccuracyVal = locCellLocJsonObj.getString("accuracy");
                    }
                }
                if (locCellLocJsonArray == null) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                            "No callback from both the providers GPS or Network also fetching last known location as fused location info null");
                    if (mLocationManager == null) {
                        mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance()
                                .getContext2().getSystemService(Context.LOCATION_SERVICE);
                    }
                    if (mLocationManager != null) {
                        isGpsPrvdrEnabled = mLocationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);
                        isNwrkPrvdrEnabled = mLocationManager
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "--------- isGProviderEnabled:- " + isGpsPrvdrEnabled);
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "--------- isNwrkProviderEnabled:- " + isNwrkPrvdrEnabled);
                        boolean lIsLocationPrvdrFound = false;
                        int i = 0;
                        // Runs up to three rounds. In each round every enabled provider gets a
                        // listener registration, a 300 ms sleep and a last-known lookup. With both
                        // providers enabled and nothing found, the calling thread blocks for about
                        // 1.8 seconds.
                        while (!lIsLocationPrvdrFound && i != 3) {
                            Location location = null;
                            // GPS is tried first in each round; the network provider is tried only
                            // when GPS found nothing in that round.
                            if (isGpsPrvdrEnabled) {
                                try {
                                    // The registration made here is dropped again by
                                    // removeLocationUpdates at the end of this method, unless a
                                    // JSONException skips that step.
                                    mLocationManager.requestLocationUpdates(
                                            LocationManager.GPS_PROVIDER, 0, 0, mLocationGpsListener,
                                            ApiAgent.getOrCreateInstance().getLooper());
                                } catch (IllegalArgumentException ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                } catch (SecurityException ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    location = mLocationManager
                                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                } catch (Exception ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                if (location != null) {
                                    mLastKnownGLatitudeDegrees = location.getLatitude();
                                    mLastKnownGLongitudeDegrees = location.getLongitude();
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            " GPS mLastKnownGLatitudeDegrees =" + mLastKnownGLatitudeDegrees + " mLastKnownGLongitudeDegrees = " + mLastKnownGLongitudeDegrees);
                                    updateCoordinateStrings(mLastKnownGLatitudeDegrees, mLastKnownGLongitudeDegrees, true);
                                    // Polled coordinates skip the enabled check used above, since
                                    // this branch runs only when the provider was reported
                                    // enabled.
                                    lLatitudeDegrees = mGLatitudeDegrees != null ? mGLatitudeDegrees : lLatitudeDegrees;
                                    lLongitudeDegrees = mGLongitudeDegrees != null ? mGLongitudeDegrees : lLongitudeDegrees;
                                    float lHAccuracy = 0;
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- GPS_PROVIDER hasAccuracy :- " + location.hasAccuracy());
                                    // Accuracy is kept as float text such as 12.5, and stays NA
                                    // when the reading carries none.
                                    if (location.hasAccuracy()) {
                                        lHAccuracy = location.getAccuracy();
                                        ngLHAccuracyVal = Float.toString(lHAccuracy);
                                        Logger2.b("com.fenmezo.platform.LocationPlugin", "GPS Provider getAccuracy : " + lHAccuracy);
                                    }
                                    lIsLocationPrvdrFound = true;
                                } else {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "---GPS_PROVIDER enabled last known location is Null---");
                                }
                            }
                            if (isNwrkPrvdrEnabled && !lIsLocationPrvdrFound) {
                                try {
                                    mLocationManager.requestLocationUpdates(
                                            LocationManager.NETWORK_PROVIDER, 0, 0,
                                            mLocationNetworkListener,
                                            ApiAgent.getOrCreateInstance().getLooper());
                                } catch (Exception ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }

                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    location = mLocationManager
                                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                } catch (Exception ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                if (location != null) {
                                    mLastKnownNLatitudeDegrees = location.getLatitude();
                                    mLastKnownNLongitudeDegrees = location.getLongitude();
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "getLocationInfo NETWORK latitude ="
                                            + mLastKnownNLatitudeDegrees + " longtitude = "
                                            + mLastKnownNLongitudeDegrees);

                                    updateCoordinateStrings(mLastKnownNLatitudeDegrees, mLastKnownNLongitudeDegrees, false);
                                    lLatitudeDegrees = mNLatitudeDegrees != null ? mNLatitudeDegrees : lLatitudeDegrees;
                                    lLongitudeDegrees = mNLongitudeDegrees != null ? mNLongitudeDegrees : lLongitudeDegrees;
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "---NETWORK_PROVIDER hasAccuracy :- "
                                                    + location.hasAccuracy());
                                    if (location.hasAccuracy()) {
                                        float lHAccuracy = location.getAccuracy();
                                        ngLHAccuracyVal = Float.toString(lHAccuracy);
                                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Network Provider getAccuracy : " + lHAccuracy);
                                    }
                                    lIsLocationPrvdrFound = true;
                                } else {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "---NETWORK_PROVIDER enabled client location obj is null---");
                                }
                            } else
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "--------- Network Provider Not Enabled Or Gps Location Found :- ");
                            i++;
                        }
                    }
                }
            }

            // Only this trigger forwards the result; for other triggers the method just resets
            // state. Accuracy comes from the service or polling text when no callback arrived, and
            // from the cached whole meters otherwise, such as 15.
            if (locationTrigger == LocationTrigger.INSTANCE_CELLTOWERANDLOCATION) {
                CellTowerLocator.getInstance().setLongitude(lLongitudeDegrees);
                CellTowerLocator.getInstance().setLatitude(lLatitudeDegrees);
                if (!mIsGpsFixReceived && !mIsNetworkFixReceived) {
                    CellTowerLocator.getInstance().setAccuracy(ngLHAccuracyVal);
                } else {
                    CellTowerLocator.getInstance().setAccuracy(Integer.toString(getCachedAccuracy()));
                }
            }

            // Cleared so the next call needs a fresh callback instead of reusing this reading.
            mIsGpsFixReceived = false;
            mIsNetworkFixReceived = false;
            removeLocationUpdates();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the user check payload from the cell identifiers and the preferred stored reading,
     * with keys mcc, mnc, lac, cellId, long, lat, hacc and tStamp. Listening is stopped on both
     * success and failure. The received flags are left set, so a later call still sees the old
     * reading.
     */
    public JSONObject buildUserCheckInfo() {

        String timeStamp = "";
        String lLongitudeDegrees = "NA";
        String lLatitudeDegrees = "NA";
        float lHAccuracy = 0;
        String lMcc = "NA";
        String lMnc = "NA";
        String lLac = "NA";
        String lCellId = "NA";
        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Entering updateUConLocationEvent :- " + locationTrigger);

        try {
            lMcc = ApiAgent.getOrCreateInstance().getCurrentMcc();
            lMnc = ApiAgent.getOrCreateInstance().getCurrentMnc();
            lLac = ApiAgent.getOrCreateInstance().getLac();
            lCellId = ApiAgent.getOrCreateInstance().getCellId();
            // Placeholder identifiers become NA. An MCC of 000 or empty, or a LAC of 0, 000, 0000
            // or empty, all report as NA.
            if (lMcc.equals("000") || lMcc.equals(""))
                lMcc = "NA";
            if (lMnc.equals("000") || lMnc.equals(""))
                lMnc = "NA";
            if (lLac.equals("000") || lLac.equals("0000") || lLac.equals("") || lLac.equals("0"))
                lLac = "NA";
            if (lCellId.equals("000") || lCellId.equals("0000000") || lCellId.equals("") || lCellId.equals("0"))
                lCellId = "NA";

            if (mIsGpsFixReceived) {

                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                boolean isGpsPrvdrEnabled = false;
                if (mLocationManager != null) {
                    isGpsPrvdrEnabled = mLocationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isGpsPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin", " GPS After mLastKnownGLatitudeDegrees =" + mLastKnownGLatitudeDegrees + " mLastKnownGLongitudeDegrees = " + mLastKnownGLongitudeDegrees);
                updateCoordinateStrings(mLastKnownGLatitudeDegrees, mLastKnownGLongitudeDegrees, true);
                // As in resolveLocation, the coordinates count only while the provider is still
                // enabled.
                lLatitudeDegrees = isGpsPrvdrEnabled && mGLatitudeDegrees != null ? mGLatitudeDegrees : lLatitudeDegrees;
                lLongitudeDegrees = isGpsPrvdrEnabled && mGLongitudeDegrees != null ? mGLongitudeDegrees : lLongitudeDegrees;
                // Uses the GPS reading's own time, not the send time, formatted by ApiAgent.
                timeStamp = ApiAgent.getOrCreateInstance().formatTimeStamp(mGlFixTimeMills);

                // hacc carries the cached whole-meter accuracy as a float, such as 15.0.
                lHAccuracy = getCachedAccuracy();
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location is Found :- " + timeStamp + ";" + lLatitudeDegrees
                        + ";" + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc
                        + ";" + lLac + ";" + lHAccuracy);
            } else if (mIsNetworkFixReceived) {

                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                boolean isNwrkPrvdrEnabled = false;
                if (mLocationManager != null) {
                    isNwrkPrvdrEnabled = mLocationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isNwrkPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network mLastKnownNLatitudeDegrees =" + mLastKnownNLatitudeDegrees + " mLastKnownNLongitudeDegrees = " + mLastKnownNLongitudeDegrees);
                updateCoordinateStrings(mLastKnownNLatitudeDegrees, mLastKnownNLongitudeDegrees, false);
                lLatitudeDegrees = isNwrkPrvdrEnabled && mNLatitudeDegrees != null ? mNLatitudeDegrees : lLatitudeDegrees;
                lLongitudeDegrees = isNwrkPrvdrEnabled && mNLongitudeDegrees != null ? mNLongitudeDegrees : lLongitudeDegrees;
                timeStamp = ApiAgent.getOrCreateInstance().formatTimeStamp(mNlFixTimeMills);
                lHAccuracy = getCachedAccuracy();
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location is Found :- " + timeStamp + ";" + lLatitudeDegrees
                        + ";" + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc
                        + ";" + lLac + ";" + lHAccuracy);
            } else {

                // With no reading, the current time is sent next to NA coordinates and an hacc of
                // 0.
                timeStamp = ApiAgent.getOrCreateInstance().formatTimeStamp(System.currentTimeMillis());
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Could Not Able to get the Location Info :- " + timeStamp + ";" + lLatitudeDegrees
                        + ";" + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc
                        + ";" + lLac + ";" + lHAccuracy);
            }

            removeLocationUpdates();
        } catch (Exception ex) {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Exception !!! " + ex.getMessage());
            // The catch also stops listening, so a failure while reading identifiers still ends
            // the request. Locals assigned before the failure keep their values, and the rest stay
            // NA.
            removeLocationUpdates();
        }

        // Built outside the try, so a JSONObject is always returned, holding the defaults if
        // everything above failed.
        JSONObject locationInfoObj = new JSONObject();
        try {

            // updating additional paramters
            locationInfoObj.put("mcc", lMcc);
            locationInfoObj.put("mnc", lMnc);
            locationInfoObj.put("lac", lLac);
            locationInfoObj.put("cellId", lCellId);
            locationInfoObj.put("long", lLongitudeDegrees);
            locationInfoObj.put("lat", lLatitudeDegrees);
            locationInfoObj.put("hacc", lHAccuracy);
            locationInfoObj.put("tStamp", timeStamp);

        } catch (JSONException e) {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Exception !!! " + e.getMessage());
        }

        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- sendUserCheckInfo " + locationInfoObj.toString());
        return locationInfoObj;
    }

    /**
     * Pushes one location to the UI location view. Stored readings are shown at the displacement
     * reference point, while the fallback polls a fresh position and moves the reference to it.
     * Both flags are cleared afterwards, but the listeners stay registered because nothing here
     * removes them.
     */
    public void publishUiLocation(boolean publishOnceOnly) {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Entering getUILocationInfo");
        String lLongitudeDegrees = "NA";
        String lLatitudeDegrees = "NA";
        float lHAccuracy = 0;
        StringBuffer timeStamp = new StringBuffer();
        try {
            if (mIsGpsFixReceived) {

                // Formats the reference point rather than the newest GPS reading, and skips the
                // provider-enabled check that the other builders apply.
                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, true);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " GPS After mLastUIPublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees + " mLastUIPublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                lLatitudeDegrees = mGLatitudeDegrees != null ? mGLatitudeDegrees : lLatitudeDegrees;
                lLongitudeDegrees = mGLongitudeDegrees != null ? mGLongitudeDegrees : lLongitudeDegrees;
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location is Found :- "
                        + timeStamp.append(ApiAgent.getOrCreateInstance().formatTimeStamp(mGlFixTimeMills) + ";"
                        + lLatitudeDegrees + ";" + lLongitudeDegrees).toString());
            } else if (mIsNetworkFixReceived) {

                // Network readings are also shown at the reference point, formatted into the
                // network text fields.
                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, false);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network After mLastUIPublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees + " mLastUIPublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                lLatitudeDegrees = mNLatitudeDegrees != null ? mNLatitudeDegrees : lLatitudeDegrees;
                lLongitudeDegrees = mNLongitudeDegrees != null ? mNLongitudeDegrees : lLongitudeDegrees;
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location is Found :- "
                        + timeStamp.append(ApiAgent.getOrCreateInstance().formatTimeStamp(mNlFixTimeMills) + ";"
                        + lLatitudeDegrees + ";" + lLongitudeDegrees).toString());
            } else if (!mIsGpsFixReceived && !mIsNetworkFixReceived) {
                Logger2.b("com.fenmezo.platform.LocationPlugin", "No Location callback. Query using Fused Location API");
                GeoLocationService mGeoLocationService = (GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
                JSONArray locCellLocJsonArray = mGeoLocationService.getLocationJson();
                if (locCellLocJsonArray != null) {
                    JSONObject locCellLocJsonObj = locCellLocJsonArray.getJSONObject(0);
                    //LatLong deserialization
                    if (locCellLocJsonObj != null) {
                        lLongitudeDegrees = locCellLocJsonObj.getString("locLong");
                        lLatitudeDegrees = locCellLocJsonObj.getString("locLat");
                        String ngLHAccuracyVal = locCellLocJsonObj.getString("accuracy");
                        // The service reports accuracy as text. A value that does not parse
                        // throws, which skips the flag reset below and leaves the accuracy at 0,
                        // but the UI publish still runs with the coordinates already read.
                        lHAccuracy = Float.parseFloat(ngLHAccuracyVal);
                    }
                }
                if (locCellLocJsonArray == null) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "No callback from both the providers GSP or Network fetching last known location as fused location info null");
                    if (mLocationManager == null) {
                        mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance()
                                .getContext2().getSystemService(Context.LOCATION_SERVICE);
                    }
                    if (mLocationManager != null) {
                        final boolean isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        final boolean isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- isGProviderEnabled:- " + isGpsPrvdrEnabled);
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- isNwrkProviderEnabled:- " + isNwrkPrvdrEnabled);
                        boolean lIsLocationPrvdrFound = false;
                        int i = 0;
                        // Same three-round polling as in resolveLocation, blocking for about 1.8
                        // seconds when both providers are enabled and nothing is found.
                        while (!lIsLocationPrvdrFound && i != 3) {
                            Location lastLocation = null;
                            if (isGpsPrvdrEnabled) {
                                try {
                                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                            0, 0, mLocationGpsListener, ApiAgent.getOrCreateInstance().getLooper());
                                } catch (IllegalArgumentException ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                } catch (SecurityException ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                } catch (Exception ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                if (lastLocation != null) {
                                    mLastKnownGLatitudeDegrees = lastLocation.getLatitude();
                                    mLastKnownGLongitudeDegrees = lastLocation.getLongitude();

                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "getLocationInfo GPS latitude =" + mLastKnownGLatitudeDegrees + " longtitude = " + mLastKnownGLongitudeDegrees);
                                    // A polled position becomes the reference point outright,
                                    // without the displacement threshold applied elsewhere.
                                    mLastUIPublishedLatitudeDegrees = mLastKnownGLatitudeDegrees;
                                    mLastUIPublishedLongitudeDegrees = mLastKnownGLongitudeDegrees;
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "GPS Provider getAccuracy : " + lastLocation.getAccuracy());
                                    float lHAccuracy1 = 0;
                                    updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, true);
                                    lLatitudeDegrees = mGLatitudeDegrees != null ? mGLatitudeDegrees : lLatitudeDegrees;
                                    lLongitudeDegrees = mGLongitudeDegrees != null ? mGLongitudeDegrees : lLongitudeDegrees;
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "--------- GPS_PROVIDER hasAccuracy :- "
                                                    + lastLocation.hasAccuracy());
                                    if (lastLocation.hasAccuracy()) {
                                        lHAccuracy1 = lastLocation.getAccuracy();
                                    }
                                    lHAccuracy = lHAccuracy1;
                                    lIsLocationPrvdrFound = true;
                                } else {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "---GPS_PROVIDER enabled last known location is Null---");
                                }
                            }

                            if (isNwrkPrvdrEnabled && !lIsLocationPrvdrFound) {
                                // Cleared before the network attempt; the buffer only feeds log
                                // lines.
                                if (timeStamp.toString().length() > 0)
                                    timeStamp.delete(0, timeStamp.length());
                                try {
                                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                            0, 0, mLocationNetworkListener, ApiAgent.getOrCreateInstance().getLooper());
                                } catch (Exception ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                } catch (Exception ex) {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                }
                                if (lastLocation != null) {
                                    mLastKnownNLatitudeDegrees = lastLocation.getLatitude();
                                    mLastKnownNLongitudeDegrees = lastLocation.getLongitude();
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "getLocationInfo NETWORK latitude =" + mLastKnownNLatitudeDegrees
                                                    + " longtitude = " + mLastKnownNLongitudeDegrees);
                                    float lHAccuracy1 = 0;
                                    mLastUIPublishedLatitudeDegrees = mLastKnownNLatitudeDegrees;
                                    mLastUIPublishedLongitudeDegrees = mLastKnownNLongitudeDegrees;
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "Network Provider getAccuracy : "
                                                    + lastLocation.getAccuracy());
                                    updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, false);
                                    lLatitudeDegrees = mNLatitudeDegrees != null ? mNLatitudeDegrees : lLatitudeDegrees;
                                    lLongitudeDegrees = mNLongitudeDegrees != null ? mNLongitudeDegrees : lLongitudeDegrees;
                                    if (lastLocation.hasAccuracy()) {
                                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                                "---NETWORK_PROVIDER hasAccuracy :- " + lastLocation.hasAccuracy());
                                        lHAccuracy1 = lastLocation.getAccuracy();
                                    }
                                    // Accuracy falls back to 0 when the polled reading carries
                                    // none.
                                    lHAccuracy = lHAccuracy1;
                                    lIsLocationPrvdrFound = true;
                                } else {
                                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                                            "---NETWORK_PROVIDER enabled client location obj is null---");
                                }
                            } else
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "--------- Network Provider Not Enabled Or Gps Location Found :- ");
                            i++;
                        }
                    }
                }
            }

            mIsGpsFixReceived = false;
            mIsNetworkFixReceived = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Publishing requires both the build flag and the runtime setting. Accuracy is a float
        // such as 12.5, or 0 when unknown, and clientReportTime is the send time in milliseconds
        // rather than the reading's time.
        if (BuildFlags.locationReportingEnabled && ApiManager.getInstance().isLocationPublishEnabled()) {
            JSONArray locationArray = new JSONArray();
            JSONObject locationObj = new JSONObject();
            try {
                locationObj.put("Longitude", lLongitudeDegrees);
                locationObj.put("Latitude", lLatitudeDegrees);
                locationObj.put("Accuracy", lHAccuracy);
                locationObj.put("clientReportTime", System.currentTimeMillis());
                locationObj.put("description", "");
                locationArray.put(locationObj);
                UIController.getInstance().getLocationView().notifyLocation(locationArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Publishes to the UI only when the newest reading lies farther than the remote displacement
     * from the reference point; the reference then moves to that reading. The listeners call it
     * with false so that listening continues. With neither flag set it publishes nothing, and in
     * every case it leaves both flags set.
     */
    public void publishLocationOnEvent(boolean removeUpdates) {
        String lLongitudeDegrees = "NA";
        boolean isDistanceExceeded = false;
        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Entering getUILocationInfoOnEvent");
        StringBuffer timeStamp = new StringBuffer();
        String lLatitudeDegrees = "NA";
        try {
            if (mIsGpsFixReceived) {
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                boolean isGpsPrvdrEnabled = false;
                if (mLocationManager != null) {
                    isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isGpsPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin", " GPS Before mLastUIPublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastUIPublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " GPS mLastKnownUIGLatitudeDegrees =" + mLastKnownGLatitudeDegrees
                        + " mLastKnownUIGLongitudeDegrees = " + mLastKnownGLongitudeDegrees);
                // The comparison is strict. With a threshold of 50, a move of 50 m keeps the old
                // reference and publishes nothing, while 51 m moves the reference and publishes.
                int diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees,
                        mLastKnownGLatitudeDegrees, mLastKnownGLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "Location provider difffLocation = " + diffLocation);
                if (diffLocation > GlobalSettingsAgent.getInstance().getRemoteGpsLocDisplacement()) {
                    mLastUIPublishedLatitudeDegrees = mLastKnownGLatitudeDegrees;
                    mLastUIPublishedLongitudeDegrees = mLastKnownGLongitudeDegrees;
                    isDistanceExceeded = true;
                }
                // The strings are always rebuilt from the reference, so when no move happened they
                // hold the previous position.
                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, true);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " GPS After mLastUIPublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastUIPublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                lLatitudeDegrees = isGpsPrvdrEnabled && mGLatitudeDegrees != null ? mGLatitudeDegrees : "NA";
                lLongitudeDegrees = isGpsPrvdrEnabled && mGLongitudeDegrees != null ? mGLongitudeDegrees : lLongitudeDegrees;
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location is Found :- "
                        + timeStamp.append(ApiAgent.getOrCreateInstance().formatTimeStamp(mGlFixTimeMills) + ";"
                        + lLatitudeDegrees + ";" + lLongitudeDegrees).toString());
                // With true, both listeners stop after this publish; the listeners themselves
                // always pass false.
                if (removeUpdates) {
                    if (mLocationGpsListener != null) {
                        mLocationManager.removeUpdates(mLocationGpsListener);
                    }
                    if (mLocationNetworkListener != null) {
                        mLocationManager.removeUpdates(mLocationNetworkListener);
                    }
                }
                // Zeroing the cache makes the GPS listener take the next reading's coordinates
                // whatever their accuracy.
                mCachedAccuracy = 0;
            } else if (mIsNetworkFixReceived) {
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                boolean isNwrkPrvdrEnabled = false;
                if (mLocationManager != null) {
                    isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isNwrkPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network Before mLastUIPublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastUIPublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network mLastKnownUINLatitudeDegrees =" + mLastKnownNLatitudeDegrees
                        + " mLastKnownUINLongitudeDegrees = " + mLastKnownNLongitudeDegrees);
                int diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees,
                        mLastKnownNLatitudeDegrees, mLastKnownNLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network Provider difffLocation = " + diffLocation);
                // Network readings use their own remote threshold, separate from the GPS one.
                if (diffLocation > GlobalSettingsAgent.getInstance().getRemoteNetworkLocDisplacement()) {
                    mLastUIPublishedLatitudeDegrees = mLastKnownNLatitudeDegrees;
                    mLastUIPublishedLongitudeDegrees = mLastKnownNLongitudeDegrees;
                    isDistanceExceeded = true;
                }
                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, false);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network After mLastUIPublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastUIPublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                lLatitudeDegrees = isNwrkPrvdrEnabled && mNLatitudeDegrees != null ? mNLatitudeDegrees : "NA";
                lLongitudeDegrees = isNwrkPrvdrEnabled && mNLongitudeDegrees != null ? mNLongitudeDegrees : "NA";
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location is Found :- "
                        + timeStamp.append(ApiAgent.getOrCreateInstance().formatTimeStamp(mNlFixTimeMills) + ";"
                        + lLatitudeDegrees + ";" + lLongitudeDegrees).toString());
                if (removeUpdates) {
                    if (mLocationGpsListener != null) {
                        mLocationManager.removeUpdates(mLocationGpsListener);
                    }
                    if (mLocationNetworkListener != null) {
                        mLocationManager.removeUpdates(mLocationNetworkListener);
                    }
                }
                mCachedAccuracy = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Unlike publishUiLocation, no build flag or setting is checked here, and accuracy is
        // always sent as 0.0.
        if (isDistanceExceeded) {
            JSONArray locationArray = new JSONArray();
            JSONObject locationObj = new JSONObject();
            try {
                locationObj.put("Longitude", lLongitudeDegrees);
                locationObj.put("Latitude", lLatitudeDegrees);
                locationObj.put("Accuracy", 0.0F);
                locationObj.put("clientReportTime", System.currentTimeMillis());
                locationObj.put("description", "");
                locationArray.put(locationObj);
                UIController.getInstance().getLocationView().notifyLocation(locationArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives a speed from two report times and the distance between them. The result is meters
     * per second when the distance is in meters and the times are in milliseconds, as
     * appendLocationMetaData passes them.
     */
    public final float getVelocityOnDeltaDistance(long lastFixTimeStamp, long currentTimeStamp, int distanceFromLastFix) {
        float velocity = 0;
        try {
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "---Entering getVelocityOnDeltaDistance()---lastFixTimeStamp " + lastFixTimeStamp + "currentTimeStamp "
                    + currentTimeStamp + "distancefromLastFix" + distanceFromLastFix);
            // Equal times or a zero distance give 0, which also avoids dividing by a zero gap.
            if (lastFixTimeStamp != currentTimeStamp && distanceFromLastFix != 0) {
                long timeDiff = currentTimeStamp - lastFixTimeStamp;
                Logger2.b("com.fenmezo.platform.LocationPlugin", "---getVelocityOnDeltaDistance() timdiff---" + timeDiff);
                // A negative gap, where the current time is older than the previous one, also
                // gives 0. When no previous time was found the caller passes 0, so the gap is the
                // whole epoch time and the speed comes out near zero.
                if (timeDiff > 0L) {
                    // The gap is converted to fractional seconds. For example, 150 m over 4,500 ms
                    // gives 150 / 4.5 = 33.33.
                    velocity = distanceFromLastFix / (timeDiff / 1000f);
                }
            }
            Logger2.b("com.fenmezo.platform.LocationPlugin", "---Exiting in getVelocityOnDeltaDistance()---" + velocity);
        } catch (Exception e) {
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "---Exception in getVelocityOnDeltaDistance()---" + e.getMessage());
        }
        return velocity;
    }

    /**
     * Location.getVerticalAccuracyMeters exists from API level 26, so older devices report 0.0
     * instead of calling it.
     */
    public final float getVerticalAccuracy(Location location) {
        return Build.VERSION.SDK_INT >= 26 ? location.getVerticalAccuracyMeters() : 0.0F;
    }

    /**
     * SLC distance check. The first fix after a reset only seeds the reference point. Later fixes
     * send the travelled-distance trigger once they are at least
     * LocationPublisher.travelDistanceVal meters from it.
     */
    public final void checkTravelDistance() {
        try {
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "Entering isDistanceValidToProceedSLCRequest before mLastCdePublishedLatitudeDegrees : "
                    + mLastUIPublishedLatitudeDegrees + "mLastCdePublishedLongitudeDegrees: " + mLastUIPublishedLongitudeDegrees);
            // Both halves being exactly 0.0 marks an unset reference, which is the state
            // requestInitialLocationUpdate leaves.
            if (mLastUIPublishedLatitudeDegrees == 0.0 && mLastUIPublishedLongitudeDegrees == 0.0) {
                // The first fix only becomes the reference point
                if (mIsGpsFixReceived) {
                    // GPS wins when both flags are set. With neither set, the reference stays at
                    // 0,0 and the next call seeds it again.
                    mLastUIPublishedLatitudeDegrees = mLastKnownGLatitudeDegrees;
                    mLastUIPublishedLongitudeDegrees = mLastKnownGLongitudeDegrees;
                } else if (mIsNetworkFixReceived) {
                    mLastUIPublishedLatitudeDegrees = mLastKnownNLatitudeDegrees;
                    mLastUIPublishedLongitudeDegrees = mLastKnownNLongitudeDegrees;
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "Entering isDistanceValidToProceedSLCRequest after ignored first SLC, mLastCdePublishedLatitudeDegrees : "
                        + mLastUIPublishedLatitudeDegrees + "mLastCdePublishedLongitudeDegrees: " + mLastUIPublishedLongitudeDegrees);
                return;
            }
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "Entering isDistanceValidToProceedSLCRequest after mLastCdePublishedLatitudeDegrees : "
                    + mLastUIPublishedLatitudeDegrees + "mLastCdePublishedLongitudeDegrees: " + mLastUIPublishedLongitudeDegrees);
            int diffLocation;
            if (mIsGpsFixReceived) {
                diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees,
                        mLastKnownGLatitudeDegrees, mLastKnownGLongitudeDegrees);
            } else if (mIsNetworkFixReceived) {
                diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees,
                        mLastKnownNLatitudeDegrees, mLastKnownNLongitudeDegrees);
            } else {
                Logger2.b("com.fenmezo.platform.LocationPlugin", "Location not found");
                // With no reading the distance is 0, which triggers only if the configured travel
                // distance is 0 or less.
                diffLocation = 0;
            }
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "Diff location :" + diffLocation + ", Travel distance from config :" + LocationPublisher.travelDistanceVal);
            // Inclusive comparison, unlike the strict displacement checks elsewhere: with a travel
            // distance of 100, a move of exactly 100 m sends the trigger. This method never moves
            // the reference. Each later reading past the distance therefore sends again until
            // getLocationInfo moves the reference or requestInitialLocationUpdate resets it.
            if (diffLocation >= LocationPublisher.travelDistanceVal) {
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "Travelled distance is greater than config, sending TRIGGER");
                LocationPublisher.InstanceHolder.getInstance()
                        .processTriggerToCde(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_TRAVELLED_DISTANCE);
            } else {
                Logger2.b("com.fenmezo.platform.LocationPlugin", "Travelled distance is less than config value");
            }
        } catch (Exception e) {
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "isDistanceValidToProceedSLCRequest Exception :" + e.getMessage());
        }
    }

    /**
     * Stops both listeners when they could have been registered and zeroes the cached accuracy.
     * Received flags and stored coordinates are kept, so a report built afterwards still sees the
     * last reading.
     */
    public void removeLocationUpdates() {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "removeLocationUpdates Start");
        if (mLocationGpsListener != null && mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationGpsListener);
            Logger2.b("com.fenmezo.platform.LocationPlugin", "removeLocationUpdates mLocationListener");
        }
        if (mLocationNetworkListener != null && mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationNetworkListener);
            Logger2.b("com.fenmezo.platform.LocationPlugin", "removeLocationUpdates mNetLocationListener");
        }
        mCachedAccuracy = 0;
        Logger2.b("com.fenmezo.platform.LocationPlugin", "removeLocationUpdates End");
    }

    /**
     * Starts a fresh session. Coordinates, coordinate texts, flags and cache are reset, then every
     * enabled provider is registered with no minimum time or distance. After a 300 ms wait it
     * checks the platform's last-known positions. Only when both are missing and the trigger is
     * GEOLOCATION does it also start the geolocation service. The lookup results are not stored;
     * new values arrive through the listeners.
     */
    public void requestInitialLocationUpdate() {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "Entering requestInitialLocationUpdate:" + locationTrigger);
        // Zeroing the reference makes the first reading after this call seed checkTravelDistance
        // instead of triggering it.
        mLastUIPublishedLatitudeDegrees = 0;
        mLastUIPublishedLongitudeDegrees = 0;
        mLastKnownGLatitudeDegrees = 0;
        mLastKnownGLongitudeDegrees = 0;
        mLastKnownNLatitudeDegrees = 0;
        mLastKnownNLongitudeDegrees = 0;
        mGLatitudeDegrees = null;
        mGLongitudeDegrees = null;
        mNLatitudeDegrees = null;
        mNLongitudeDegrees = null;
        mIsGpsFixReceived = false;
        mIsNetworkFixReceived = false;
        mCachedAccuracy = 0;
        Context context = ApiAgent.getOrCreateInstance().getContext2();
        // With no context the reset above still stands but nothing is registered, so no readings
        // will arrive.
        if (context != null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager != null) {
                boolean isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isGpsPrvdrEnabled) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location Provider is Enabled :- ");
                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                                mLocationGpsListener, ApiAgent.getOrCreateInstance().getLooper());
                    } catch (IllegalArgumentException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                    } catch (SecurityException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                    }
                } else {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location Provider not Enabled :- ");
                }
                if (isNwrkPrvdrEnabled) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location Provider is Enabled :- ");
                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                                mLocationNetworkListener, ApiAgent.getOrCreateInstance().getLooper());
                    } catch (IllegalArgumentException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                    } catch (SecurityException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                    }
                } else {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location Provider not Enabled :- ");
                }
                // Blocks the calling thread for 300 ms so the providers have a moment before the
                // last-known check.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // Network is looked up before GPS here, but the only thing checked is whether
                    // both lookups are null.
                    Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (networkLocation == null && gpsLocation == null) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "No LastKnown location found from GPS/Network providers. Invoke Fused Location");
                        // The listeners stay registered in this case too; the geolocation service
                        // runs alongside them.
                        if (locationTrigger == LocationTrigger.INSTANCE_GEOLOCATION) {
                            ((GeoLocationService) AppInterfaceFactory.getInstance()
                                    .getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE)).startLocationUpdates();
                            return;
                        }
                    } else {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Found");
                    }
                } catch (Exception ex) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Registers every enabled provider with minDistance as the platform's minimum distance in
     * meters between updates and no minimum time. Unlike requestInitialLocationUpdate it resets
     * nothing, so the reference point and cache from earlier readings carry over.
     */
    public void requestSLCBasedLocation(float minDistance) {
        try {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "Entering requestSLCBasedLocation:" + locationTrigger);
            Context context = ApiAgent.getOrCreateInstance().getContext2();
            if (context != null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (mLocationManager != null) {
                    boolean isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (isGpsPrvdrEnabled) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location Provider is Enabled :- ");
                        try {
                            // With minTime 0, an update is delivered once the device has moved at
                            // least minDistance; for example, 100 gives steps of about 100 m.
                            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, minDistance,
                                    mLocationGpsListener, ApiAgent.getOrCreateInstance().getLooper());
                        } catch (IllegalArgumentException ex) {
                            Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                        } catch (SecurityException ex) {
                            Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                        }
                    } else {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location Provider not Enabled :- ");
                    }
                    if (isNwrkPrvdrEnabled) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "--------- Network Location Provider is Enabled :- ");
                        try {
                            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, minDistance,
                                    mLocationNetworkListener, ApiAgent.getOrCreateInstance().getLooper());
                        } catch (IllegalArgumentException ex) {
                            Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                        } catch (SecurityException ex) {
                            Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception" + ex.getMessage());
                        }
                    } else {
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "--------- Network Location Provider not Enabled :- ");
                    }
                }
            }
            Logger2.b("com.fenmezo.platform.LocationPlugin", "Exiting requestSLCBasedLocation:" + locationTrigger);
        } catch (Exception ex) {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "---Exception in requestSLCBasedLocation()---" + ex.getMessage());
        }
    }

    /**
     * Registers every enabled provider with no minimum time or distance. It returns true when at
     * least one provider is enabled, even if that registration threw. It returns false when the
     * context, the manager or every provider is missing.
     */
    public boolean startLocationUpdates(long updateInterval) {
        if (ApiAgent.getOrCreateInstance().getContext2() != null) {
            mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager != null) {
                boolean isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isGpsPrvdrEnabled) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location Provider is Enabled :- ");
                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                                mLocationGpsListener, ApiAgent.getOrCreateInstance().getLooper());
                    } catch (IllegalArgumentException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "IllegalArgumentException = " + ex.toString());
                    } catch (NullPointerException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "NullPointerException = " + ex.toString());
                    } catch (SecurityException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "NullPointerException = " + ex.toString());
                    }
                } else {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location Provider not Enabled :- ");
                }
                if (isNwrkPrvdrEnabled) {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location Provider has Enabled :- ");
                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                                mLocationNetworkListener, ApiAgent.getOrCreateInstance().getLooper());
                    } catch (IllegalArgumentException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "IllegalArgumentException = " + ex.toString());
                    } catch (NullPointerException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "NullPointerException = " + ex.toString());
                    } catch (SecurityException ex) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "NullPointerException = " + ex.toString());
                    }
                } else {
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location Provider not Enabled :- ");
                }
                if (isGpsPrvdrEnabled || isNwrkPrvdrEnabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The location alarm ApiAgent keeps for this plugin went off (interval is the time to the
     * next one, 0 on the first run): the providers are listened to again, so the next publish
     * has a fresh fix.
     */
    public void onLocationAlarmElapsed(long interval) {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "onLocationAlarmElapsed :" + interval + " " + locationTrigger);
        // The boolean result is ignored here.
        startLocationUpdates(interval);
    }

    /**
     * Full stop for this instance: removes both listeners, zeroes the cache and also stops the
     * geolocation service, which removeLocationUpdates does not do. Any exception is printed and
     * dropped.
     */
    public void unregisterLocationListeners() {
        try {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "--- unRegisterLocationListner called ---");
            if (mLocationGpsListener != null && mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationGpsListener);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--- mLocationListener removeUpdates Done ---");
            }
            if (mLocationNetworkListener != null && mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationNetworkListener);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--- mNetLocationListener removeUpdates called ---");
            }
            mCachedAccuracy = 0;
            GeoLocationService mGeoLocationService = (GeoLocationService) AppInterfaceFactory.getInstance()
                    .getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
            // The factory may return no service, so the service is stopped only when one is
            // returned.
            if (mGeoLocationService != null) {
                mGeoLocationService.stopLocationUpdates();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the distance in whole meters between two decimal-degree points using
     * Location.distanceTo, or 0 if anything throws. For example, 0,0 to 0,0.001 is about 111 m.
     */
    public final int findLocationDiff(double oldLatitude, double oldLongitude, double newLatitude, double newLongitude) {
        Logger2.b("com.fenmezo.platform.LocationPlugin",
                "findLocationDiff:- oldLat = " + oldLatitude + " oldLong = " + oldLongitude + " newLat = " + newLatitude
                + " newLong = " + newLongitude);
        int distance = 0;
        try {
            // The provider names are only labels; distanceTo uses just the coordinates set here.
            Location oldLocation = new Location("point 1");
            oldLocation.setLatitude(oldLatitude);
            oldLocation.setLongitude(oldLongitude);
            Location newLocation = new Location("point 2");
            newLocation.setLatitude(newLatitude);
            newLocation.setLongitude(newLongitude);
            float distanceTo = oldLocation.distanceTo(newLocation);
            Logger2.b("com.fenmezo.platform.LocationPlugin", "distanceFloat = " + distanceTo);
            // Math.round on a float rounds half up to an int, so 49.5 becomes 50 and 49.4 becomes
            // 49.
            distance = Math.round(distanceTo);
            Logger2.b("com.fenmezo.platform.LocationPlugin", "distanceInt = " + distance);
        } catch (Exception e) {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "findLocationDiff = " + e.getMessage());
        }
        return distance;
    }

    /**
     * Turns decimal degrees into degrees:minutes:seconds text with two-digit minutes and seconds,
     * at most two decimals, a dot as separator and a hemisphere letter instead of a sign. It then
     * stores the pair in the GPS or network text fields. For example, converted strings
     * -33:52:7.68123 and -151:12:33.48 become 33:52:07.68S and 151:12:33.48W.
     */
    public final void updateCoordinateStrings(double latitude, double longitude, boolean isGps) {
        StringBuffer latitudeBuffer = new StringBuffer();
        StringBuffer longitudeBuffer = new StringBuffer();
        String strLat;
        String strLong;
        // 2 is the degrees:minutes:seconds format
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // In an Arabic default locale any Arabic-Indic digits are replaced before the index
            // searches below, so those searches see ASCII digits.
            strLat = convertToWesternDigits(Location.convert(latitude, 2));
            strLong = convertToWesternDigits(Location.convert(longitude, 2));
        } else {
            strLat = Location.convert(latitude, 2);
            strLong = Location.convert(longitude, 2);
        }
        // Read from the same default locale, so the fraction is found whether it uses a dot, a
        // comma or another separator.
        char decimalSeparator = new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
        Logger2.b("com.fenmezo.platform.LocationPlugin",
                "Co-Ordinates :-  strLat = " + latitude + ";" + strLat + " strLong = " + longitude + ";" + strLong
                + " Seperator = " + decimalSeparator);
        latitudeBuffer.append(strLat);
        longitudeBuffer.append(strLong);
        // Drop the leading minus sign, the hemisphere letter is appended below
        int minusIndex = latitudeBuffer.indexOf("-");
        // Only a minus at index 0 is removed; the sign comes back as S or W from the numeric value
        // at the end.
        if (minusIndex != -1 && minusIndex == 0) {
            latitudeBuffer.deleteCharAt(minusIndex);
        }
        int minusIndex1 = longitudeBuffer.indexOf("-");
        if (minusIndex1 != -1 && minusIndex1 == 0) {
            longitudeBuffer.deleteCharAt(minusIndex1);
        }
        // Keep at most two digits after the decimal separator
        int separatorIndex = latitudeBuffer.indexOf("" + decimalSeparator);
        // In 33:52:7.68123 the separator sits at index 7 of 13 chars, so everything from index 10
        // is cut, leaving 33:52:7.68. A one-decimal value such as 33:52:7.6 is left alone.
        if (separatorIndex != -1 && latitudeBuffer.length() - separatorIndex >= 3) {
            latitudeBuffer.delete(separatorIndex + 3, latitudeBuffer.length());
        }
        int separatorIndex1 = longitudeBuffer.indexOf("" + decimalSeparator);
        if (separatorIndex1 != -1 && longitudeBuffer.length() - separatorIndex1 >= 3) {
            longitudeBuffer.delete(separatorIndex1 + 3, longitudeBuffer.length());
        }
        // Pad single digit seconds with a leading zero
        int lastColonIndex = latitudeBuffer.lastIndexOf(":");
        if (lastColonIndex != -1) {
            int secondsSeparatorIndex = latitudeBuffer.indexOf("" + decimalSeparator, lastColonIndex);
            // A gap of 2 or less between the last colon and the separator means a single seconds
            // digit. In 33:52:7.68 the gap is 2, so a 0 is inserted after the colon, giving
            // 33:52:07.68.
            if (secondsSeparatorIndex != -1 && secondsSeparatorIndex - lastColonIndex <= 2) {
                lastColonIndex++;
                latitudeBuffer.insert(lastColonIndex, "0");
            }
        }
        int lastColonIndex1 = longitudeBuffer.lastIndexOf(":");
        if (lastColonIndex1 != -1) {
            int secondsSeparatorIndex = longitudeBuffer.indexOf("" + decimalSeparator, lastColonIndex1);
            if (secondsSeparatorIndex != -1 && secondsSeparatorIndex - lastColonIndex1 <= 2) {
                lastColonIndex1++;
                longitudeBuffer.insert(lastColonIndex1, "0");
            }
        }
        // Pad single digit minutes with a leading zero
        int firstColonIndex = latitudeBuffer.indexOf(":");
        int lastColonIndex2 = latitudeBuffer.lastIndexOf(":");
        // Seconds are padded first, so the colon positions are final for this minutes check. In
        // 33:5:07.68 the colons are 2 apart, and the result is 33:05:07.68.
        if (lastColonIndex2 != -1 && firstColonIndex != -1 && lastColonIndex2 - firstColonIndex <= 2) {
            firstColonIndex++;
            latitudeBuffer.insert(firstColonIndex, "0");
        }
        int firstColonIndex1 = longitudeBuffer.indexOf(":");
        int lastColonIndex3 = longitudeBuffer.lastIndexOf(":");
        if (lastColonIndex3 != -1 && firstColonIndex1 != -1 && lastColonIndex3 - firstColonIndex1 <= 2) {
            firstColonIndex1++;
            longitudeBuffer.insert(firstColonIndex1, "0");
        }
        // A comma or other separator becomes a dot, so 33:52:07,68 is reported as 33:52:07.68.
        if (decimalSeparator != '.') {
            int index = latitudeBuffer.indexOf("" + decimalSeparator);
            if (index != -1) {
                latitudeBuffer.replace(index, index + 1, ".");
            }
            int index1 = longitudeBuffer.indexOf("" + decimalSeparator);
            if (index1 != -1) {
                longitudeBuffer.replace(index1, index1 + 1, ".");
            }
        }
        // Zero counts as north, and a zero longitude below counts as east.
        if (latitude < 0.0) {
            latitudeBuffer.append("S");
        } else {
            latitudeBuffer.append("N");
        }
        if (longitude < 0.0) {
            longitudeBuffer.append("W");
        } else {
            longitudeBuffer.append("E");
        }
        // Only the chosen provider's pair is replaced; the other pair keeps its last text.
        if (isGps) {
            mGLatitudeDegrees = latitudeBuffer.toString();
            mGLongitudeDegrees = longitudeBuffer.toString();
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "--------- Gps CO-Ordinates :-  strLat = " + mGLatitudeDegrees + " strLong = " + mGLongitudeDegrees);
        } else {
            mNLatitudeDegrees = latitudeBuffer.toString();
            mNLongitudeDegrees = longitudeBuffer.toString();
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "--------- Network CO-Ordinates:-  strLat = " + mNLatitudeDegrees + " strLong = " + mNLongitudeDegrees);
        }
    }

    /**
     * Builds the emergency payload with raw decimal coordinates rather than degree text, so 12.5
     * appears as 12.5. It also holds the cached accuracy in whole meters and the reading's time in
     * milliseconds. Without any stored reading, all three strings are NA and timeStamp is 0. Flags
     * and listeners are left untouched.
     */
    public JSONObject getEmrgLocationInfo() {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "----Entering getEmrgLocationInfo----");
        JSONObject emrgLocationObj = new JSONObject();
        try {
            String lLatitude = "NA";
            String lLongitude;
            String lAccuracy;
            long lFixTime;
            if (mIsGpsFixReceived) {
                lLatitude = "" + mLastKnownGLatitudeDegrees;
                lLongitude = "" + mLastKnownGLongitudeDegrees;
                // The accuracy is whatever the cache holds, which can come from an earlier reading
                // than these coordinates.
                lAccuracy = "" + mCachedAccuracy;
                lFixTime = mGlFixTimeMills;
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location is Found :- ");
            } else if (mIsNetworkFixReceived) {
                lLatitude = "" + mLastKnownNLatitudeDegrees;
                lLongitude = "" + mLastKnownNLongitudeDegrees;
                lAccuracy = "" + mCachedAccuracy;
                lFixTime = mNlFixTimeMills;
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location is Found :- ");
            } else {
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "Location permission is mandatory, so not using preferences.");
                lFixTime = 0L;
                lLongitude = "NA";
                lAccuracy = "NA";
            }
            emrgLocationObj.put("strLat", lLatitude);
            emrgLocationObj.put("strLong", lLongitude);
            emrgLocationObj.put("accuracy", lAccuracy);
            emrgLocationObj.put("timeStamp", lFixTime);
            Logger2.b("com.fenmezo.platform.LocationPlugin", "---getEmrgLocationInfo()---" + emrgLocationObj);
        } catch (Exception e) {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "Error in getEmrgLocationInfo()" + e.getMessage());
        }
        return emrgLocationObj;
    }

    /**
     * Builds the semicolon-separated location line. It holds the reference point's decimal
     * latitude and longitude, the formatted time, the degree-text latitude and longitude, cell id,
     * MCC, MNC and LAC, followed by the metadata from appendLocationMetaData. GPS readings take
     * precedence over network ones; without either it polls the providers and then the geolocation
     * service. It returns an empty string if nothing could be built.
     */
    public String getLocationInfo() {
        Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Entering getLocationInfo :- " + locationTrigger);
        StringBuffer locationInfo = new StringBuffer();
        try {
            // Identifiers are normalized as in buildUserCheckInfo; a cell id of 0000000 or 0 also
            // becomes NA.
            String lMcc = ApiAgent.getOrCreateInstance().getCurrentMcc();
            String lMnc = ApiAgent.getOrCreateInstance().getCurrentMnc();
            String lLac = ApiAgent.getOrCreateInstance().getLac();
            String lCellId = ApiAgent.getOrCreateInstance().getCellId();
            if (lMcc.equals("000") || lMcc.equals(""))
                lMcc = "NA";
            if (lMnc.equals("000") || lMnc.equals(""))
                lMnc = "NA";
            if (lLac.equals("000") || lLac.equals("0000") || lLac.equals("") || lLac.equals("0"))
                lLac = "NA";
            if (lCellId.equals("000") || lCellId.equals("0000000") || lCellId.equals("") || lCellId.equals("0"))
                lCellId = "NA";

            // Every call starts from zeroed metadata, so a branch or trigger that does not refill
            // it reports zeros instead of values from the previous call.
            mAltitude1 = "0.0";
            mVerticalAccuracy1 = "0.0";
            mSpeed1 = "0.0";
            mBearing1 = "0.0";
            mAccuracy = "0";
            mDistance = "0";
            mVerticalAccuracy1 = "0.0";
            mDistance = "0.0";
            mBearing1 = "0.0";
            mSpeed1 = "0.0";
            mVelocity = "0.0";
            lastFixTimeText = "0";
            mLastFixTimestamp = 0;

            if (mIsGpsFixReceived) {
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                boolean isGpsPrvdrEnabled = false;
                if (mLocationManager != null) {
                    isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isGpsPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " GPS Before mLastCdePublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastCdePublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " GPS mLastKnownGLatitudeDegrees =" + mLastKnownGLatitudeDegrees + " mLastKnownGLongitudeDegrees = "
                        + mLastKnownGLongitudeDegrees);
                // The reference moves only when the new reading is farther away than the remote
                // GPS threshold. With a threshold of 20 and a move of 15 m, the line still carries
                // the old coordinates.
                int diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees,
                        mLastKnownGLatitudeDegrees, mLastKnownGLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "Location provider difffLocation = " + diffLocation);
                if (diffLocation > GlobalSettingsAgent.getInstance().getRemoteGpsLocDisplacement()) {
                    mLastUIPublishedLatitudeDegrees = mLastKnownGLatitudeDegrees;
                    mLastUIPublishedLongitudeDegrees = mLastKnownGLongitudeDegrees;
                }
                // Decimal text comes from String.valueOf, such as -33.8688, unlike the degree text
                // built next.
                String lLatitudeDd = String.valueOf(mLastUIPublishedLatitudeDegrees);
                String lLongitudeDd = String.valueOf(mLastUIPublishedLongitudeDegrees);
                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, true);
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " GPS After mLastCdePublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastCdePublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                String lLatitudeDegrees = isGpsPrvdrEnabled && mGLatitudeDegrees != null ? mGLatitudeDegrees : "NA";
                String lLongitudeDegrees = isGpsPrvdrEnabled && mGLongitudeDegrees != null ? mGLongitudeDegrees : "NA";
                // Only these five triggers report altitude, vertical accuracy, speed, bearing,
                // reading time and accuracy; other triggers keep the zeros set above.
                if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING
                        || locationTrigger == LocationTrigger.INSTANCE_SLC
                        || locationTrigger == LocationTrigger.INSTANCE_ODL
                        || locationTrigger == LocationTrigger.INSTANCE_APIAGENT
                        || locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                    mAltitude1 = "" + mAltitude;
                    mVerticalAccuracy1 = "" + mVerticalAccuracy;
                    mSpeed1 = "" + mSpeed;
                    mBearing1 = "" + mBearing;
                    mLastFixTimestamp = mGlFixTimeMills;
                    // Accuracy on this path is the cached whole meters, such as 15, not the
                    // reading's float.
                    mAccuracy = "" + mCachedAccuracy;
                }
                locationInfo.append(lLatitudeDd + ";" + lLongitudeDd + ";"
                        + ApiAgent.getOrCreateInstance().formatTimeStamp(mGlFixTimeMills) + ";" + lLatitudeDegrees + ";"
                        + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc + ";" + lLac);
                appendLocationMetaData(locationInfo);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Gps Location is Found :- " + locationInfo.toString());
                // EMERGENCY and SLC keep listening for further readings; every other trigger stops
                // both listeners once the line is built.
                if (locationTrigger != LocationTrigger.INSTANCE_EMERGENCY && locationTrigger != LocationTrigger.INSTANCE_SLC) {
                    removeLocationUpdates();
                }
            } else if (mIsNetworkFixReceived) {
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                boolean isNwrkPrvdrEnabled = false;
                if (mLocationManager != null) {
                    isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Location Providers State :- " + isNwrkPrvdrEnabled);
                }
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " Network Before mLastCdePublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastCdePublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " Network mLastKnownNLatitudeDegrees =" + mLastKnownNLatitudeDegrees
                        + " mLastKnownNLongitudeDegrees = " + mLastKnownNLongitudeDegrees);
                int diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees,
                        mLastKnownNLatitudeDegrees, mLastKnownNLongitudeDegrees);
                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network Provider difffLocation = " + diffLocation);
                if (diffLocation > GlobalSettingsAgent.getInstance().getRemoteNetworkLocDisplacement()) {
                    mLastUIPublishedLatitudeDegrees = mLastKnownNLatitudeDegrees;
                    mLastUIPublishedLongitudeDegrees = mLastKnownNLongitudeDegrees;
                }
                String lLatitudeDd = String.valueOf(mLastUIPublishedLatitudeDegrees);
                String lLongitudeDd = String.valueOf(mLastUIPublishedLongitudeDegrees);
                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, false);
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        " Network After mLastCdePublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                        + " mLastCdePublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                String lLatitudeDegrees = isNwrkPrvdrEnabled && mNLatitudeDegrees != null ? mNLatitudeDegrees : "NA";
                String lLongitudeDegrees = isNwrkPrvdrEnabled && mNLongitudeDegrees != null ? mNLongitudeDegrees : "NA";
                if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING
                        || locationTrigger == LocationTrigger.INSTANCE_SLC
                        || locationTrigger == LocationTrigger.INSTANCE_ODL
                        || locationTrigger == LocationTrigger.INSTANCE_APIAGENT
                        || locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                    mAltitude1 = "" + mNAltitude;
                    mVerticalAccuracy1 = "" + mNVerticalAccuracy;
                    mSpeed1 = "" + mNSpeed;
                    mBearing1 = "" + mNBearing;
                    mLastFixTimestamp = mNlFixTimeMills;
                    // For these five triggers the network listener never writes the cache, so this
                    // value comes from a GPS reading or is 0.
                    mAccuracy = "" + mCachedAccuracy;
                }
                locationInfo.append(lLatitudeDd + ";" + lLongitudeDd + ";"
                        + ApiAgent.getOrCreateInstance().formatTimeStamp(mNlFixTimeMills) + ";" + lLatitudeDegrees + ";"
                        + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc + ";" + lLac);
                appendLocationMetaData(locationInfo);
                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Network Location is Found :- " + locationInfo.toString());
                if (locationTrigger != LocationTrigger.INSTANCE_EMERGENCY && locationTrigger != LocationTrigger.INSTANCE_SLC) {
                    removeLocationUpdates();
                }
            } else {
                Logger2.b("com.fenmezo.platform.LocationPlugin",
                        "No callback from both the providers GSP or Network fetching last known location");
                if (mLocationManager == null) {
                    mLocationManager = (LocationManager) ApiAgent.getOrCreateInstance().getContext2()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
                if (mLocationManager != null) {
                    boolean isGpsPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNwrkPrvdrEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- isGProviderEnabled:- " + isGpsPrvdrEnabled);
                    Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- isNwrkProviderEnabled:- " + isNwrkPrvdrEnabled);
                    String lLatitudeDd = "NA";
                    String lLongitudeDd = "NA";
                    String lLatitudeDegrees = "NA";
                    String lLongitudeDegrees = "NA";
                    boolean lIsLocationPrvdrFound = false;
                    int i = 0;
                    // Runs up to three polling rounds. Each GPS attempt clears and rewrites the
                    // line, writing NA coordinates and the current time when nothing is found, so
                    // the last attempt made decides the result.
                    while (!lIsLocationPrvdrFound && i != 3) {
                        if (isGpsPrvdrEnabled) {
                            if (locationInfo.toString().length() > 0) {
                                locationInfo.delete(0, locationInfo.length());
                            }
                            try {
                                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                                        mLocationGpsListener, ApiAgent.getOrCreateInstance().getLooper());
                            } catch (IllegalArgumentException ex) {
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                            } catch (SecurityException ex) {
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Location gpsLocation;
                            try {
                                gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            } catch (Exception ex) {
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                gpsLocation = null;
                            }
                            long fixTime;
                            if (gpsLocation != null) {
                                double latitude = gpsLocation.getLatitude();
                                double longitude = gpsLocation.getLongitude();
                                mLastKnownGLatitudeDegrees = latitude;
                                mLastKnownGLongitudeDegrees = longitude;
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "getLocationInfo GPS latitude =" + latitude + " longtitude = " + longitude);
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        " GPS Before mLastCdePublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                                        + " mLastCdePublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        " GPS mLastKnownGLatitudeDegrees =" + mLastKnownGLatitudeDegrees
                                        + " mLastKnownGLongitudeDegrees = " + mLastKnownGLongitudeDegrees);
                                // Polled readings go through the same displacement check, so the
                                // line can still carry the previous reference point.
                                int diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees,
                                        mLastUIPublishedLongitudeDegrees, mLastKnownGLatitudeDegrees,
                                        mLastKnownGLongitudeDegrees);
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "Location provider difffLocation = " + diffLocation);
                                if (diffLocation > GlobalSettingsAgent.getInstance().getRemoteGpsLocDisplacement()) {
                                    mLastUIPublishedLatitudeDegrees = mLastKnownGLatitudeDegrees;
                                    mLastUIPublishedLongitudeDegrees = mLastKnownGLongitudeDegrees;
                                }
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "GPS Provider getAccuracy : " + gpsLocation.getAccuracy());
                                fixTime = gpsLocation.getTime();
                                lLatitudeDd = String.valueOf(mLastUIPublishedLatitudeDegrees);
                                lLongitudeDd = String.valueOf(mLastUIPublishedLongitudeDegrees);
                                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, true);
                                if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING
                                        || locationTrigger == LocationTrigger.INSTANCE_SLC
                                        || locationTrigger == LocationTrigger.INSTANCE_ODL
                                        || locationTrigger == LocationTrigger.INSTANCE_APIAGENT
                                        || locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                                    mBearing = gpsLocation.getBearing();
                                    mSpeed = gpsLocation.getSpeed();
                                    mAltitude = gpsLocation.getAltitude();
                                    mVerticalAccuracy = getVerticalAccuracy(gpsLocation);
                                    // Here accuracy is the polled reading's float text, such as
                                    // 12.5, rather than the cache.
                                    mAccuracy = "" + gpsLocation.getAccuracy();
                                    mAltitude1 = "" + mAltitude;
                                    mVerticalAccuracy1 = "" + mVerticalAccuracy;
                                    mSpeed1 = "" + mSpeed;
                                    mBearing1 = "" + mBearing;
                                    mLastFixTimestamp = gpsLocation.getTime();
                                }
                                if (mGLatitudeDegrees != null) {
                                    lLatitudeDegrees = mGLatitudeDegrees;
                                }
                                if (mGLongitudeDegrees != null) {
                                    lLongitudeDegrees = mGLongitudeDegrees;
                                }
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "--------- GPS_PROVIDER hasAccuracy :- " + gpsLocation.hasAccuracy());
                                if (gpsLocation.hasAccuracy()) {
                                    gpsLocation.getAccuracy();
                                }
                                lIsLocationPrvdrFound = true;
                            } else {
                                // With nothing found, the current time is used, so this attempt's
                                // line carries a real time next to its NA coordinates.
                                fixTime = System.currentTimeMillis();
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- GPS_PROVIDER Null :- ");
                            }
                            // Set for every trigger here, even ones without metadata, so velocity
                            // uses either the reading's time or the current time.
                            mLastFixTimestamp = fixTime;
                            locationInfo.append(lLatitudeDd + ";" + lLongitudeDd + ";"
                                    + ApiAgent.getOrCreateInstance().formatTimeStamp(fixTime) + ";" + lLatitudeDegrees + ";"
                                    + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc + ";" + lLac);
                            appendLocationMetaData(locationInfo);
                        }
                        // Network is polled only when GPS found nothing in this round, and its
                        // line replaces the GPS NA line.
                        if (isNwrkPrvdrEnabled && !lIsLocationPrvdrFound) {
                            if (locationInfo.toString().length() > 0) {
                                locationInfo.delete(0, locationInfo.length());
                            }
                            try {
                                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                                        mLocationNetworkListener, ApiAgent.getOrCreateInstance().getLooper());
                            } catch (Exception ex) {
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Location networkLocation;
                            try {
                                networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            } catch (Exception ex) {
                                Logger2.b("com.fenmezo.platform.LocationPlugin", "Exception : " + ex.getMessage());
                                networkLocation = null;
                            }
                            long fixTime;
                            String lNetworkLatitude;
                            String lNetworkLongitude;
                            if (networkLocation != null) {
                                double latitude = networkLocation.getLatitude();
                                double longitude = networkLocation.getLongitude();
                                mLastKnownNLatitudeDegrees = latitude;
                                mLastKnownNLongitudeDegrees = longitude;
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "getLocationInfo NETWORK latitude =" + latitude + " longtitude = " + longitude);
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        " Network Before mLastCdePublishedLatitudeDegrees =" + mLastUIPublishedLatitudeDegrees
                                        + " mLastCdePublishedLongitudeDegrees = " + mLastUIPublishedLongitudeDegrees);
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        " Network mLastKnownNLatitudeDegrees =" + mLastKnownNLatitudeDegrees
                                        + " mLastKnownNLongitudeDegrees = " + mLastKnownNLongitudeDegrees);
                                int diffLocation = findLocationDiff(mLastUIPublishedLatitudeDegrees,
                                        mLastUIPublishedLongitudeDegrees, mLastKnownNLatitudeDegrees,
                                        mLastKnownNLongitudeDegrees);
                                Logger2.b("com.fenmezo.platform.LocationPlugin", " Network Provider difffLocation = " + diffLocation);
                                if (diffLocation > GlobalSettingsAgent.getInstance().getRemoteNetworkLocDisplacement()) {
                                    mLastUIPublishedLatitudeDegrees = mLastKnownNLatitudeDegrees;
                                    mLastUIPublishedLongitudeDegrees = mLastKnownNLongitudeDegrees;
                                }
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "Network Provider getAccuracy : " + networkLocation.getAccuracy());
                                fixTime = networkLocation.getTime();
                                lLatitudeDd = String.valueOf(mLastUIPublishedLatitudeDegrees);
                                lLongitudeDd = String.valueOf(mLastUIPublishedLongitudeDegrees);
                                updateCoordinateStrings(mLastUIPublishedLatitudeDegrees, mLastUIPublishedLongitudeDegrees, false);
                                if (locationTrigger == LocationTrigger.INSTANCE_LOCATION_REPORTING
                                        || locationTrigger == LocationTrigger.INSTANCE_SLC
                                        || locationTrigger == LocationTrigger.INSTANCE_ODL
                                        || locationTrigger == LocationTrigger.INSTANCE_APIAGENT
                                        || locationTrigger == LocationTrigger.INSTANCE_INITIAL_PERIODIC) {
                                    mNBearing = networkLocation.getBearing();
                                    mNSpeed = networkLocation.getSpeed();
                                    mNAltitude = networkLocation.getAltitude();
                                    mAccuracy = "" + networkLocation.getAccuracy();
                                    mNVerticalAccuracy = getVerticalAccuracy(networkLocation);
                                    mAltitude1 = "" + mNAltitude;
                                    mVerticalAccuracy1 = "" + mNVerticalAccuracy;
                                    mSpeed1 = "" + mNSpeed;
                                    mBearing1 = "" + mNBearing;
                                    mLastFixTimestamp = networkLocation.getTime();
                                }
                                // Falls back to the texts held so far, which are NA unless an
                                // earlier step filled them.
                                lNetworkLatitude = mNLatitudeDegrees != null ? mNLatitudeDegrees : lLatitudeDegrees;
                                lNetworkLongitude = mNLongitudeDegrees != null ? mNLongitudeDegrees : lLongitudeDegrees;
                                Logger2.b("com.fenmezo.platform.LocationPlugin",
                                        "--------- NETWORK_PROVIDER hasAccuracy :- " + networkLocation.hasAccuracy());
                                if (networkLocation.hasAccuracy()) {
                                    networkLocation.getAccuracy();
                                }
                                lIsLocationPrvdrFound = true;
                            } else {
                                fixTime = System.currentTimeMillis();
                                lNetworkLatitude = lLatitudeDegrees;
                                lNetworkLongitude = lLongitudeDegrees;
                            }
                            mLastFixTimestamp = fixTime;
                            locationInfo.append(lLatitudeDd + ";" + lLongitudeDd + ";"
                                    + ApiAgent.getOrCreateInstance().formatTimeStamp(fixTime) + ";" + lNetworkLatitude + ";"
                                    + lNetworkLongitude + ";" + lCellId + ";" + lMcc + ";" + lMnc + ";" + lLac);
                            appendLocationMetaData(locationInfo);
                            // Kept so that a later round or the final fallback starts from these
                            // texts.
                            lLatitudeDegrees = lNetworkLatitude;
                            lLongitudeDegrees = lNetworkLongitude;
                        } else if (!lIsLocationPrvdrFound) {
                            Logger2.b("com.fenmezo.platform.LocationPlugin",
                                    "--------- Network Provider Not Enabled Or Gps Location Found :- ");
                            if (locationInfo.toString().length() > 0) {
                                locationInfo.delete(0, locationInfo.length());
                            }
                            mLastFixTimestamp = System.currentTimeMillis();
                            String lFixTime = ApiAgent.getOrCreateInstance().formatTimeStamp(mLastFixTimestamp);
                            locationInfo.append(lLatitudeDd + ";" + lLongitudeDd + ";" + lFixTime + ";" + lLatitudeDegrees
                                    + ";" + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc + ";" + lLac);
                            appendLocationMetaData(locationInfo);
                        }
                        i++;
                    }
                    if (locationTrigger != LocationTrigger.INSTANCE_EMERGENCY && locationTrigger != LocationTrigger.INSTANCE_SLC) {
                        removeLocationUpdates();
                    }
                    // When polling found nothing, the geolocation service supplies coordinates
                    // both as degree text and as decimal text under locLatdd and locLongdd. A
                    // missing key throws before the buffer is cleared. The caller then gets the
                    // last polled NA line, and the flags stay set.
                    if (!lIsLocationPrvdrFound) {
                        long currentTime = System.currentTimeMillis();
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "No Location callback. Query using Fused Location API");
                        GeoLocationService mGeoLocationService = (GeoLocationService) AppInterfaceFactory.getInstance()
                                .getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
                        if (mGeoLocationService != null) {
                            JSONArray locCellLocJsonArray = mGeoLocationService.getLocationJson();
                            if (locCellLocJsonArray != null) {
                                JSONObject locCellLocJsonObj = locCellLocJsonArray.getJSONObject(0);
                                if (locCellLocJsonObj != null) {
                                    lLongitudeDegrees = locCellLocJsonObj.getString("locLong");
                                    lLatitudeDegrees = locCellLocJsonObj.getString("locLat");
                                    lLatitudeDd = locCellLocJsonObj.getString("locLatdd");
                                    lLongitudeDd = locCellLocJsonObj.getString("locLongdd");
                                }
                            }
                        }
                        if (locationInfo.toString().length() > 0) {
                            locationInfo.delete(0, locationInfo.length());
                        }
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "Location permission is mandatory, so not storing in shared preferences.");
                        // The fallback line uses the time captured before the service call.
                        mLastFixTimestamp = currentTime;
                        locationInfo.append(lLatitudeDd + ";" + lLongitudeDd + ";"
                                + ApiAgent.getOrCreateInstance().formatTimeStamp(currentTime) + ";" + lLatitudeDegrees + ";"
                                + lLongitudeDegrees + ";" + lCellId + ";" + lMcc + ";" + lMnc + ";" + lLac);
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "Coordinates are not read from preferences");
                        appendLocationMetaData(locationInfo);
                        Logger2.b("com.fenmezo.platform.LocationPlugin",
                                "--------- Fused Location Info :- " + locationInfo.toString());
                    }
                    Logger2.b("com.fenmezo.platform.LocationPlugin",
                            "--------- Received recent Location Co-Ordinates :- " + locationInfo.toString());
                }
            }
            Logger2.b("com.fenmezo.platform.LocationPlugin", "--------- Sending Location info :- " + locationInfo.toString());
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "Location permission is mandatory, so not storing in shared preferences.");
            mIsGpsFixReceived = false;
            mIsNetworkFixReceived = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string comes back when the manager could not be obtained on the polling path,
        // or when an exception struck before any append.
        return locationInfo.toString();
    }

    /**
     * Appends the 18 metadata fields to an already built location line. The data comes from the
     * previously reported point, as the engine gives it to LocationPublisher. The "argumenData"[0].value
     * array is read as [latitude, longitude, fixTimeMillis] strings, where "NA" means absent and
     * becomes 0.
     */
    public final void appendLocationMetaData(StringBuffer locationInfo) {
        try {
            // Metadata is fetched from the publisher on every call. A missing argumenData key
            // makes getJSONArray throw; the catch then runs and no metadata fields are appended,
            // leaving only the first nine fields.
            JSONObject metaDataObj = LocationPublisher.InstanceHolder.getInstance().getLocationMetaData();
            double lastLongitude = 0.0;
            JSONArray argumentArray;
            JSONArray valueArray;
            double lastLatitude;
            long lastFixTime;
            if (metaDataObj != null && (argumentArray = metaDataObj.getJSONArray("argumenData")) != null
                    && (valueArray = argumentArray.getJSONObject(0).getJSONArray("value")) != null
                    && valueArray.length() > 0) {
                // Entries 0, 1 and 2 are read by index. An array with fewer than three entries
                // throws on the first missing one, and nothing is appended.
                if (!valueArray.getString(0).equals("NA")) {
                    try {
                        lastLatitude = Double.parseDouble(valueArray.getString(0));
                    } catch (NumberFormatException e) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "---getLocationMetaData()" + e.getMessage());
                        lastLatitude = 0.0;
                    }
                } else {
                    lastLatitude = 0.0;
                }
                // A longitude that fails to parse keeps the 0.0 it started with.
                if (!valueArray.getString(1).equals("NA")) {
                    try {
                        lastLongitude = Double.parseDouble(valueArray.getString(1));
                    } catch (NumberFormatException e) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "---getLocationMetaData()" + e.getMessage());
                    }
                }
                if (!valueArray.getString(2).equals("NA")) {
                    try {
                        lastFixTime = Long.parseLong(valueArray.getString(2));
                    } catch (NumberFormatException e) {
                        Logger2.b("com.fenmezo.platform.LocationPlugin", "---getLocationMetaData()" + e.getMessage());
                        lastFixTime = 0L;
                    }
                } else {
                    lastFixTime = 0L;
                }
            } else {
                // Without usable metadata, both previous values are 0, so distance and velocity
                // are measured from 0,0 and from time 0.
                lastFixTime = 0L;
                lastLatitude = 0.0;
            }
            Logger2.b("com.fenmezo.platform.LocationPlugin",
                    "---getLocationMetaData()---Revd from CDE :- latitude :" + lastLatitude + "longtitude :" + lastLongitude
                    + "lastFixGPSTimeStamp :" + lastFixTime);
            // Measures from the previous point to the current reference point. With no metadata
            // the previous point is 0,0, so the distance is large unless the reference lies near
            // 0,0.
            int diffLocation = findLocationDiff(lastLatitude, lastLongitude, mLastUIPublishedLatitudeDegrees,
                    mLastUIPublishedLongitudeDegrees);
            mDistance = "" + diffLocation;
            lastFixTimeText = "" + lastFixTime;
            // For example, a previous time of 1000000 ms, a current time of 1010000 ms and 150 m
            // give 15.0.
            mVelocity = "" + getVelocityOnDeltaDistance(lastFixTime, mLastFixTimestamp, diffLocation);
            // After the first nine fields the order is altitude, accuracy, reading time, network
            // type, vertical accuracy, distance, previous time, bearing, speed, RAT, band,
            // velocity, RSSI, PCI, EARFCN, NR info, BSSID and WiFi. Each field is preceded by a
            // semicolon.
            locationInfo.append(";" + mAltitude1 + ";" + mAccuracy + ";" + mLastFixTimestamp + ";"
                    + ApiAgent.getOrCreateInstance().getNetworkType() + ";" + mVerticalAccuracy1 + ";" + mDistance + ";"
                    + lastFixTimeText + ";" + mBearing1 + ";" + mSpeed1 + ";" + mIsRATSupported + ";" + mBandInfo + ";"
                    + mVelocity + ";" + mIsRssiSupported + ";" + mIsPCISupported + ";" + mIsEARFCNSupported + ";"
                    + mIsNRInfoSupported + ";" + mIsBSSIDSupported + ";" + mIsWiFiSupported);
        } catch (Exception e) {
            Logger2.b("com.fenmezo.platform.LocationPlugin", "---getLocationMetaData()---" + e.getMessage());
        }
    }

    /**
     * Selects the behaviour of one LocationPlugin instance. LOCATION_REPORTING, SLC, ODL, APIAGENT
     * and INITIAL_PERIODIC collect altitude, bearing, speed and vertical accuracy. EMERGENCY and
     * SLC keep listening after getLocationInfo, and APIAGENT and ODL start no handler from the
     * listeners.
     */
    public enum LocationTrigger {
        INSTANCE_APIAGENT,
        /**
         * Listener readings publish to the UI through publishLocationOnEvent.
         * requestInitialLocationUpdate starts the geolocation service when no last-known position
         * exists.
         */
        INSTANCE_GEOLOCATION,
        INSTANCE_EMERGENCY,
        INSTANCE_USER_CHECK,
        INSTANCE_STATUS_MESSAGE,
        /**
         * Its readings feed resolveLocation, the only place in this class that updates
         * CellTowerLocator.
         */
        INSTANCE_CELLTOWERANDLOCATION,
        INSTANCE_LOCATION_REPORTING,
        INSTANCE_SLC,
        INSTANCE_ODL,
        INSTANCE_INITIAL_PERIODIC
    }
}
