/*
 * Tracks device location through one shared GoogleApiClient and the fused location provider,
 * caching the latest fix in lastLocation. Callers run initLocationApis to build and connect the
 * client, then start updates with startLocationTracking or with createLocationRequest plus
 * startLocationUpdates. A start made before the connection completes is remembered in
 * locationUpdatesActive and replayed by onConnected. Each fix reaches onLocationChanged, which, if
 * BuildFlags enables reporting, saves it to CbLite or hands it to the UI data store, depending on
 * a GlobalSettingsAgent flag. getLocationString and getLocationJson poll the last known location
 * on demand, and stop removes updates before disconnecting.
 */
package obfuscated;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fenmezo.PocApplication;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationTracker implements GeoLocationService,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Most recent fix, written by onLocationChanged and by both polling getters; a poll that
	 * throws leaves the previous value in place.
	 */
	public Location lastLocation;
	public LocationRequest locationRequest;
	public GoogleApiClient apiClient;
	/**
	 * Records that updates were requested, even while disconnected, so onConnected can start them.
	 * stopLocationUpdates clears it.
	 */
	public boolean locationUpdatesActive = false;
	public final String logTag = LocationTracker.class.getSimpleName();
	public static LocationTracker instance = null;

	/**
	 * Creates the shared tracker on the first call and returns that same object afterwards.
	 */
	public static LocationTracker getInstance() 
	{
		if(instance == null) 
		{
			instance = new LocationTracker();
		}
		return instance;
		
	}

	/**
	 * Disconnects the client if it is connected and otherwise does nothing; returns false on every
	 * path.
	 */
	@Override
	public boolean connectLocationClient() 
	{
		if(apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
		return false;
	}

	/**
	 * Returns false only when Play services reports a status other than SUCCESS. If the check
	 * itself throws, the exception is logged and true is returned.
	 */
	@Override
	public boolean checkPlayServices() {
		Logger2.debug(logTag, "--------checkPlayServices------");
		try {
			int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PocApplication.appContext);
			if (status != ConnectionResult.SUCCESS) {
				return false;
			}
		} catch (Exception e) {
			Logger2.debug(logTag,"--------Exception handled------" + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Replaces the current request with the given intervals in milliseconds and the given
	 * priority, but doesn't start updates. A smallestDisplacement of 0 or less leaves the
	 * request's default; a positive value is converted to float meters. Returns false on every
	 * path.
	 */
	@Override
	public boolean createLocationRequest(long updateInterval, long fastestInterval, long smallestDisplacement, int priority) {
		Logger2.debug(logTag, "--------createLocationRequest Called ------");
        locationRequest = new LocationRequest();
        //set the location update interval
        locationRequest.setInterval(updateInterval);
        //set the fastest location update interval
        locationRequest.setFastestInterval(fastestInterval);
        //set the priority
        locationRequest.setPriority(priority);
        
        if(smallestDisplacement > 0)
        {
        	locationRequest.setSmallestDisplacement(smallestDisplacement);
        }
		return false;
	}

	/**
	 * Registers this object for updates only when the client is connected and a request exists.
	 * The active flag is set in every case, so a call made before connecting takes effect later
	 * through onConnected. An exception from the registration is logged and swallowed. Returns
	 * false.
	 */
	@Override
	public boolean startLocationUpdates() {
		Logger2.debug(logTag, "--------startLocationUpdates------");
		if (apiClient != null && apiClient.isConnected()) {
			if (locationRequest != null)
			{
				try 
				{
					LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
				}
				catch (Exception e)
				{
					Logger2.debug(logTag, "Exception : "+e.getMessage());
				}
				
			}
			
		}
		locationUpdatesActive = true;
		return false;
	}

	/**
	 * Removes updates and drops the request only while connected; the active flag is always
	 * cleared so onConnected won't restart them. After a connected stop, a new request must be
	 * created before startLocationUpdates can register again.
	 */
	@Override
	public boolean stopLocationUpdates() {
		if (apiClient != null && apiClient.isConnected()) {
			Logger2.debug(logTag, "--------stopLocationUpdates------");
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			locationRequest = null;
		}
		locationUpdatesActive = false;
		return false;
	}

	
	/**
	 * Polls the last known fix and formats it as "lat, lon", for example "12.5, -3.25". Returns
	 * null when the client is missing or disconnected, or when no fix is available. If
	 * getLastLocation throws, the previously cached fix is used.
	 */
	@Override
	public String getLocationString() {
		String latlong = null;
		//getting current location
		if (apiClient != null && apiClient.isConnected()) {
			
			try {
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			}
			catch (Exception e)
			{
				Logger2.debug(logTag, "Exception : "+e.getMessage());
			}
			
			if (lastLocation != null) {

				latlong = lastLocation.getLatitude() + ", "
						+ lastLocation.getLongitude();
			}
			else {
				Logger2.debug(logTag, "--------Couldn't get the location. Make sure location is enabled on the device)");
			}
		}
		else {
			Logger2.debug(logTag, "--------Google play services not initialized ------");
			return null;
		}
		return latlong;
	}

	/**
	 * Builds a one-element JSON array for the last known fix. It holds decimal coordinates,
	 * degree-minute-second text with hemisphere letters, accuracy, timestamp and an empty
	 * description. Returns null when disconnected, when there is no fix or when building the JSON
	 * fails.
	 */
	@Override
	public JSONArray getLocationJson() {
		Logger2.debug(logTag, "Entering getLocation");
		JSONArray locationData = null;
		
		if(apiClient != null && apiClient.isConnected())
		{
			try 
			{
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			}
			catch (Exception e)
			{
				Logger2.debug(logTag, "Exception : "+e.getMessage());
			}
			
			locationData = new JSONArray();
			if (lastLocation != null) 
			{
				try 
				{
					lastLocation.getAccuracy();
					String source = lastLocation.getProvider();
					JSONObject locData = new JSONObject();
					String lat = String.valueOf(lastLocation.getLatitude());
					String lon = String.valueOf(lastLocation.getLongitude());
					// The absolute value is converted so the sign can become a hemisphere letter
					// below; FORMAT_SECONDS produces degrees:minutes:seconds text.
					String longDegree = Location.convert(Math.abs(lastLocation.getLongitude()),Location.FORMAT_SECONDS);
					String latDegree = Location.convert(Math.abs(lastLocation.getLatitude()),Location.FORMAT_SECONDS);
					Double longValue = lastLocation.getLongitude();
					Double latValue = lastLocation.getLatitude();

					String longText = null;
					String latText = null;
					Logger2.debug(logTag, "Location After conversion: "+ longDegree + " " + latDegree);
					
					// Keep at most two characters after the decimal separator
					char locale=new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
					// Example: with '.' as the separator, "12:30:15.12345" has it at index 8 and a
					// length of 14. Since 14 - 8 = 6 is at least 3, substring(0, 11) gives
					// "12:30:15.12". For "12:30:15.1" only 2 characters count from the separator
					// on, so it is kept whole.
					int latValuePos = latDegree.indexOf(locale);
					if(latValuePos != -1 && (latDegree.length() - latValuePos >= 3))
					{
						latText = latDegree.substring(0, latValuePos+3);
					}
					else 
					{
						latText = latDegree;
					}
					
					int longValuePos = longDegree.indexOf(locale);
					if(longValuePos != -1 && (longDegree.length() - longValuePos >= 3))
					{
						longText = longDegree.substring(0, longValuePos+3);
					}
					else 
					{
						longText = longDegree;
					}
					
					Logger2.debug(logTag, "Location after conversion: "+ latText + " " + longText);
					// A negative longitude is west and a negative latitude is south, while zero
					// counts as east or north. For a latitude of -12.5 the text ends in S.
					if (longValue < 0) 
					{
						longText = longText + "W";
					}
					else 
					{
						longText = longText + "E";
					}

					if (latValue < 0) 
					{
						latText = latText + "S";
					}
					else 
					{
						latText = latText + "N";
					}

					locData.put("attachmentType", "location");
					locData.put("locLatdd", lat);
					locData.put("locLongdd", lon);
					locData.put("locLat", latText);
					locData.put("locLong", longText);
					locData.put("accuracy", String.valueOf(lastLocation.getAccuracy()));
					// getTime is milliseconds since the epoch and is stored as a number, unlike
					// the string values above.
					locData.put("timestamp", lastLocation.getTime());
					locData.put("description", "");
					locationData.put(locData);
					Logger2.debug(logTag, "--------Location data ------" + locationData.toString()+ "provider is: " + source);
					return locationData;
				}
				catch (JSONException e) {
					e.printStackTrace();
					Logger2.debug(logTag, "Exception :" + e.getMessage());
				}
			} 
			else {
				Logger2.debug(logTag, "--------Couldn't get the location. Make sure location is enabled on the device)");
				return null;
			}
		}
		else 
		{
			Logger2.debug(logTag, "--------Google play services not initialized ------");
		}
		return null;
	}

	/**
	 * Caches the new fix. When BuildFlags.locationReportingEnabled is set,
	 * GlobalSettingsAgent.isLocationReportedToUi picks the sink. If it is false, "lat,lon" text
	 * (no space, unlike getLocationString) is saved to CbLite. If it is true, a one-object JSON
	 * array with numeric Longitude, Latitude, Accuracy and clientReportTime goes to the UI data
	 * store.
	 */
	@Override
	public void onLocationChanged(Location location) {
		String latlong = null;
		double lat = 0.0;
		double lon = 0.0;
		Logger2.debug(logTag, "Entering onLocationChanged:");
		lastLocation = location;
		// getting current location
		
			if (lastLocation != null) {
 
				 lat =  lastLocation.getLatitude();
				 lon = lastLocation.getLongitude();

				latlong = lastLocation.getLatitude() + ","
						+ lastLocation.getLongitude();
				Logger2.debug(logTag, "--------latlong is :" + latlong);
				
			} else {
				Logger2.debug(logTag, "--------Couldn't get the location. Make sure location is enabled on the device)");
			}
		
		 if(BuildFlags.locationReportingEnabled && !GlobalSettingsAgent.getInstance().isLocationReportedToUi()){
	        	CbLiteInterface cblite = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
	        	cblite.saveLocationDocument(latlong);
	        }
		 if(BuildFlags.locationReportingEnabled && GlobalSettingsAgent.getInstance().isLocationReportedToUi()) {
        	
        	float accuracy = lastLocation.getAccuracy();
        	final long timeStamp = lastLocation.getTime();

        	JSONArray locData1 = new JSONArray();

    		JSONObject arg = new JSONObject();

    		try 
    		{
    			arg.put("Longitude", lon);
    			arg.put("Latitude", lat);
    			arg.put("Accuracy", accuracy);
    			arg.put("clientReportTime", timeStamp);

    			arg.put("description", "");
    			locData1.put(arg);
    			Logger2.debug(logTag,("Location data given to UI:" + locData1.toString()));
    			UIController.getInstance().getUserDataStore().notifyLocation(locData1);

    		}
    		catch (JSONException e)
    		{

    			e.printStackTrace();
    		}
		 }
	}
	
	/**
	 * Reconnects right after a suspension; once reconnected, onConnected resumes updates if they
	 * were active.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Logger2.debug(logTag, "--------Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
	}

	/**
	 * Replays a start that was requested while disconnected, and resumes updates after a
	 * reconnect.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		if(locationUpdatesActive)
		{
			startLocationUpdates();
		}
		
	}

	/**
	 * Installs the default request, replacing any custom one from createLocationRequest, then
	 * starts updates; returns false on every path.
	 */
	@Override
	public boolean startLocationTracking() {
		
		Logger2.debug(logTag, "--------createLocationRequest Called ------");
		createDefaultLocationRequest();
        
        startLocationUpdates();
        
		return false;
	}
	
	/**
	 * Builds the client on the application context with this object as connection and failure
	 * listener and with the LocationServices API, but doesn't connect it.
	 */
	public synchronized void initGoogleApiClient() {
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(PocApplication.appContext);
        apiClientBuilder.addConnectionCallbacks(this);
        apiClientBuilder.addOnConnectionFailedListener(this);
        apiClientBuilder.addApi(LocationServices.API);
        apiClient = apiClientBuilder.build();
    }
	
	/**
	 * 2 * 1000 gives 2000 ms for both the normal and the fastest interval, with high-accuracy
	 * priority and at least 20 meters of movement between updates.
	 */
	public void createDefaultLocationRequest() {
		locationRequest = new LocationRequest();
        locationRequest.setInterval(2 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(20.0f);
    }

	/**
	 * Builds the client only on the first call, then asks it to connect on every call. The result
	 * arrives later through onConnected or onConnectionFailed. Returns false on every path.
	 */
	@Override
	public boolean initLocationApis() {
		Logger2.debug(logTag,"Entering initLocationApis");
        if (apiClient==null){
        	initGoogleApiClient();
        }
        if (apiClient!=null){
        	apiClient.connect();
        }
		return false;
	}

	/**
	 * Returns true when at least one of the GPS and network providers is enabled; for example, GPS
	 * off and network on gives true.
	 */
	@Override
	public boolean isLocationEnabled() {
		LocationManager locationManager = (LocationManager) PocApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
		//All providers
		boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Side effect: each provider's state is stored in GlobalSettingsAgent on every call.
		GlobalSettingsAgent.getInstance().setGpsProviderEnabled(isGpsProviderEnabled);
		GlobalSettingsAgent.getInstance().setNetworkProviderEnabled(isNetworkProviderEnabled);
		
		Logger2.debug(logTag,"isLocationEnabled :isGPSProviderEnabled: "+isGpsProviderEnabled+"isNetworkProviderEnabled: "+isNetworkProviderEnabled);
		return isGpsProviderEnabled || isNetworkProviderEnabled;
	}

	/**
	 * Updates are removed first because stopLocationUpdates only unregisters while the client is
	 * still connected; disconnecting first would skip the removal.
	 */
	@Override
	public void stop() {
		Logger2.debug(logTag, "--------stop------");
		stopLocationUpdates();
		// connectLocationClient disconnects a connected client.
		connectLocationClient();
	}

	/**
	 * Saves the current fix text to CbLite when one is available, and returns true whether or not
	 * anything was saved.
	 */
	@Override
	public boolean sendLocationToCbLite() {
		String locationStr = getLocationString();
		if (locationStr != null){
			CbLiteInterface cblite = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
			cblite.saveLocationDocument(locationStr);
		}
		return true;
	}
}
