/*
 * Takes a call request sent from another app and turns it into a call. The number comes from the
 * intent's data URI: either the URI string itself, or, when the URI's MIME type is the PTT profile
 * type, the data2 column of the contact row it points to. The number is stripped of formatting,
 * checked unless it came from a profile contact, wrapped in a one-element JSON array and passed to
 * the call policy's placeCall. The activity then finishes. A call already in progress, a bad
 * number or an unreadable intent ends with a toast and finish(); an uninitialised app gets a
 * dialog instead.
 */
package com.pelvatix.pushtotalkplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.fenmezo.PocApplication;

import obfuscated.AppInterfaceFactory;
import obfuscated.ActivityTracker;
import obfuscated.ContactSync;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.NumberValidator;
import obfuscated.ApiManager;
import obfuscated.ServiceType;
import obfuscated.CdeInterface;
import obfuscated.ToastController;
import obfuscated.UIController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchCallActivityFromExternal extends Activity{
	
	private Intent mIntent = null;
	/**
	 * Stays empty unless the intent has a data URI. The comparison against the profile MIME type
	 * decides both whether the number is validated and which JSON form is built.
	 */
	private String mMimeType = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//block screenshot attack
		if(FeatureFlags.blockScreenshots) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
		this.setContentView(View.inflate(PocApplication.context, R.layout.main, null));
		
		Logger2.log(TAG,"----- onCreate -----");
		
		mIntent = getIntent();
		
		
		
		try {	 
			
    		// Phones are locked to portrait; tablets keep the default orientation.
    		if(!DeviceSpecificConfiguration.isTabletForContext(getApplicationContext()))
			{
				Logger2.log(TAG,"----orientation set to portrait-----");
				setRequestedOrientation(
						 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
    		
    		if(!ApiManager.getInstance().isAppInit())
		    {
    			Logger2.log(TAG,"----- Application is not logged-in. Exterenal Call.");
    			// The dialog path does not finish here; the activity stays up until the dialog's
    			// OK button is pressed.
    			showNotLoggedInDialog();
		    }
    		else
    		{			
				ToastController.getInstance().setContext(this);
				
				Logger2.log(TAG,"----- Trying to Lauch Call Activity from External App ----- & IS_CALL_ACTIVITY_LAUNCHED = "+GlobalSettingsAgent.isNetworkPowerOn);
    			// A new call is refused while isNetworkPowerOn is true, unless
    			// isAmbientCallActive reports true.
    			if (GlobalSettingsAgent.isNetworkPowerOn == true && !ApiManager.getInstance().isAmbientCallActive())
				{
    				Logger2.log(TAG,"----- Already In Call -----");
    				ToastController.getInstance().showResource (R.string.str_already_in_call);
    				finish();
					return;
				}
    			
				String number = null;
				
				if(mIntent == null)
				{
					Logger2.log(TAG,"----- mIntent is null----- = ");
					return;
				}
				
				Uri contactUri = mIntent.getData();
				
				// Without a data URI there is nothing to dial, so the request ends with the
				// call-failure toast.
				if(contactUri != null)
    			{
					// Starts as the raw URI text, for example "tel:5551234", and is replaced only
					// when the URI points to a profile contact.
					number = contactUri.toString();
					
					ContentResolver cr = getContentResolver();
					mMimeType = cr.getType(contactUri);
					Logger2.log(TAG,"----- mime type of URI ----- = "+mMimeType);
					
					if (mMimeType != null && mMimeType.equals("vnd.android.cursor.item/com.fenmezo.ptt.profile"))
		    		{
	    				// call from Native address Book.
	    				if(contactUri != null)
	    				{
		    				// Only the first row is used: a null data2 returns at once, and a
		    				// non-null one is resolved and the loop breaks. If the cursor has no
		    				// rows, number keeps the URI string.
		    				Cursor cursor = cr.query(contactUri, null, null, null, null);
		    				try {
		    				
		    				while (cursor.moveToNext())
		    				{
		    					// getColumnIndexOrThrow throws when data2 is absent, and the outer
		    					// catch turns that into the call-failure toast.
		    					number = cursor.getString(cursor.getColumnIndexOrThrow("data2"));
		    					
								if (number == null)
			        	    	{
			        	    		Logger2.log(TAG,"-----Received number is null");
			        	    		return;
			        	    	}
								else
								{
									number = ContactSync.Companion.getInstance().resolveNumber(number);
									
									break;
								}
		    					
		    				}
		    				} finally {
		    					if (cursor != null) {
		    						cursor.close();
		    					}
		    				}
	    				}
	    				
	    				Logger2.log(TAG,"-----Received number from Native address book ----- = "+number);
	    			}
    			}
				else
				{
					Logger2.log(TAG,"----- Error While Fetching Intend Data -----");
					ToastController.getInstance().setContext(this);
					ToastController.getInstance().showResource (R.string.str_call_failure);
					finish();
					return;
				}
				// The replacements strip dialling punctuation. For example, "tel:+1 (555)
				// 123-4567" becomes "+1  555  123-4567" once "tel:" and the brackets go,
				// "+1555123-4567" without spaces, and finally "15551234567" once the hyphen and
				// plus are removed.
				number = number.replace("tel:", "");
				number = number.replace('(', ' ');
				number = number.replace(')', ' ');
				number = number.replace(" ", "");
				number = number.replace("%20", "");
				number = number.replace("-", "");
				number = number.replace("+", "");
				number = number.replace("%2B", "");
				
				Logger2.log(TAG,"----- number ----- = "+number);
				
				// don't do this check for calls from a PTT profile contact (a tel: URI has no type)
				if (mMimeType == null || !mMimeType.equals("vnd.android.cursor.item/com.fenmezo.ptt.profile"))
	    		{
					// Catches a URI that held nothing but formatting, such as "tel:" alone. All
					// three checks end with the same invalid-number toast.
					if(number == null || number.length() == 0 ){
						ToastController.getInstance().showResource (R.string.str_invalid_number);
						finish();
						return;
					}
					if(!NumberValidator.isValidNumber(number)){
						ToastController.getInstance().showResource (R.string.str_invalid_number);
						finish();
						return;
					}
					
					if( !NumberValidator.isSupportedNumber(number))
					{
						ToastController.getInstance().showResource (R.string.str_invalid_number);
						finish();
						return;
					}
	    		}
				
				// Runs only after every rejection path has returned, so it is reached only when a
				// call will be requested.
				ActivityTracker.getInstance().prepareForCall();
				
				JSONArray a = null;
				if (mMimeType != null && mMimeType.equals("vnd.android.cursor.item/com.fenmezo.ptt.profile"))
				{
					Logger2.log(TAG,"-----calling callFromNativeAddressBook with number ----- = "+number);
					 try {
						a = new JSONArray();
						
						JSONObject j = new JSONObject();
						
						// Profile contacts send the resolved number unchanged, with isAddrBook
						// true; both branches use accessoryType 3.
						j.put("telURI", number);
						j.put("isAddrBook", true);
						j.put("accessoryType", 3);
						
						a.put(j);
						
						Logger2.log(TAG, " JSON array data = "+a);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				else
				{
					
					
					String newCallId = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).lookupName(number);
					 
					
					 try {
						a = new JSONArray();
						
						JSONObject j = new JSONObject();
						
						// The first five characters of the looked-up name are dropped. A null or
						// shorter result throws, and the outer catch reports a call failure.
						j.put("telURI", newCallId.substring(5));
						j.put("isAddrBook", false);
						j.put("accessoryType", 3);
						
						a.put(j);
						
						Logger2.log(TAG, " JSON array data = "+a);
						} 
						 catch (JSONException e)
						 {
						 e.printStackTrace();
						}

				}
				
				if(DeviceSpecificConfiguration.isLexL11Device()){
					// The final copy lets the Runnable capture the array. The call is placed on
					// the main looper 100 ms later, while finish() below runs at once.
					final JSONArray data1 = a;
					Handler handler = new Handler(Looper.getMainLooper());
				     handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  // Do UI work here
				        	  UIController.getInstance().getCallPolicy().placeCall(""+data1.toString());
				          }
				     }, 100);
				}else{
					UIController.getInstance().getCallPolicy().placeCall(""+a.toString());
				}
				
				finish();
			}
		}
		catch (Exception e) {
			// Every exception from onCreate's call path ends here with a call-failure toast and
			// finish().
			Logger2.log(TAG,"----- mIntent.getData() is null -----");
			ToastController.getInstance().setContext(this);
			ToastController.getInstance().showResource (R.string.str_call_failure);
			e.printStackTrace();
			this.finish();
		}
	}
	
	/**
	 * The dialog is not cancelable, so its OK button is the only way out, and that button finishes
	 * the activity.
	 */
	private void showNotLoggedInDialog()
	{

		String title = this.getString(R.string.str_information);
		
		
		
		String message = this
				.getString(R.string.str_usr_client_direct_dial);
		String okButton = this.getString(R.string.str_ok);
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		
		alertDialog.setPositiveButton(okButton,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				finish();
			}
		});
		
		alertDialog.show();
	}
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Logger2.log(TAG,"----- onDestroy -----");
	}
	
	private static final String TAG = "com.pelvatix.pushtotalkplus.LaunchCallActivityFromExternal";
}
