/*
 * Turns button events from a device interface, reached through a dynamic proxy, into press-to-talk
 * key presses. invoke routes onButtonEvent to handleButtonEvent, which reads the event's two int
 * values by reflection. For one value of the first, it forwards a key-down or key-up to the shared
 * PttHardKeyEventProcessor. getInstance must run before any event arrives, because it is what sets
 * the static dispatcher.
 */
package obfuscated;

import android.view.KeyEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handler behind a dynamic proxy. It acts only on onButtonEvent, gives equals and hashCode
 * identity semantics, and answers every other boolean-returning call with true.
 */
public class PttButtonHandler implements InvocationHandler
{
    public String buttonEventMethodName = "onButtonEvent";
    public String lcoMethodName = "getLCO";
    public String buttonStateMethodName = "getButtonState";
    
    /**
     * Built once and reused for every press; both carry down and event times of 0.
     */
    public KeyEvent keyDownEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 228, 0);
    public KeyEvent keyUpEvent = new KeyEvent(0, 0, KeyEvent.ACTION_UP, 228, 0);

    public static PttHardKeyEventProcessor dispatcher;
    public static PttButtonHandler       obj_ = null;
    
    public static PttButtonHandler getInstance()
    {
        if (obj_ == null)
        {
            obj_ = new PttButtonHandler();
            dispatcher = PttHardKeyEventProcessor.getInstance();
        }

        return obj_;
    }

    public final void handleButtonEvent(Object event)
    {
        try
        {
            // getDeclaredMethod finds only methods declared on the event's own class, so an
            // inherited getter raises NoSuchMethodException, which is printed and the event
            // dropped.
            Method declaredMethod_LCO = event.getClass().getDeclaredMethod(lcoMethodName);
            Method declaredMethod_ButtonState = event.getClass().getDeclaredMethod(buttonStateMethodName);
            
            int lcoId = (int) declaredMethod_LCO.invoke(event);
            int buttonState = (int) declaredMethod_ButtonState.invoke(event);
            Logger2.log("[MotoLexL11EventHdlr]",
                    "event.getLCO():" + lcoId
                        + " event.getButtonState():" + buttonState);
            
            // Raises the priority of whichever thread delivered the event and leaves it raised
            // after this method returns.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            if (lcoId == 0xD9)
            {
                // State 1 sends a press; state 0 calls ApiManager.logPttKeyPress and then sends a
                // release; any other state, or any other first value, sends nothing.
                if (buttonState == 1)
                {
                    dispatcher.processPttKey(null, null, "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN", keyDownEvent);
                }
                else if (buttonState == 0)
                {
                    ApiManager.logPttKeyPress();
                    dispatcher.processPttKey(null, null, "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP", keyUpEvent);
                }
            }
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
 
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
    {
        try
        {
            if (method.getName().equals(buttonEventMethodName))
            {
                // No value is returned here; the call falls through to the defaults below, so an
                // onButtonEvent that returns boolean gets true. A call with no arguments fails on
                // args[0] and is rethrown.
                handleButtonEvent(args[0]);
            }

            // equals and hashCode follow the proxy's identity.
            if (method.getName().equals("equals") && args != null && args.length == 1)
                return proxy == args[0];
            if (method.getName().equals("hashCode") && (args == null || args.length == 0))
                return System.identityHashCode(proxy);

            // Other boolean methods get true and every other method gets null.
            if (method.getReturnType() == boolean.class)
                return true;
        }
        catch (Exception e)
        {
            // Only the message text is kept; the original exception is not attached as the cause.
            throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
        }
        finally
        {
            System.out.println("end method " + method.getName());
        }
        return null;
    }
    
}
