/*
 * Maps pseudo power-off and power-on broadcasts onto a static mode flag on ApiAgent and a native
 * event; each broadcast is accepted under two action names. The flag is set on the broadcast
 * thread. A freshly started, named thread then calls JNIBridge.receivedEvent with 45 for power-off
 * or 46 for power-on, passing -1 as the second argument, so the native call runs off the
 * receiver's thread. Null or unknown actions do nothing, and exceptions are printed and logged.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmezo.jni.JNIBridge;

import obfuscated.ApiAgent;
import obfuscated.Logger2;

public class PseudoPowerOffReceiver extends BroadcastReceiver

{
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver", "onReceive()-> action : " + action);
            if(action == null)
            {
                Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver", "onReceive()-> Returning action = null.");
                return;
            }
            if(action.equals("com.fenmezo.intent.action.PSEUDOPOWEROFF") || action.equals("com.mcx.intent.action.PSEUDOPOWEROFF"))
            {
                Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver", "onReceive()-> action = PSEUDO_POWER_OFF.");
                // The flag is set before the thread starts, so any code reading fakePowerOffMode
                // sees the new mode even before the native call has run.
                ApiAgent.fakePowerOffMode = true;
                // A new thread is created on every broadcast. If two broadcasts arrive close
                // together, their native calls may run in either order, while the flag holds
                // whichever value was set last.
                Thread thread = new Thread(new Runnable() {
                    public void run()
                    {
                        Thread.currentThread().setName("PSEUDO_POWER_OFF Thread");
                        JNIBridge.receivedEvent(45, -1L);
                    }
                });
                thread.start();
            } else
            if(action.equals("com.fenmezo.intent.action.PSEUDOPOWERON") || action.equals("com.mcx.intent.action.PSEUDOPOWERON"))
            {
                Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver", "onReceive()-> action = PSEUDO_POWER_ON.");
                ApiAgent.fakePowerOffMode = false;
                Thread thread1 = new Thread(new Runnable() {
                    public void run()
                    {
                        Thread.currentThread().setName("PSEUDO_POWER_ON Thread");
                        JNIBridge.receivedEvent(46, -1L);
                    }
                });
                thread1.start();
            }
        } catch(Exception exception)
        {
            exception.printStackTrace();
            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver", "onReceive()-> Exception e = " + exception.getMessage());
        }
    }
}
