/*
 * Drives a handset's platform services through reflection on device-specific classes looked up by
 * name, so the app needs none of them at build time. getInstance builds the singleton only on
 * matching models, and on the L11 type runs initCoreServices, which resolves the core-services
 * manager, its "pui" input service and that service's listener start and stop methods. It then
 * runs setupRadioServices, which uses the context-taking getCoreService to fetch the "audioptt"
 * service and its PTT state constants, before setPttControlType and registerRadioEvents2. DRX work
 * is separate: applyDrx relies on mdmManager, the setDrx method and the DrxInfo object that
 * initDrx and initDrxInfoObject fill, and given a delay it arms an alarm whose DrxTimerReceiver
 * restores the default value. Resolved handles live in public fields shared by all these calls,
 * and failures are logged and turned into false or -1 rather than thrown.
 */
package com.fenmezo.platform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.fenmezo.PocApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import obfuscated.DeviceSpecificConfiguration;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.PttButtonHandler;
import obfuscated.RadioEventListener;

/**
 * Every member is public, so other code can read or replace the resolved handles directly; nothing
 * in the class synchronizes access to them.
 */
public class MotoLexPTTDevices {
    /**
     * Created lazily by getInstance and left null on models that do not match, so callers there
     * get null back.
     */
    public static MotoLexPTTDevices instance  ;
    public Class<?> coreServicesManagerClass = null;
    public Class<?> puiEventListenerClass  = null;
    public Method getInstanceMethod = null;
    public Method getCoreServiceMethod = null;
    public Method startPuiEventListenerMethod = null;
    public Method stopPuiEventListenerMethod = null;
    /**
     * Static because setupRadioServices fills it from AppVersionInfo and passes it to the
     * context-taking getCoreService when fetching the "audioptt" service.
     */
    public static Context coreContext ;
    public Object coreServiceManager = null;
    public Object puiManager = null;
    /**
     * These names are used verbatim in reflective lookups; a change to any of them surfaces only
     * at run time, as a caught exception and a false result.
     */
    public String drxInfoClassName = "com.msi.modemservice.service.DrxInfo";
    public String mdmServiceName = "modemservice";
    public String coreServiceName = "platform" ;
    public String getDrxMethodName = "getDrx";
    public String setDrxMethodName = "setDrx";
    public String setPersistMethodName = "setPersist";
    public String setIdleDrxMethodName = "setIdleDrx";
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means each applyDrx call gets back the same
     * PendingIntent, so the cancel before re-arming replaces any pending restore alarm.
     */
    public PendingIntent drxTimerIntent = null;
    public Object mdmManager = null;
    public Object drxInfoObject = null;
    public Class<?> mdmClass = null;
    public Class<?> drxInfoClass = null;
    public Method setDrxMethod = null;
    public Method getDrxMethod = null;
    public Method setPersistMethod = null;
    public Method setIdleDrxMethod = null;
    public Context context = null;
    /**
     * Cleared by the first initDrx pass that reaches the DRX read, so the firmware value is
     * captured only once.
     */
    public boolean isFirstInit = true;
    public boolean drxApplied = false;
    /**
     * Holds -1 until initDrx reads the modem; getDrx also yields -1 on failure, so -1 here means
     * unknown. getDefaultDrx only logs it.
     */
    public short currentDrx = -1;
    public AlarmManager alramManager = null;
    public Object audioPttService = null;
    public Method getCoreServiceWithContextMethod =null;
    /**
     * String.matches takes a regex, but these patterns hold no metacharacters, so each is an exact
     * whole-string match: "LEX L10ig" does not match the "LEX L10i" pattern. L10 models get a bare
     * instance with nothing resolved; only the L11 type gets core-services and radio setup. The
     * null check and assignment are not synchronized.
     */
    public static MotoLexPTTDevices getInstance() {
        if (instance == null ) {
            if ( DeviceSpecificConfiguration.isLexL11Device() ||
                    Build.MODEL.matches("LEX L10ig") || Build.MODEL.matches("LEX L10i")) {
                instance = new MotoLexPTTDevices();
                if (DeviceSpecificConfiguration.isLexL11Device()) {
                    instance.initCoreServices();
                    // The result of initCoreServices is ignored; if it stopped before resolving
                    // getCoreServiceWithContextMethod, setupRadioServices returns false at its
                    // first check and radio setup is skipped.
                    if (instance.setupRadioServices()) {
                        Logger2.log("MotoLexPTTDevices", "Radio services Available");
                        instance.setPttControlType();
                        instance.registerRadioEvents2();
                    } else {
                        Logger2.log("MotoLexPTTDevices", "Radio services not Available");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The delay is in seconds; -1 means apply the value without arming a restore timer.
     */
    public boolean setDrx(int drx, int afterTime) {
        return applyDrx(drx, afterTime);
    }

    public Object radioEventListenerProxy = null;
    public Class audioPttListenerClass = null;
    public Method setPttAppTypeMethod;
    public Method startAudioListenerMethod;
    public Method getPttControlStateMethod;

    /**
     * These -1 placeholders are replaced by the platform constants in setupRadioServices.
     * isRadioActive2 compares against them only once getPttControlStateMethod is set, which
     * happens after all five are read, so the placeholders are never compared.
     */
    public int undefinedPttControlState = -1;
    public int broadbandPttDisabled = -1;
    public int broadbandPttEnabled = -1;
    public int remotePttDisabled = -1;
    public int remotePttEnabled = -1;

    public RadioEventListener radioEventHandler = null;


    /**
     * Non-null only while a PUI listener is registered; it blocks a second registration and must
     * be the same object passed to the stop call.
     */
    public Object pttKeyListenerProxy = null;



    /**
     * Returns true only when a registered proxy was stopped; on any failure the proxy is kept, so
     * a later call can try again, and with nothing registered it returns false.
     */
    public boolean deregisterPttKeyEvents() {
        if (pttKeyListenerProxy != null) {

            try {
                stopPuiEventListenerMethod.invoke(puiManager, pttKeyListenerProxy);
                pttKeyListenerProxy = null;
                return true;
            } catch (IllegalAccessException ee) {
                Logger2.log("MotoLexPTTDevices", "deRegisterPTTKeyEvents IllegalAccessException!!!");
                ee.printStackTrace();
            } catch (InvocationTargetException eee) {
                Logger2.log("MotoLexPTTDevices", "deRegisterPTTKeyEvents InvocationTargetException!!!");
                eee.printStackTrace();
            } catch(Exception exp) {
                Logger2.log("MotoLexPTTDevices", "deRegisterPTTKeyEvents Exception!!!"+exp.getMessage());
                exp.printStackTrace();
            }
        }
        return false;

    }

    /**
     * The result is always 1280 whatever the firmware reported; currentDrx is only logged for
     * comparison.
     */
    public int getDefaultDrx() {
        Logger2.log("MotoLexPTTDevices", "Drx given by firmware="+currentDrx );
        int defaultDrxValue = 1280;
        Logger2.log("MotoLexPTTDevices", "defaultDrxValue used ="+defaultDrxValue );
        return defaultDrxValue;
    }

    /**
     * isPersistence is forwarded to the modem's getDrx, whose boxed Short result is unboxed. An
     * unresolved method or a failed call yields -1.
     */
    public final short getDrx(boolean isPersistence) {
        Logger2.log("MotoLexPTTDevices", "getDrx Start isPersistance="+isPersistence);
        short drx;

        if (getDrxMethod == null) {
            return -1;
        }

        try {
            drx = (Short) getDrxMethod.invoke(mdmManager, isPersistence);
            Logger2.log("MotoLexPTTDevices", "getDrx defaultDrx="+drx);

            return drx;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger2.log("MotoLexPTTDevices", "getDrx IllegalAccessException");
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
            Logger2.log("MotoLexPTTDevices", "getDrx InvocationTargetException");
        }

        return -1;
    }


    /**
     * Each step needs the object from the step before: manager class, its getInstance, the manager
     * itself, the "pui" service, the listener interface and finally the start and stop methods.
     * PttButtonHandler.getInstance() runs first, before any lookup can fail.
     */
    public final boolean initCoreServices() {
        try {
            Logger2.log("MotoLexPTTDevices", "init start");
            PttButtonHandler.getInstance();
            //Get CoreServiceManager Class Object, get the getInstance method.
            coreServicesManagerClass= Class.forName("com.motorolasolutions.coreservices.CoreServicesManager");

            if (coreServicesManagerClass == null) {
                Logger2.log("MotoLexPTTDevices", "mCoreServiceMgrObj is null");
                return false;
            }

            getInstanceMethod = coreServicesManagerClass.getDeclaredMethod("getInstance");
            if (getInstanceMethod == null) {
                Logger2.log("MotoLexPTTDevices", "methodGetInstance is null");
                return false;
            }

            //invoke the getInstance method and returns the actual CoreservicesManager object
            coreServiceManager = getInstanceMethod.invoke(coreServicesManagerClass);
            if (coreServiceManager == null) {
                Logger2.log("MotoLexPTTDevices", "ICoreServiceMgrObj is null");
                return false;
            }

            //now get the methodGetCoreService
            getCoreServiceMethod = coreServiceManager.getClass().getDeclaredMethod("getCoreService", String.class);

            if (getCoreServiceMethod == null) {
                Logger2.log("MotoLexPTTDevices", "methodGetCoreService is null");
                return false;
            }

            // The listener interface loaded next belongs to this "pui" service, and its start and
            // stop methods are looked up on this object's class.
            puiManager = getCoreServiceMethod.invoke(coreServiceManager, "pui");

            if (puiManager == null) {
                Logger2.log("MotoLexPTTDevices", "PUIMgrObj is null");
                return false;
            }

            puiEventListenerClass= Class.forName("com.motorolasolutions.coreservices.physicaluserinputservice.ICoreServicePUIEventListener");


            if (puiEventListenerClass == null) {
                Logger2.log("MotoLexPTTDevices", "mPUIEventListenerObj is null");
                return false;
            }

            // Start and stop are resolved with the listener interface as parameter type, matching
            // the Proxy that registerPttKeyEvents builds for that interface.
            startPuiEventListenerMethod = puiManager.getClass().getDeclaredMethod("startEventListener", puiEventListenerClass);
            if (startPuiEventListenerMethod == null) return false;

            stopPuiEventListenerMethod = puiManager.getClass().getDeclaredMethod("stopEventListener", puiEventListenerClass);

            if (stopPuiEventListenerMethod == null) {
                Logger2.log("MotoLexPTTDevices", "methodStopEventListener is null");
                return false;
            }

            // Resolved last, so it stays null whenever any earlier step returned false or threw;
            // setupRadioServices treats that null as radio services being unavailable.
            getCoreServiceWithContextMethod = coreServiceManager.getClass().getDeclaredMethod("getCoreService", String.class, Context.class);


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            return false;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return false;
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
            return false;
        }

        Logger2.log("MotoLexPTTDevices", "init End");
        return true;
    }

    /**
     * Falls back to the application context, fetches the "modemservice" system service, then
     * resolves getDrx and setDrx on its class. The DrxInfo object must exist before the setDrx
     * lookup because its class is the parameter type; if initDrxInfoObject fails, drxInfoObject
     * stays null, getClass throws, and the outer catch returns false.
     */
    public boolean initDrx() {
        Logger2.log("MotoLexPTTDevices", "initDRX start");

        try  {

            if(context == null) {
                // Falls back to the application context if none is set
                context = PocApplication.appContext;
            }
            mdmManager = context.getSystemService(mdmServiceName);
            if (mdmManager == null) {
                Logger2.log("MotoLexPTTDevices", "initDRX: mdmMgr is NULL");
                return false;
            }
            else {
                mdmClass = mdmManager.getClass();
            }
            try {

                if (mdmClass == null) {
                    Logger2.log("MotoLexPTTDevices", "initDRX: mdmClass is NULL");
                }
                getDrxMethod = mdmClass.getDeclaredMethod(getDrxMethodName, boolean.class);
                if (drxInfoObject == null) {
                    initDrxInfoObject();
                }

                setDrxMethod = mdmClass.getDeclaredMethod(setDrxMethodName, drxInfoObject.getClass()); // Passing an arguement
                if (getDrxMethod == null) {
                    Logger2.log("MotoLexPTTDevices", "initDRX: mGetDrx is NULL");
                }
                if (setDrxMethod == null) {
                    Logger2.log("MotoLexPTTDevices", "initDRX: mSetDrx is NULL");
                }
            } catch (NoSuchMethodException e) {
                Logger2.log("MotoLexPTTDevices", "initDRX: NoSuchMethodException");
                e.printStackTrace();
                return false;
            }
            // The non-persistent value is read only on the first pass, so currentDrx keeps the
            // firmware setting even after applyDrx changes it.
            if (isFirstInit) {
                isFirstInit = false;
                currentDrx = getDrx(Boolean.FALSE);
            }
        } catch(Exception e) {
            Logger2.log("MotoLexPTTDevices", "initDRX: Exception="+e.getMessage());
            e.printStackTrace();
            return false;
        }

        Logger2.log("MotoLexPTTDevices", "initDRX End");
        return true;
    }

    /**
     * Loads the DrxInfo class by name, builds one instance with its no-arg constructor and
     * resolves its setPersist and setIdleDrx methods. That single instance is reused and mutated
     * by every applyDrx call.
     */
    public final boolean initDrxInfoObject() {
        Logger2.log("MotoLexPTTDevices", "initDrxInfoObject start");
        try {
            drxInfoClass = Class.forName(drxInfoClassName);
            if (drxInfoClass == null) {
                Logger2.log("MotoLexPTTDevices", "initDrxInfoObject: drxInfoClass is NULL");
                return false;
            }

            drxInfoObject = drxInfoClass.newInstance();

            if (drxInfoObject == null) {
                Logger2.log("MotoLexPTTDevices", "initDrxInfoObject: drxInfoObj is NULL");
                return false;
            }

            setPersistMethod = drxInfoClass.getDeclaredMethod(setPersistMethodName, boolean.class);
            setIdleDrxMethod = drxInfoClass.getDeclaredMethod(setIdleDrxMethodName, short.class);

        } catch (ClassNotFoundException e) {
            Logger2.log("MotoLexPTTDevices", "initDrxInfoObject: ClassNotFoundException");
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e1) {
            Logger2.log("MotoLexPTTDevices", "initDrxInfoObject: IllegalAccessException");
            e1.printStackTrace();
            return false;
        } catch (InstantiationException e2) {
            Logger2.log("MotoLexPTTDevices", "initDrxInfoObject: InstantiationException");
            e2.printStackTrace();
            return false;
        } catch (NoSuchMethodException e3) {
            Logger2.log("MotoLexPTTDevices", "initDrxInfoObject: NoSuchMethodException");
            e3.printStackTrace();
            return false;
        }
        Logger2.log("MotoLexPTTDevices", "initDrxInfoObject End");
        return true;
    }

    /**
     * Returns true when the state equals broadbandPttDisabled or remotePttEnabled. It returns
     * false for broadbandPttEnabled, remotePttDisabled, the undefined state, any other value,
     * missing handles or a failed call. The enabled and remote-disabled test comes first, so it
     * wins if the platform gives two states the same value.
     */
    public boolean isRadioActive2() {
        try {
            if ((getPttControlStateMethod != null) && (audioPttService != null)) {
                int currentState = (Integer)getPttControlStateMethod.invoke(audioPttService);

                if ((currentState == broadbandPttEnabled) || (currentState == remotePttDisabled) ) {
                    return false;
                }
                if (( currentState == broadbandPttDisabled) || (currentState == remotePttEnabled) ) {
                    return true;
                }
                else if ( currentState == undefinedPttControlState) {
                    return false;
                }
            }
            else {
                Logger2.log("MotoLexPTTDevices", "isRadioActive() return as specific objects are null");
            }
        }

        catch (IllegalAccessException e) {
            Logger2.log("MotoLexPTTDevices", "isRadioActive() IllegalAccessException!!!");
            e.printStackTrace();
        } catch (InvocationTargetException eee) {
            Logger2.log("MotoLexPTTDevices", "isRadioActive() InvocationTargetException!!!");
            eee.printStackTrace();
        } catch(Exception exp) {
            Logger2.log("MotoLexPTTDevices", "isRadioActive() Exception!!!"+exp.getMessage());
            exp.printStackTrace();
        }

        return false;
    }

    /**
     * Wraps a new PttButtonHandler in a Proxy of the PUI listener interface, so each callback on
     * that interface reaches the handler. On failure the proxy is cleared so a later call can
     * retry. If a proxy is already registered, it returns false without changes.
     */
    public boolean registerPttKeyEvents() {
        if (pttKeyListenerProxy == null) {
            if(puiEventListenerClass == null) {
                Logger2.log("MotoLexPTTDevices", "registerPTTKeyEvents return as mPUIEventListenerObj null");
                return false;
            }
            pttKeyListenerProxy = Proxy.newProxyInstance(puiEventListenerClass.getClassLoader(), new Class[]{puiEventListenerClass}, new PttButtonHandler());


            try {
                startPuiEventListenerMethod.invoke(puiManager, pttKeyListenerProxy);
                return true;
            }
            catch (IllegalAccessException e) {
                Logger2.log("MotoLexPTTDevices", "registerPTTKeyEvents IllegalAccessException!!!");
                e.printStackTrace();
            } catch (InvocationTargetException eee) {
                Logger2.log("MotoLexPTTDevices", "registerPTTKeyEvents InvocationTargetException!!!");
                eee.printStackTrace();
            } catch(Exception exp) {
                Logger2.log("MotoLexPTTDevices", "registerPTTKeyEvents Exception!!!"+exp.getMessage());
                exp.printStackTrace();
            }
            pttKeyListenerProxy = null;

        }


        return false;

    }



    /**
     * radioEventHandler is assigned before the start call, so this returns true once the proxy is
     * built, whether or not the start call succeeded. Later calls return false because the handler
     * is no longer null. It needs audioPttListenerClass and startAudioListenerMethod from
     * setupRadioServices.
     */
    public final boolean registerRadioEvents2() {
        if ( radioEventHandler == null) {
            if (audioPttListenerClass != null) {
                radioEventHandler = RadioEventListener.getInstance();
                radioEventListenerProxy = Proxy.newProxyInstance(audioPttListenerClass.getClassLoader(), new Class[]{audioPttListenerClass}, radioEventHandler);

                try {
                    startAudioListenerMethod.invoke(audioPttService, radioEventListenerProxy);
                } catch (IllegalAccessException e) {
                    Logger2.log("MotoLexPTTDevices", "registerRadioEvents() IllegalAccessException!!!");
                    e.printStackTrace();
                } catch (InvocationTargetException eee) {
                    Logger2.log("MotoLexPTTDevices", "registerRadioEvents() InvocationTargetException!!!");
                    eee.printStackTrace();
                } catch(Exception exp) {
                    Logger2.log("MotoLexPTTDevices", "registerRadioEvents() Exception!!!"+exp.getMessage());
                    exp.printStackTrace();
                }
                return true;
            }
            else {
                Logger2.log("MotoLexPTTDevices", "registerRadioEvents() return as specific objects are null");
                return false;
            }
        }
        return false;
    }

    /**
     * Looks up the context-taking getCoreService again on each call, asks it for the "platform"
     * service with a null context, and calls sendTextMessageWithoutPersisting with the given
     * arguments. It needs coreServiceManager from initCoreServices. Outcomes are only logged or
     * printed, and nothing is returned to the caller.
     */
    public void sendTextMessage(String destinationNum, String scAddress, String text,PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            Method methodGetCoreService = coreServiceManager.getClass().getDeclaredMethod("getCoreService", String.class,Context.class);
            if( methodGetCoreService != null) {
                Object platFormMgrObj = methodGetCoreService.invoke(coreServiceManager, coreServiceName,null);
                if ( platFormMgrObj != null) {
                    Method  methodSendTextMethod=platFormMgrObj.getClass().getDeclaredMethod("sendTextMessageWithoutPersisting",String.class,String.class,String.class,
                            PendingIntent.class,PendingIntent.class);
                    if(methodSendTextMethod != null) {
                        methodSendTextMethod.invoke(platFormMgrObj, destinationNum, scAddress, text, sentIntent, deliveryIntent);
                        Logger2.log("MotoLexPTTDevices", "sendTextMessage:Called API successfully");
                    }
                    else {
                        Logger2.log("MotoLexPTTDevices", "sendTextMessage:methodSendTextMethod not declared");
                    }
                }
                else {
                    Logger2.log("MotoLexPTTDevices", "sendTextMessage:PlatformMgr object null");
                }
            }
            else {
                Logger2.log("MotoLexPTTDevices", "sendTextMessage:GetCoreService method not declared");
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Marks the shared DrxInfo as persistent, sets its idle DRX narrowed to short, and passes it
     * to the modem's setDrx, whose Boolean becomes the result. For example, applyDrx(640, 30)
     * writes 640 and arms an alarm 30 000 ms ahead; DrxTimerReceiver then calls setDrx(1280, -1),
     * which writes the default and arms nothing. Missing handles make the invoke calls throw,
     * which the catches turn into false.
     */
    public final boolean applyDrx(int drx, int afterTime) {
        Logger2.log("MotoLexPTTDevices", "setDrx Start");
        boolean result = false;
        try {
            setPersistMethod.invoke(drxInfoObject, Boolean.TRUE);
            setIdleDrxMethod.invoke(drxInfoObject, (short) drx);

            /* NOTE: This setDrx member defined to the mdm object and it takes the
             * drxInfo object as argument.
             */
            result = (Boolean)setDrxMethod.invoke(mdmManager, drxInfoObject);
            if(afterTime == -1)  {
                //No need to start the alarm again as this is default drx
                Logger2.log("MotoLexPTTDevices", "setDrx: No timer to start");
            }
            else {

                if(alramManager == null) {
                    alramManager = (AlarmManager) PocApplication.appContext.getSystemService(Context.ALARM_SERVICE);
                }
                // The delay in seconds is turned into milliseconds on the elapsedRealtime clock,
                // matching alarm type 2, which is AlarmManager.ELAPSED_REALTIME_WAKEUP.
                long millis = SystemClock.elapsedRealtime() + afterTime * 1000;

                Intent drxintent = new Intent(PocApplication.appContext, DrxTimerReceiver.class);
                drxTimerIntent = PendingIntent.getBroadcast(PocApplication.appContext, 0, drxintent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Cancelling first leaves at most one restore alarm pending, even when applyDrx is
                // called again before the previous delay expires.
                alramManager.cancel(drxTimerIntent);
                // Doze-tolerant exact alarms are used from Marshmallow on and exact alarms from
                // KitKat; below KitKat neither branch runs and no alarm is armed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alramManager.setExactAndAllowWhileIdle(2, millis, drxTimerIntent);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alramManager.setExact(2, millis, drxTimerIntent);
                }
                Logger2.log("MotoLexPTTDevices", "setDrx: Alarm set for given duration using DrxTimerReceiver");
            }
            // Set once any setDrx call finishes without throwing, whatever its Boolean result;
            // nothing in this class clears it.
            if (!drxApplied) {
                drxApplied = true;
            }
        } catch (IllegalAccessException e) {
            Logger2.log("MotoLexPTTDevices", "setDrx: IllegalAccessException");
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            Logger2.log("MotoLexPTTDevices", "setDrx: InvocationTargetException");
            e2.printStackTrace();
        } catch(Exception exp) {
            exp.printStackTrace();
            Logger2.log("MotoLexPTTDevices", "setDrx: Exception="+exp.getMessage());
        }
        Logger2.log("MotoLexPTTDevices", "setDrx End" + result);

        return result;
    }

    /**
     * Passes the fixed app type value 1 to setMyPttControlAppType. It needs setupRadioServices to
     * have resolved the method and the audioptt service, and otherwise only logs.
     */
    public void setPttControlType() {
        try {
            if ((setPttAppTypeMethod != null) && (audioPttService != null)) {
                setPttAppTypeMethod.invoke(audioPttService, 1);
            }
            else {
                Logger2.log("MotoLexPTTDevices", "setPTTControlType() return as specific objects are null");
            }
        }
        catch(IllegalAccessException e) {
            Logger2.log("MotoLexPTTDevices", "setPTTControlType() IllegalAccessException!!!");
            e.printStackTrace();
        } catch (InvocationTargetException eee) {
            Logger2.log("MotoLexPTTDevices", "setPTTControlType() InvocationTargetException!!!");
            eee.printStackTrace();
        } catch(Exception exp) {
            Logger2.log("MotoLexPTTDevices", "setPTTControlType() Exception!!!"+exp.getMessage());
            exp.printStackTrace();
        }
    }

    /**
     * Fetches the "audioptt" service, reads the five PTT state constants by field name and
     * resolves the methods the other radio calls use. The setPttControlState and stopEventListener
     * lookups are not stored; they serve only as presence checks, since a missing method throws
     * and the setup returns false.
     */
    public final boolean setupRadioServices() {
        coreContext = AppVersionInfo.getInstance().getAppContext();
        try {

            if (getCoreServiceWithContextMethod ==  null) {
                Logger2.log("MotoLexPTTDevices", "setupRadioServices return as core service context null");
                return false;
            }
            audioPttService = getCoreServiceWithContextMethod.invoke(coreServiceManager, "audioptt", coreContext);
            if (audioPttService == null) {
                Logger2.log("MotoLexPTTDevices", "setupRadioServices return as AudioPTTObj null");
                return false;
            }

            Class<?> mCoreServiceRadioActiveClass = Class.forName("com.motorolasolutions.coreservices.audiopttservice.CoreServicePttControlState");
            undefinedPttControlState = mCoreServiceRadioActiveClass.getField("UNDEFINED_PTT_CONTROL_STATE").getInt(mCoreServiceRadioActiveClass);
            broadbandPttDisabled = mCoreServiceRadioActiveClass.getField("BROADBAND_PTT_DISABLED").getInt(mCoreServiceRadioActiveClass);
            broadbandPttEnabled = mCoreServiceRadioActiveClass.getField("BROADBAND_PTT_ENABLED").getInt(mCoreServiceRadioActiveClass);
            remotePttDisabled= mCoreServiceRadioActiveClass.getField("REMOTE_PTT_DISABLED").getInt(mCoreServiceRadioActiveClass);
            remotePttEnabled = mCoreServiceRadioActiveClass.getField("REMOTE_PTT_ENABLED").getInt(mCoreServiceRadioActiveClass);

            getPttControlStateMethod = audioPttService.getClass().getDeclaredMethod("getPttControlState");


            setPttAppTypeMethod =  audioPttService.getClass().getDeclaredMethod("setMyPttControlAppType",new Class[]{int.class});
            audioPttService.getClass().getDeclaredMethod("setPttControlState",new Class[]{int.class});
            audioPttListenerClass = Class.forName("com.motorolasolutions.coreservices.audiopttservice.ICoreServiceAudioPttListener");

            startAudioListenerMethod = audioPttService.getClass().getDeclaredMethod("startEventListener",audioPttListenerClass);
            audioPttService.getClass().getDeclaredMethod("stopEventListener", audioPttListenerClass);

            return true ;
        }

        catch (IllegalAccessException e) {
            Logger2.log("MotoLexPTTDevices", "setupRadioServices IllegalAccessException");
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            Logger2.log("MotoLexPTTDevices", "setupRadioServices InvocationTargetException");
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            Logger2.log("MotoLexPTTDevices", "setupRadioServices NoSuchMethodException");
            e3.printStackTrace();
        } catch (ClassNotFoundException exp) {
            Logger2.log("MotoLexPTTDevices", "setupRadioServices ClassNotFoundException");
            exp.printStackTrace();
        } catch (NoSuchFieldException fieldExp) {
            Logger2.log("MotoLexPTTDevices", "setupRadioServices NoSuchFieldException");
            fieldExp.printStackTrace();
        }
        catch (Exception e5) {
            Logger2.log("MotoLexPTTDevices", "setupRadioServices Exception !!!"+e5.getMessage());
            e5.printStackTrace();
        }

        return false;
    }

    // Timer Receivers
    public static class DrxTimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("MotoLexPTTDevices", "DrxTimerReceiver onReceive");
            int defaultDrxValue = getInstance().getDefaultDrx();
            getInstance().setDrx(defaultDrxValue, -1);
        }
    }

}
