/*
 * Acts as a dynamic-proxy handler. For calls named onPttControlStateChanged, the first argument is
 * read as an int control state that registers or deregisters PTT key events on the device
 * singleton and informs the UI controller; every other call is ignored. Return values are chosen
 * from the method's return type.
 */
package obfuscated;

import android.content.Context;

import com.fenmezo.PocApplication;
import com.fenmezo.platform.MotoLexPTTDevices;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RadioEventListener implements InvocationHandler {
    public static RadioEventListener instance;
    public String methodName = "onPttControlStateChanged";

    public RadioEventListener() {
        Context context = PocApplication.context;
    }

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static RadioEventListener getInstance() {
        if (instance == null) {
            instance = new RadioEventListener();
        }
        return instance;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals(methodName)) {
            handleControlState(args[0]);
        }

        // boolean methods get true; void and all other return types get null.
        switch (method.getReturnType().getName()) {
            case "void":
                break;
            case "boolean":
                return true;
            default:
                return null;
        }

        return null;
    }

    public final void handleControlState(Object args) {
        // The argument must be a boxed Integer; the cast unboxes it.
        int controlState = (int) args;

        // States 1 and 8 register key events and pass false to the UI; 2 and 4 deregister and pass
        // true; any other state is only logged.
        switch (controlState) {
            case 0x0001:
            case 0x0008:
                Logger2.log("RadioEventListener", "PTT Enabled or Radio Disabled" + controlState);
                MotoLexPTTDevices.getInstance().registerPttKeyEvents();
                UIController.getInstance().notifyRsEventUi(false);
                break;
            case 0x0002:
            case 0x0004:
                Logger2.log("RadioEventListener", "PTT Disabled or Radio Enabled" + controlState);
                MotoLexPTTDevices.getInstance().deregisterPttKeyEvents();
                UIController.getInstance().notifyRsEventUi(true);
                break;
            default:
                Logger2.log("RadioEventListener", "Other Control State");
                break;
        }
    }
}
