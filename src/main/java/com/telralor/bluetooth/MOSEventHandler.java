/*
 * Translates accessory broadcasts into push-to-talk actions. onReceive accepts only the action
 * "com.fenmezo.mos.event.actions", compared ignoring case, and reads the event name from the
 * "com.fenmezo.extra.mos.event.type" extra, which must match exactly. Call and floor events become
 * a one-element JSON array, tagged with accessoryType 3, handed to the UI controller's call policy
 * or user service handler. The other UI events are sent to the web view as a JavaScript call. Most
 * branches also report to MosEventsResponseHandler, some before and some after the UI action, and
 * any exception is logged while onReceive returns normally.
 */
package com.telralor.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.CallType;
import obfuscated.MosEventResult;
import obfuscated.Logger2;
import obfuscated.MosEventsResponseHandler;
import obfuscated.AppVersionInfo;
import obfuscated.UIController;
import obfuscated.WebViewBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MOSEventHandler extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String event = intent.getAction();
		// A broadcast without an action is ignored.
		if (event == null) 
		{
			Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> event string is NULL; Aborting!----");
			return;
		}


		try 
		{
			if (event.equalsIgnoreCase("com.fenmezo.mos.event.actions")) 
			{

				String mosEventExtra = intent.getStringExtra("com.fenmezo.extra.mos.event.type");
				if (mosEventExtra == null) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> extras string is NULL; Aborting!----");
					return;
				}


				// call UI controller; accessoryType 3 marks a Bluetooth accessory

				if (mosEventExtra.equals("poc.btevent.private_call")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> PRIVATE_CALL----" );

					// The success report goes out before the call request is built, so it does not
					// depend on how that request turns out.
					MosEventsResponseHandler.getInstance().handleMosOutgoingCallEvent2(CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL,MosEventResult.MOS_EVENT_SUCCESS);

					JSONArray jsonArray = new JSONArray();
					JSONObject json_obj =  new JSONObject();
					try {
						json_obj.put("indexVal", 0);
						// callType is 1 here, 2 for a group call and 0 for a floor request.
						// indexVal 0 and accessoryType 3 are the same in all three.
						json_obj.put("callType", 0x01);
						json_obj.put("accessoryType", 3);
						jsonArray.put(json_obj);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}
					UIController.getInstance().getCallPolicy().handleCallRequest(jsonArray);



				} 


				else if (mosEventExtra.equals("poc.btevent.group_call")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> GROUP_CALL----" );

					// Unlike the private call, a group call sends no report to the response
					// handler.
					JSONArray jsonArray = new JSONArray();
					JSONObject json_obj =  new JSONObject();
					try {
						json_obj.put("indexVal", 0);
						json_obj.put("callType", 0x02);
						json_obj.put("accessoryType", 3);
						jsonArray.put(json_obj);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}
					UIController.getInstance().getCallPolicy().handleCallRequest(jsonArray);

				}

				else if (mosEventExtra.equals("poc.btevent.floor_release")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> FLOOR_RELEASE----" );

					JSONArray jsonArray = new JSONArray();
					JSONObject json_obj =  new JSONObject();
					// The floor release object carries only accessoryType. The floor is released
					// first and the release event is reported after.
					try {
						json_obj.put("accessoryType", 3);
						jsonArray.put(json_obj);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}
					UIController.getInstance().getUserServiceHandler().releaseFloor(jsonArray);

					MosEventsResponseHandler.getInstance().handleMosReleaseFloorEvent2();



				} 
				else if (mosEventExtra.equals("poc.btevent.floor_requested")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> FLOOR_REQUESTED----" );

					JSONArray jsonArray = new JSONArray();
					JSONObject json_obj =  new JSONObject();
					try {
						json_obj.put("indexVal", 0);
						json_obj.put("callType", 0x00);
						json_obj.put("accessoryType", 3);
						jsonArray.put(json_obj);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}
					// handleCallRequest runs before the acquire event is reported, so if it
					// throws, the outer catch skips that report.
					UIController.getInstance().getCallPolicy().handleCallRequest(jsonArray);

					MosEventsResponseHandler.getInstance().handleMosAcquireFloorEvent2();

				} 

				else if (mosEventExtra.equals("poc.btevent.end_call"))
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> END_CALL----" );

					// Ending a call sends no JSON and no response handler report.
					UIController.getInstance().getCallPolicy().endCall();

				} 
				else if (mosEventExtra.equals("poc.btevent.network_round_trip")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> EVENT_NETWORK_ROUND_TRIP----TODO" );

					// Reports the round trip to the response handler first, then to
					// AppVersionInfo.
					MosEventsResponseHandler.getInstance().handleMosNetworkRoundTrip2();
					AppVersionInfo.getInstance().handleBtNetworkRtt();

				} 
				else if (mosEventExtra.equals("poc.btevent.select_first_ptx_contact")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> EVENT_SELECT_FIRST_PTX_CONTACT----TODO" );

					JSONObject json_obj =  new JSONObject();
					try {
						// The object is embedded as JSON text, so the call carries eventType 19
						// and eventData 1 in decimal form. The send-text branch uses 20 and 0, and
						// the channel switch branch uses 24 and 0.
						json_obj.put("eventType", 0x13);
						json_obj.put("eventData", 0x01);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}

					String loadurl = "javascript: PlatformSpec.onMetricoEvent("
							+ json_obj + ")";
					// The web view receives the JavaScript before the response handler is
					// notified.
					WebViewBridge.getInstance().loadUrl(loadurl);


					MosEventsResponseHandler.getInstance().handleMosSelectFirstPtxContact2();


				} else if (mosEventExtra
						.equals("poc.btevent.send_ptx_text")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> EVENT_SEND_PTX_TEXT----TODO" );

					JSONObject json_obj =  new JSONObject();
					try {
						json_obj.put("eventType", 0x14);
						json_obj.put("eventData", 0);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}

					String loadurl = "javascript: PlatformSpec.onMetricoEvent("
							+ json_obj + ")";
					WebViewBridge.getInstance().loadUrl(loadurl);


					MosEventsResponseHandler.getInstance().handleMosSendPtxText2();


				} else if (mosEventExtra
						.equals("poc.btevent.channel_switch_request")) 
				{
					Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> EVENT_CHANNEL_SWITCH_REQUEST----TODO" );

					JSONObject json_obj =  new JSONObject();
					try {
						json_obj.put("eventType", 0x18);
						json_obj.put("eventData", 0);
					} catch (JSONException e) {
						Logger2.log("com.telralor.bluetooth.MOSEventHandler",
								"----- handleIncomingMosEvent() >> Error! While creating JSONarray; "
										+ e.getMessage());
						e.printStackTrace();
						return;
					}

					String loadurl = "javascript: PlatformSpec.onMetricoEvent("
							+ json_obj + ")";
					WebViewBridge.getInstance().loadUrl(loadurl);


					MosEventsResponseHandler.getInstance().handleMosChannelSwitchRequest2();

				}

				else {
					// An unrecognised event name is logged and nothing else happens.
					Logger2.log("com.telralor.bluetooth.MOSEventHandler",
							"----- handleIncomingMosEvent() >> Unknown event string; Aborting!----");

				}


			} else 
			{
				// Any other action is logged and ignored.
				Logger2.log("com.telralor.bluetooth.MOSEventHandler", "----- handleIncomingMosEvent() >> MOS event has invalid extras; Aborting!----" );
				return;
			}

		} catch (Exception e) 
		{
			// Catches any exception from the singletons, the web view or the UI calls. The event
			// is logged and its remaining steps are skipped.
			Logger2.log("com.telralor.bluetooth.MOSEventHandler",
					"----- handleIncomingMosEvent() >> Error! While calling UI function; "
							+ e.getMessage());
			e.printStackTrace();
		}

	}
}
