/*
 * Drives device audio features for push-to-talk calls through classes and methods found at run
 * time by reflection, with missing ones logged rather than thrown. There are two separate paths.
 * In the first, initEnhanceLoudness builds a loudness object that the enhance and call-status
 * methods then use. In the second, setupLexAudioApis resolves a core-service audio object that the
 * call-state, profile and floor-state methods use. Until its path is set up, a method skips its
 * reflective call and reports false, apart from the early true returns noted below. The void
 * wrappers, except initEnhanceLoudness and setAudioProfileParams2, do their work on a new named
 * thread.
 */
package obfuscated;

import android.content.Context;

import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.fenmezo.PocApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallState2 {
    /**
     * Holds one eagerly created instance, built when SingletonHolder is first initialized; the
     * outer class keeps its implicit public constructor, so further instances can still be made.
     */
    public static class SingletonHolder {
        public static final CallState2 instance = new CallState2();

        public static CallState2 getInstance() {
            return instance;
        }
    }

    /**
     * Static, so shared by every instance; the threads of setEnhanceLoudness2 and
     * setAudioLoudnessParams2 read it when they run, not when they are started, and overwrite it
     * with the settings' audio enhance mode when the loudness object rejects it.
     */
    public static int audioProfile;

    /**
     * Call-state values for setPttCallStatus; only CALL_STATE_ACTIVE gets the early true return
     * when a private user is logged in or a video call is active.
     */
    public static int CALL_STATE_STARTED = 1;
    public static int CALL_STATE_ACTIVE = 2;

    /**
     * Left null until setupLexAudioApis fills it from the application context; it is the context
     * handed to the core service lookup.
     */
    public Context context = null;
    /**
     * This field, audioProfileMethod and floorStateMethod are resolved together at the end of
     * setupLexAudioApis; any that stays null makes its caller return false without invoking
     * anything.
     */
    public Method pttCallStateMethod;
    public Method audioProfileMethod;
    /**
     * Stays false unless initEnhanceLoudness gets a true answer from the loudness object;
     * isEnhanceSupported only reports it.
     */
    public boolean enhanceAudioSupported = false;
    public Class<?> audioLoudnessClass = null;
    /**
     * Built by initEnhanceLoudness; every loudness method checks it for null and skips its
     * reflective call when it is missing.
     */
    public Object audioLoudnessObj = null;
    public Class<?> coreServicesClass = null;
    public Method getInstanceMethod = null;
    /**
     * Result of the static getInstance call, kept as the receiver for getCoreService.
     */
    public Object coreServicesManager = null;
    /**
     * Object returned for the audioptt service; target of the call-state, profile and floor-state
     * invocations.
     */
    public Object audioPttObj = null;
    public Method getCoreServiceMethod = null;
    public Method floorStateMethod = null;

    /**
     * Builds the loudness object from the application context, asks it whether enhancement is
     * supported, then reports the call as active. Any failure is logged; if it happens after
     * construction, audioLoudnessObj is kept while enhanceAudioSupported stays false.
     */
    public void initEnhanceLoudness() {
        try {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Entering in initEnhanceLoudnessObj()---");
            audioLoudnessClass = Class.forName("com.fenmezo.pttExtensions.AudioLoudness");
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---mAudioLoudness()---" + audioLoudnessClass);
            if (audioLoudnessClass != null) {
                // Needs a public constructor taking a Context; if there is none,
                // NoSuchMethodException lands in the generic catch.
                audioLoudnessObj = audioLoudnessClass.getConstructor(Context.class).newInstance(new Object[]{PocApplication.appContext});
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---objAudioLoudness()---" + audioLoudnessObj);
                if (audioLoudnessObj != null) {
                    // getDeclaredMethod searches only the runtime class's own declarations, so an
                    // inherited method is not found.
                    Method isEnhanceSupported = audioLoudnessObj.getClass().getDeclaredMethod("isEnhanceAudioSupported");
                    if (isEnhanceSupported != null) {
                        // Unboxing a null result throws NullPointerException, which the generic
                        // catch logs, leaving the flag false.
                        enhanceAudioSupported = (Boolean) isEnhanceSupported.invoke(audioLoudnessObj);
                        // Runs whatever support was reported; with a private user logged in or a
                        // video call active it returns true without reaching the loudness object.
                        setPttCallStatus(CALL_STATE_ACTIVE);
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "IS device supports initEnhanceLoudness???  " + enhanceAudioSupported);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Enhance Loudness class not found " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "InvocationTargetException in initEnhanceLoudnessObjs()" + e.getMessage());
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in initEnhanceLoudnessObjs()" + e.getMessage());
        }
    }

    public boolean isEnhanceSupported() {
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---isEnhanceAudioSupported---" + enhanceAudioSupported);
        return enhanceAudioSupported;
    }

    /*ENH loudness functionality APIs */
    public void setEnhanceLoudness2() {
        // Applies the shared audioProfile on a new thread named setEnhanceLoudnessThread, so the
        // caller never waits for the loudness object. If the object answers false, audioProfile is
        // replaced by the settings' audio enhance mode and written back through the settings
        // provider. When audioLoudnessObj is null no call is made and nothing is reset.
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Entering setEnhanceLoudness() called with---" + audioProfile);
                        boolean status = false;
                        if (audioLoudnessObj != null) {
                            Method setEnhanceLoudness = audioLoudnessObj.getClass().getDeclaredMethod("enhanceAudio", Integer.TYPE);
                            if (setEnhanceLoudness != null) {
                                // setAccessible lets a non-public enhanceAudio be invoked as well.
                                setEnhanceLoudness.setAccessible(true);
                                status = (Boolean) setEnhanceLoudness.invoke(audioLoudnessObj, audioProfile);
                                if (!status) {
                                    audioProfile = SettingsMgr.getInstance().getAudioEnhanceMode();
                                    UIController.getInstance().getSettingsProvider().setAudioEnhanceMode(audioProfile);
                                }
                            }
                        }
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---setEnhanceLoudness() API returned value ? ---" + status);
                    } catch (InvocationTargetException e) {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---InvocationTargetException in setEnhanceLoudness()---" + e.getMessage());
                    } catch (Exception e) {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Exception in setEnhanceLoudness()---" + e.getMessage());
                    }
                }
            }, "setEnhanceLoudnessThread").start();
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Exception in setEnhanceLoudness()---" + e.getMessage());
        }
    }

    /**
     * Sets the given profile on the caller's thread; the parameter hides the static audioProfile.
     * A logged-in private user or an active video call returns true without touching the loudness
     * object, so callers treat it as success and skip their reset. Otherwise the result is false
     * when audioLoudnessObj is null or any step throws.
     */
    public boolean setEnhanceAudio2(int audioProfile) {
        boolean status = false;
        if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive()) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---PTT/Video call in progress---");
            return true;
        } else {
            try {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Entering setEnhanceAudio()---" + audioProfile);
                if (audioLoudnessObj != null) {
                    Method setEnhanceAudio = audioLoudnessObj.getClass().getDeclaredMethod("enhanceAudio", Integer.TYPE);
                    if (setEnhanceAudio != null) {
                        setEnhanceAudio.setAccessible(true);
                        status = (Boolean) setEnhanceAudio.invoke(audioLoudnessObj, audioProfile);
                    }
                }
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---setEnhanceAudio() API returned value ? ---" + status);
            } catch (InvocationTargetException e) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---InvocationTargetException in setEnhanceAudio()---" + e.getMessage());
            } catch (Exception e) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Exception in setEnhanceAudio()---" + e.getMessage());
            }
        }
        return status;
    }

    /*ENH loudness functionality APIs */
    public void setAudioLoudnessParams2() {
        // On a new thread, first reports CALL_STATE_STARTED, which has no early-return shortcut,
        // and applies audioProfile only if that report succeeded. Unlike setEnhanceLoudness2, any
        // false here resets audioProfile, including a missing loudness object. Example:
        // setPttCallStatus returns false, so setEnhanceAudio2 is never called and the settings
        // mode is restored.
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean status = false;
                        boolean availability = setPttCallStatus(CALL_STATE_STARTED);
                        if (availability) {
                            status = setEnhanceAudio2(audioProfile);
                        } else {
                            status = false;
                        }
                        // In case of failure set default audioprofile
                        if (!status) {
                            audioProfile = SettingsMgr.getInstance().getAudioEnhanceMode();
                            UIController.getInstance().getSettingsProvider().setAudioEnhanceMode(audioProfile);
                        }
                    } catch (Exception e) {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in setAudioLoudnessParams()" + e.getMessage());
                    }
                }
            }, "setAudioLoudnessParamsThread").start();
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in setAudioLoudnessParams()" + e.getMessage());
        }
    }

    public void unSetAudioLoudnessParams2() {
        // On a new thread, reports CALL_STATE_ACTIVE and then sets profile 0 whatever that report
        // returned; only the report's result is logged, and the result of setEnhanceAudio2 is
        // dropped.
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean availability = setPttCallStatus(CALL_STATE_ACTIVE);
                        setEnhanceAudio2(0);
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Called unSetAudioLoudnessParams() with API success ?" + availability);
                    } catch (Exception e) {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in unSetAudioLoudnessParams()" + e.getMessage());
                    }
                }
            }, "unSetAudioLoudnessParamsThread").start();
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in unSetAudioLoudnessParams()" + e.getMessage());
        }
    }

    /**
     * Invokes setPTTCallStatus(int) on the loudness object and returns its answer. Only a
     * callState equal to CALL_STATE_ACTIVE can take the early true return, while other states
     * always go to the object. A null object or any exception gives false.
     */
    public boolean setPttCallStatus(int callState) {
        boolean status = false;

        if (callState == CALL_STATE_ACTIVE) {
            if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive()) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---PTT/Video call in progress---");
                return true;
            }
        }

        try {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Entering setPTTCallStatus()---" + callState);
            if (audioLoudnessObj != null) {
                Method setEnhanceAudio = audioLoudnessObj.getClass().getDeclaredMethod("setPTTCallStatus", Integer.TYPE);
                if (setEnhanceAudio != null) {
                    setEnhanceAudio.setAccessible(true);
                    status = (Boolean) setEnhanceAudio.invoke(audioLoudnessObj, callState);
                }
            }
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---setPTTCallStatus() API returned value ? ---" + status);
        } catch (InvocationTargetException e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---InvocationTargetException in setPTTCallStatus---" + e.getMessage());
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "---Exception in setPTTCallStatus---" + e.getMessage());
        }
        return status;
    }

    /*
     *  Lex audio Profile Manager as API's
     */
    public void unSetAudioProfileParams2(final KN_SUPPL_SERV_CALL_TYPE callType) {
        // Sends the unset call-state code for callType on a thread named
        // Thread-unSetAudioProfileParams; unlike the set path, it leaves the audio profile alone.
        // Example: a non-ambient emergency call sends 107.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean status = setPttCallStateNew(unsetCallStateCode(callType));
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Called setPTTCallState() with API success ?" + status);
                    } catch (Exception e) {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in unSetAudioProfileParams()" + e.getMessage());
                    }
                }
            }, "Thread-unSetAudioProfileParams").start();
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in unSetAudioProfileParams()" + e.getMessage());
        }
    }

    public void setAudioProfileParams2(final KN_SUPPL_SERV_CALL_TYPE callType) {
        // Runs on the caller's thread. It sends the set call-state code, and sends the profile for
        // the same call type only if the service accepts that code. Example: an ambient call type
        // sends 102 and then profile 2; a rejected state leaves the profile untouched. A null
        // callType fails inside the code mapping and is logged by the catch below.
        try {
            int pttCallState = setCallStateCode(callType);
            boolean flag = setPttCallStateNew(pttCallState);
            if (flag) {
                int audioProfile = audioProfileForCallType(callType);
                boolean status = setAudioProfile2(audioProfile);
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "setAudioProfile() API Success ?? " + status);
            }
        } catch (Exception e) {
            try {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in setAudioProfileParams()" + e.getMessage());
            } catch (Exception e1) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in setAudioProfileParams()" + e1.getMessage());
            }
        }
    }

    // Call state codes passed to the Lex setPTTCallState API
    public final int unsetCallStateCode(KN_SUPPL_SERV_CALL_TYPE callType) {
        // Each branch gives one more than the matching branch of setCallStateCode: NONE and
        // ordinary calls 101, ambient 103, emergency 107. The ambient test runs before the
        // emergency test, so a type reported as ambient gets 103 even if it is EMERGENCY. NONE is
        // checked first, so swigValue is read only for other types.
        int pttCallState = 0;
        if (callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE) {
            pttCallState = 101;
        } else {
            int callTypeVal = callType.swigValue();
            if (ApiManager.getInstance().isAmbientCallType(callTypeVal)) {
                pttCallState = 103;
            } else if (callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                pttCallState = 107;
            } else {
                pttCallState = 101;
            }
        }
        return pttCallState;
    }

    public final int setCallStateCode(KN_SUPPL_SERV_CALL_TYPE callType) {
        // Codes for the start of a call: NONE and ordinary types 100, ambient 102, non-ambient
        // emergency 106. A null callType fails the NONE test and then throws NullPointerException
        // at swigValue.
        int pttCallState = 0;
        if (callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE) {
            pttCallState = 100;
        } else {
            int callTypeVal = callType.swigValue();
            if (ApiManager.getInstance().isAmbientCallType(callTypeVal)) {
                pttCallState = 102;
            } else if (callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                pttCallState = 106;
            } else {
                pttCallState = 100;
            }
        }
        return pttCallState;
    }

    // Audio profile codes passed to the Lex setAudioProfile API
    public final int audioProfileForCallType(KN_SUPPL_SERV_CALL_TYPE callType) {
        // Only ambient types get profile 2; NONE, emergency and every other type get 0, so the
        // result depends only on the ambient test.
        int currentAudioProfile = 0;
        if (callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE) {
            currentAudioProfile = 0;
        } else {
            int callTypeVal = callType.swigValue();
            if (ApiManager.getInstance().isAmbientCallType(callTypeVal)) {
                // ambient listening call
                currentAudioProfile = 2;
            } else if (callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                currentAudioProfile = 0;
            } else {
                currentAudioProfile = 0;
            }
        }
        return currentAudioProfile;
    }

    /**
     * Maps the floor status to its code and sends it on a thread named Thread-setFloorParams,
     * logging the status and the service's answer. Example: ENUM_FLOOR_TAKEN becomes 3 and
     * setFloorState2(3) is invoked.
     */
    public void setFloorParams2(final FloorStatus floorStatus) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean status = false;
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "setFloorState() state " + String.valueOf(floorStatus));
                        status = setFloorState2(floorStateCode(floorStatus));
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "setFloorState() API Success ?? " + status);
                    } catch (Exception e) {
                        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in setFloorParams()" + e.getMessage());
                    }
                }
            }, "Thread-setFloorParams").start();
        } catch (Exception e) {
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception in setFloorParams()" + e.getMessage());
        }
    }

    // Looks up the Lex audio PTT APIs of CoreServicesManager by reflection
    public boolean setupLexAudioApis() {
        // Resolves the audio service in a fixed chain: load the core services class, call its
        // static getInstance, call getCoreService with audioptt and the context, then look up the
        // three PTT methods on the returned object. Each step needs the one before. Fields set
        // before a failure are kept, so a missing setAudioProfile leaves pttCallStateMethod usable
        // while audioProfileMethod stays null. Returns true only if the whole chain completes, and
        // must run before setPttCallStateNew, setAudioProfile2 or setFloorState2 can succeed.
        boolean bSuccess = true;
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Entering setupLexAudioAPIs()");
        // Filled only when still null, so a context set earlier is kept.
        if (context == null) {
            context = PocApplication.appContext;
        }
        try {
            coreServicesClass = (Class<?>) Class.forName("com.motorolasolutions.coreservices.CoreServicesManager");
            if (coreServicesClass == null) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "mCoreServiceMgrObj is null");
                return false;
            }
            Class[] mParamsGetInstance = {};
            getInstanceMethod = coreServicesClass.getDeclaredMethod("getInstance", mParamsGetInstance);
            if (getInstanceMethod == null) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "methodGetInstance is null");
                return false;
            }
            Object[] mParams = {};
            // getInstance is static, so the receiver passed to invoke is ignored.
            coreServicesManager = getInstanceMethod.invoke(coreServicesClass, mParams);
            if (coreServicesManager == null) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "ICoreServiceMgrObj is null");
                return false;
            }
            Class[] mParamsGetCoreService = {String.class, Context.class};
            getCoreServiceMethod = coreServicesManager.getClass().getDeclaredMethod("getCoreService", mParamsGetCoreService);
            if (getCoreServiceMethod == null) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "methoGetCoreServiceWContext is null");
                return false;
            }
            // The service object returned for these arguments is the receiver of every later
            // call-state, profile and floor-state invocation.
            Object[] mParamGCS = {"audioptt", context};
            audioPttObj = getCoreServiceMethod.invoke(coreServicesManager, mParamGCS);
            if (audioPttObj == null) {
                Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "AudioPTTObj is null");
                return false;
            }
            // Parameter types must match the declared primitives exactly, since getDeclaredMethod
            // matches int.class and Integer.class as different types.
            Class[] mParamPttCallState = {int.class, int.class, int.class};
            pttCallStateMethod = audioPttObj.getClass().getDeclaredMethod("setPTTCallState", mParamPttCallState);
            Class[] mParamsAudioProfile = {Integer.TYPE};
            audioProfileMethod = audioPttObj.getClass().getDeclaredMethod("setAudioProfile", mParamsAudioProfile);
            Class[] mParamsFloorStateMethod = {Integer.TYPE};
            floorStateMethod = audioPttObj.getClass().getDeclaredMethod("setPTTFloorState", mParamsFloorStateMethod);
        } catch (IllegalAccessException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setupLexAudioAPIs()" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setupLexAudioAPIs()" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setupLexAudioAPIs()" + e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setupLexAudioAPIs()" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setupLexAudioAPIs()" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exiting setupLexAudioAPIs()" + bSuccess);
        return bSuccess;
    }

    // setAudioProfile lex API
    public final boolean setAudioProfile2(int audioProfile) {
        // Invokes setAudioProfile on the service object with the boxed profile and returns its
        // Boolean answer. It returns false without a call if setup has not resolved the method or
        // object, and that early return skips the exit log. It also returns false if the call
        // throws or returns null, since unboxing null raises NullPointerException into the last
        // catch.
        boolean bSuccess = false;
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Entering setAudioProfileNew() profile " + audioProfile);
        try {
            Object[] argsAudioProfile = {new Integer(audioProfile)};
            if ((audioProfileMethod == null) || (audioPttObj == null))
                return false;
            bSuccess = (Boolean) audioProfileMethod.invoke(audioPttObj, argsAudioProfile);
        } catch (IllegalAccessException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setAudioProfileNew()" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setAudioProfileNew()" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setAudioProfileNew()" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exiting setAudioProfileNew() profile " + audioProfile + "status " + bSuccess);
        return bSuccess;
    }

    //Lex FLoor state API call
    public final boolean setFloorState2(int state) {
        // Same pattern as setAudioProfile2, for setPTTFloorState: false when setup is incomplete,
        // when the call throws or when it returns null, and otherwise the service's answer.
        boolean bSuccess = false;
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Entering setFloorState() state " + state);
        try {
            Object[] argsFloorState = {new Integer(state)};
            if ((floorStateMethod == null) || (audioPttObj == null))
                return false;
            bSuccess = (Boolean) floorStateMethod.invoke(audioPttObj, argsFloorState);
        } catch (IllegalAccessException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setFloorState()" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setFloorState()" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setFloorState()" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exiting setFloorState() state " + state + "status " + bSuccess);
        return bSuccess;
    }

    // Maps the floor status to the Lex floor state code
    public final int floorStateCode(FloorStatus floorState) {
        // GRANTED gives 2 and TAKEN gives 3. Every other status, including null, falls to 1,
        // because the comparisons are by reference and never dereference floorState.
        int floorStateValue = 0;
        if (floorState == FloorStatus.ENUM_FLOOR_GRANTED) {
            floorStateValue = 2;
        } else if (floorState == FloorStatus.ENUM_FLOOR_TAKEN) {
            floorStateValue = 3;
        } else {
            floorStateValue = 1;
        }
        return floorStateValue;
    }

    // Lex State APIs  PTT Audio Interface
    public final synchronized boolean setPttCallStateNew(int callState) {
        // Sends callState with -1 for the other two int parameters and returns the service's
        // answer, or false when setup is incomplete or the call fails. It is synchronized on this
        // instance, so the unset thread and caller-thread set calls cannot invoke the service at
        // the same moment.
        boolean bSuccess = false;
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Entering setPTTCallStateNew() callState " + callState);
        try {
            Object[] argsPttCallState = {new Integer(callState), new Integer(-1), new Integer(-1)};
            if ((pttCallStateMethod == null) || (audioPttObj == null))
                return false;
            bSuccess = (Boolean) pttCallStateMethod.invoke(audioPttObj, argsPttCallState);
        } catch (IllegalAccessException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setPTTCallStateNew()" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setPTTCallStateNew()" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            bSuccess = false;
            Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exception setPTTCallStateNew()" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.log(" com.fenmezo.audio.AudioLoudnessMgr", "Exiting setPTTCallStateNew() callState " + callState + "status " + bSuccess);
        return bSuccess;
    }

}
