package obfuscated;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Answers the device tone service's listener calls, which reach it through the proxy ToneManager
 * builds for that service's listener interface: each tone event is logged; Object's own methods
 * behave as on a plain object. Other calls answer with the return type's default value.
 */
public class ToneListenerHandler implements InvocationHandler {
    public static ToneListenerHandler instance;

    public static synchronized ToneListenerHandler getInstance() {
        if (instance == null) {
            instance = new ToneListenerHandler();
        }
        return instance;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && (args == null || args.length == 0)) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("toString") && (args == null || args.length == 0)) {
            return "ToneListenerHandler proxy@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        Logger2.log("[MotoLex11ToneManager]", "tone listener " + name + " " + (args == null ? "[]" : Arrays.toString(args)));
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == char.class) {
            return (char) 0;
        }
        return null;
    }
}
