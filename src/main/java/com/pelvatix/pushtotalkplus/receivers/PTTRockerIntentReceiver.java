/*
 * Turns rocker, channel-knob and zone-knob broadcasts into group-navigation calls or JavaScript
 * calls into the web UI. This happens only when the app runs as a radio client and the main screen
 * is showing. There are three device paths. Lex L11 devices and models matching one of three name
 * tokens read a KeyEvent extra and pass its up or down state. All other models treat each next or
 * previous intent as a full down-then-up press, and forward zone or channel numbers to the web
 * page. After a path finishes without returning early or throwing, the lone-worker alarm state is
 * cleared.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.fenmezo.platform.MotoLexPTTDevices;

import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FeatureFlags;
import obfuscated.LoneWorkerAlarm;
import obfuscated.Logger2;
import obfuscated.UIController;
import obfuscated.WebViewBridge;

public class PTTRockerIntentReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        String deviceModel;
        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "-------PTTRockerIntentReceiver " + intent.getAction());

        // This is checked before the radio-client flag. On an L11 whose radio service is active,
        // nothing else is evaluated, not even the main-screen check.
        if (DeviceSpecificConfiguration.isLexL11Device() && MotoLexPTTDevices.getInstance().isRadioActive2()) {
            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "MOTO_LEX_L11 devices if Radio Service ON... key action ignored");
        } else if (FeatureFlags.isRadioClient) {
            if (UIController.getInstance().isOnMainScreen()) {
                try {

                    // Returning here skips the clearState call at the end. The same holds for the
                    // null-KeyEvent returns below.
                    if (intent.getAction() == null) {
                        return;
                    }
                    if (DeviceSpecificConfiguration.isLexL11Device())
                    {

                        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "------- onReceive inent.getAction=" + intent.toString());
                        if (event == null) {
                            return;
                        }
                        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "---KeyCode:" + event.getAction());

                        // On L11, any action other than ACTION_BUTTON_NEXT is treated as PREV,
                        // whatever its name. For example, a PTT.CHANNEL intent that carries a
                        // KeyEvent extra moves backward.
                        if (intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.ACTION_BUTTON_NEXT"))
                        {
                            // The second argument is a string flag. It is "true" only for
                            // ACTION_UP and "false" for every other KeyEvent action, so
                            // ACTION_DOWN and ACTION_MULTIPLE both count as a press-down.
                            if (event.getAction() == KeyEvent.ACTION_UP)
                            {
                                Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for Next : Action UP");
                                UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("NEXT", "true");
                            }
                            else
                            {
                                Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for Next : Action Down");
                                UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("NEXT", "false");
                            }
                        }
                        else
                        {
                            if (event.getAction() == KeyEvent.ACTION_UP)
                            {
                                Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for PREV : Action UP");
                                UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("PREV", "true");
                            }
                            else
                            {
                                Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for PREV : Action Down");
                                UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("PREV", "false");
                            }
                        }
                    }
                    else
                    {
                        deviceModel = DeviceSpecificConfiguration.getModel();
                        // This is a substring match on the model string. A model containing any of
                        // the three tokens takes the KeyEvent path instead of the synthetic-press
                        // path below.
                        if(deviceModel.contains("EVOLVE") || deviceModel.contains("IQN 5000") || deviceModel.contains("MSLB-MKZ")){

                            KeyEvent eventa = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                            if(eventa == null){
                                return;
                            }
                            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "---KeyCode for device:" + eventa.getAction());
                            if(intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.ACTION_BUTTON_NEXT"))
                            {
                                if (eventa.getAction() == KeyEvent.ACTION_UP)
                                {
                                    Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for Next : Action UP");
                                    UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("NEXT", "true");
                                }
                                else
                                {
                                    Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for Next : Action Down");
                                    UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("NEXT", "false");
                                }
                            }else
                            if(intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.ACTION_BUTTON_PREVIOUS")){
                                if (eventa.getAction() == KeyEvent.ACTION_UP)
                                {
                                    Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for PREV : Action UP");
                                    UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("PREV", "true");
                                }
                                else
                                {
                                    Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for PREV : Action Down");
                                    UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("PREV", "false");
                                }
                            }

                        }else
                        {

                            // The nested negations route either "next" action name to the outer
                            // else branch and either "previous" name to the inner else branch.
                            // Only actions that match neither reach the zone and channel checks.
                            if (!intent.getAction().equalsIgnoreCase("android.intent.action.PTT.CHANNEL.next") && !intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.ACTION_BUTTON_NEXT"))
                            {
                                if(!intent.getAction().equalsIgnoreCase("android.intent.action.PTT.CHANNEL.prev") && !intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.ACTION_BUTTON_PREVIOUS"))
                                {
                                    if(intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.PTT.ZONE"))
                                    {
                                        // Bundle.getInt returns 0 when "id" is absent. If the
                                        // intent has no extras at all, getExtras returns null, and
                                        // the resulting exception is caught below.
                                        int zoneNumber = intent.getExtras().getInt("id");
                                        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "zoneNumber: " + zoneNumber);
                                        // The zone number is spliced into a javascript: URL; for
                                        // example, id 3 gives "javascript:
                                        // PlatformSpec.knobZoneChanged(3)". The deviceModel local
                                        // is reused to hold this string.
                                        deviceModel = "javascript: PlatformSpec.knobZoneChanged(" + zoneNumber + ")";
                                        WebViewBridge.getInstance().executeJavascript(deviceModel);
                                    }
                                    else if (intent.getAction().equalsIgnoreCase("android.intent.action.PTT.CHANNEL") || intent.getAction().equalsIgnoreCase("com.fenmezo.intent.action.PTT.CHANNEL"))
                                    {
                                        // The generic and vendor PTT.CHANNEL actions share this
                                        // path. For example, id 7 becomes "javascript:
                                        // PlatformSpec.knobChannelChanged(7)".
                                        int channelNumber = intent.getExtras().getInt("id");
                                        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "channnelNumber: " + channelNumber);
                                        deviceModel = "javascript: PlatformSpec.knobChannelChanged(" + channelNumber + ")";
                                        WebViewBridge.getInstance().executeJavascript(deviceModel);
                                    }
                                }
                                else
                                {
                                    // No KeyEvent is read here, so one intent is replayed as a
                                    // complete press: "false" (down) is sent first, then "true"
                                    // (up), in that order.
                                    Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for PREV : false");
                                    UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("PREV", "false");
                                    Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for PREV : true");
                                    UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("PREV", "true");
                                }
                            }
                            else
                            {
                                Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for Next : false");
                                UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("NEXT", "false");
                                Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT, Logger2.TRACE_LEVEL, "CALLED rockerFunctionKeyPress for Next : true");
                                UIController.getInstance().getGroupHandler().rockerFunctionKeyPress("NEXT", "true");
                            }
                        }
                    }
                    // This is reached after every branch above, even when the action matched none
                    // of the handled names.
                    LoneWorkerAlarm.InstanceHolder.getInstance().clearState();

                } catch (Exception e) {
                    // Exceptions, such as missing extras on zone or channel intents, are printed
                    // and otherwise ignored. In that case clearState is skipped.
                    e.printStackTrace();

                }
            } else {
                Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "------- App is not in Main screen so Returing---");
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver", "------- isRadioClient" + FeatureFlags.isRadioClient + " Hence not handling");
        }
    }
}
