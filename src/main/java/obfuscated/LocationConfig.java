package obfuscated;

/**
 * The location reporting configuration the engine gave (KN_OnLocConfigReceivedCB), as
 * LocationPublisher keeps it: which triggers are enabled, and for the emergency and the
 * non-emergency state whether its values apply and the values themselves (periodic interval and
 * GPS timeout in seconds, travelled distance in meters, low battery level in percent).
 */
public class LocationConfig {

    public boolean enabledByDefault = false;

    public boolean emergencyApplicable = false;
    public long emergPeriodicInterval = 0;
    public long emergMaxGpsTimeout = 0;
    public long emergTravelledDistance = 0;
    public long emergMaxStaleness = 0;
    public long emergLowBatteryPercentage = 0;

    public boolean nonEmergencyApplicable = false;
    public long nonEmergPeriodicInterval = 0;
    public long nonEmergMaxGpsTimeout = 0;
    public long nonEmergTravelledDistance = 0;
    public long nonEmergMaxStaleness = 0;
    public long nonEmergLowBatteryPercentage = 0;

    public boolean periodicReportEnabled = false;
    public boolean initialLoginEnabled = false;
    public boolean travelledDistanceEnabled = false;
    public boolean nonEmergGroupCallEnabled = false;
    public boolean nonEmergPrivateCallEnabled = false;
    public boolean emergActivatedEnabled = false;
    public boolean emergClearedEnabled = false;
    public boolean emergGroupCallEnabled = false;
    public boolean emergPrivateCallEnabled = false;
    public boolean operationalStatusEnabled = false;
    public boolean batteryLowEnabled = false;

    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    public void setEnabledByDefault(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }

    // ---- emergency values ----

    public void setEmergencyApplicable(boolean applicable) {
        this.emergencyApplicable = applicable;
    }

    public void setEmergPeriodicInterval(long seconds) {
        this.emergPeriodicInterval = seconds;
    }

    public void setEmergMaxGpsTimeout(long seconds) {
        this.emergMaxGpsTimeout = seconds;
    }

    public void setEmergTravelledDistance(long meters) {
        this.emergTravelledDistance = meters;
    }

    public void setEmergMaxStaleness(long seconds) {
        this.emergMaxStaleness = seconds;
    }

    public void setEmergLowBatteryPercentage(long percent) {
        this.emergLowBatteryPercentage = percent;
    }

    /**
     * The emergency values were given with the configuration: they are set exactly when the
     * engine marked them applicable.
     */
    public boolean isEmergConfigReady() {
        return emergencyApplicable;
    }

    public long getEmergPeriodicity() {
        return emergPeriodicInterval;
    }

    public long getEmergGpsTimeout() {
        return emergMaxGpsTimeout;
    }

    public long getEmergDistance() {
        return emergTravelledDistance;
    }

    public long getEmergBatteryLevel() {
        return emergLowBatteryPercentage;
    }

    // ---- non-emergency values ----

    public void setNonEmergApplicable(boolean applicable) {
        this.nonEmergencyApplicable = applicable;
    }

    public void setNonEmergPeriodicInterval(long seconds) {
        this.nonEmergPeriodicInterval = seconds;
    }

    public void setNonEmergMaxGpsTimeout(long seconds) {
        this.nonEmergMaxGpsTimeout = seconds;
    }

    public void setNonEmergTravelledDistance(long meters) {
        this.nonEmergTravelledDistance = meters;
    }

    public void setNonEmergMaxStaleness(long seconds) {
        this.nonEmergMaxStaleness = seconds;
    }

    public void setNonEmergLowBatteryPercentage(long percent) {
        this.nonEmergLowBatteryPercentage = percent;
    }

    /** The non-emergency values were given (the engine marked them applicable). */
    public boolean isNonEmergConfigReady() {
        return nonEmergencyApplicable;
    }

    public long getNonEmergPeriodicity() {
        return nonEmergPeriodicInterval;
    }

    public long getNonEmergGpsTimeout() {
        return nonEmergMaxGpsTimeout;
    }

    public long getNonEmergDistance() {
        return nonEmergTravelledDistance;
    }

    public long getNonEmergBatteryLevel() {
        return nonEmergLowBatteryPercentage;
    }

    // ---- triggers the engine enabled ----

    public boolean isPeriodicReportEnabled() {
        return periodicReportEnabled;
    }

    public void setPeriodicReportEnabled(boolean enabled) {
        this.periodicReportEnabled = enabled;
    }

    public boolean isInitialLoginEnabled() {
        return initialLoginEnabled;
    }

    public void setInitialLoginEnabled(boolean enabled) {
        this.initialLoginEnabled = enabled;
    }

    public boolean isTravelledDistanceEnabled() {
        return travelledDistanceEnabled;
    }

    public void setTravelledDistanceEnabled(boolean enabled) {
        this.travelledDistanceEnabled = enabled;
    }

    public boolean isNonEmergGroupCallEnabled() {
        return nonEmergGroupCallEnabled;
    }

    public void setNonEmergGroupCallEnabled(boolean enabled) {
        this.nonEmergGroupCallEnabled = enabled;
    }

    public boolean isNonEmergPrivateCallEnabled() {
        return nonEmergPrivateCallEnabled;
    }

    public void setNonEmergPrivateCallEnabled(boolean enabled) {
        this.nonEmergPrivateCallEnabled = enabled;
    }

    public boolean isEmergActivatedEnabled() {
        return emergActivatedEnabled;
    }

    public void setEmergActivatedEnabled(boolean enabled) {
        this.emergActivatedEnabled = enabled;
    }

    public boolean isEmergClearedEnabled() {
        return emergClearedEnabled;
    }

    public void setEmergClearedEnabled(boolean enabled) {
        this.emergClearedEnabled = enabled;
    }

    public boolean isEmergGroupCallEnabled() {
        return emergGroupCallEnabled;
    }

    public void setEmergGroupCallEnabled(boolean enabled) {
        this.emergGroupCallEnabled = enabled;
    }

    public boolean isEmergPrivateCallEnabled() {
        return emergPrivateCallEnabled;
    }

    public void setEmergPrivateCallEnabled(boolean enabled) {
        this.emergPrivateCallEnabled = enabled;
    }

    public boolean isOperationalStatusEnabled() {
        return operationalStatusEnabled;
    }

    public void setOperationalStatusEnabled(boolean enabled) {
        this.operationalStatusEnabled = enabled;
    }

    public boolean isBatteryLowEnabled() {
        return batteryLowEnabled;
    }

    public void setBatteryLowEnabled(boolean enabled) {
        this.batteryLowEnabled = enabled;
    }
}
