/*
 * Holds UI progress in one shared instance: an integer state starting at -1, plus flags for a
 * launch request, readiness, and completion of CDE and UI initialization. Callers change these
 * through the setters and query them. State 2 reads as logged in or session active, and state 5
 * reads as in a call. Most accessors also log their value through Logger2.
 */
package obfuscated;

public  class UiEventStateMachine {
    public static UiEventStateMachine instance;
    public static int version = 1;
    public  int state = -1;
    public boolean launchRequest = false;
    public boolean ready = false;
    public boolean cdeInitDone = false;
    public boolean uiInitDone;

    /**
     * Synchronized so that concurrent first calls create only one instance; the fields themselves
     * are read and written without locking.
     */
    public static synchronized UiEventStateMachine getInstance() {
        if (instance == null) {
            instance = new UiEventStateMachine();
        }
        return instance;
    }

    public boolean getLaunchRequest() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine",
                "--------getLaunchRequest ----" + launchRequest);
            return launchRequest;
    }

    public int getState() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine",
                "-------- UI  getState ----------" + state);
        return state;
    }

    public boolean isCdeInitDone() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine", "isCDEInitDone: " + cdeInitDone);
        return cdeInitDone;
    }

    public boolean isReady() {
        return ready;
    }

    /** State 2: the user is logged in. */
    public boolean isLoggedIn() {
        return state == 2;
    }

    /** A logged-in session with the server (state 2). */
    public boolean isSessionActive() {
        return state == 2;
    }

    /** State 5: the UI is in a call. */
    public boolean isInCallState() {
        return state == 5;
    }

    /** Busy while the UI is in a call. */
    public boolean isBusy() {
        return isInCallState();
    }

    public boolean isUiInitDone() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine", "isUiInitDone: " + uiInitDone);
        return uiInitDone;
    }

    public void setCdeInitDone(boolean val) {
        this.cdeInitDone = val;
    }

    public void setLaunchRequest(boolean launchReq) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine",
                "--------setLaunchRequest ----" + launchReq);
            this.launchRequest = launchReq;
    }

    public void setState(int state) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine",
                    "-------- Current State = " + this.state
                            + " Changing to = " + state);
        this.state = state;
    }

    public void setUiInitDone(boolean paramBoolean) {
        // ApiAgent is queried for its activity count before the flag is stored, so an exception
        // there leaves uiInitDone unchanged.
        Logger2.debug("com.pelvatix.pushtotalkplus.util.UIEventStateMachine",
                "setUiInitDone: " + paramBoolean
                        + " size: " + ApiAgent.getOrCreateInstance().getActivities().size());
        this.uiInitDone = paramBoolean;
    }
}
