/*
 * Holds one cell and position fix as eight strings: network codes, area and cell ids, latitude,
 * longitude, timestamp and horizontal accuracy. An instance is built empty, from an Android
 * Location plus the current network values read from ApiAgent, from explicit strings, or from a
 * KN_LocationInfo. toLocationInfo converts back into a KN_LocationInfo and divides the timestamp
 * by 1000, which turns a Location time in milliseconds into seconds. toString renders every field
 * as comma-separated "name: value" pairs.
 */
package obfuscated;

import android.location.Location;

import com.kn.jni.KN_LocationInfo;

public class CellLocationInfo 
{
	public String mcc;
	public String mnc;
	public String lac;
	public String cellId;
	public String latitude;
	public String longitude;
	public String timeStamp;
	public String horizontalAccuracy;
	
	/**
	 * Every field starts as an empty string rather than null, so toLocationInfo's empty check
	 * turns the timestamp into "0" instead of failing.
	 */
	public CellLocationInfo()
	{
		mcc = "";
		mnc = "";
		lac = "";
		cellId = "";
		latitude = "";
		longitude = "";
		timeStamp = "";
		horizontalAccuracy = "";
	}
	
	/**
	 * Network codes and cell ids are read from ApiAgent at construction time, while position, time
	 * and accuracy come from the Location; the numbers become strings by concatenation with an
	 * empty string.
	 */
	public CellLocationInfo(Location location)
	{
		mcc = ApiAgent.getInstance().getCurrentMcc();
		mnc = ApiAgent.getInstance().getCurrentMnc();
		lac = ApiAgent.getInstance().getLac();
		cellId = ApiAgent.getInstance().getCellId();
		latitude = "" + location.getLatitude();
		longitude = "" + location.getLongitude();
		timeStamp = "" + location.getTime();
		horizontalAccuracy =""+ location.getAccuracy();
	}
	
	public CellLocationInfo(String mcc, String mnc, String lac, String cellId, String latitude, String longitude, String timeStamp, String horzAcc)
	{
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.cellId = cellId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeStamp = timeStamp;
		this.horizontalAccuracy = horzAcc;
	}

	public CellLocationInfo(KN_LocationInfo val)
	{
		mcc = val.getMcc();
		mnc = val.getMnc();
		lac = val.getLac();
		cellId = val.getCellId();
		latitude = val.getLatitude();
		longitude = val.getLongitude();
		timeStamp = val.getTimeStamp();
		horizontalAccuracy = val.getHoriztlAccuracy();
	}
	
	public String getMcc() 
	{
		return mcc;
	}

	public String getMnc() 
	{
		return mnc;
	}

	public String getLac() 
	{
		return lac;
	}

	public String getCellId() 
	{
		return cellId;
	}

	public String getLatitude() 
	{
		return latitude;
	}

	public String getLongitude() 
	{
		return longitude;
	}

	public String getTimeStamp(){
		return timeStamp;
	}

	public String getHorizontalAccuracy()
	{
		return horizontalAccuracy;
	}

	public KN_LocationInfo toLocationInfo()
	{
		KN_LocationInfo lv = new KN_LocationInfo();
		lv.setMcc(getMcc());
		lv.setMnc(getMnc());
		lv.setLac(getLac());
		lv.setCellId(getCellId());
		lv.setLatitude(getLatitude());
		lv.setLongitude(getLongitude());
		// An empty timestamp becomes "0"; otherwise it is parsed as a long and divided by 1000,
		// e.g. "12345678" gives "12345". A non-numeric timestamp throws NumberFormatException, and
		// a null one fails at equals.
		lv.setTimeStamp(""+(getTimeStamp().equals("")?0:Long.parseLong(getTimeStamp())/1000));
		lv.setHoriztlAccuracy(getHorizontalAccuracy());
		return lv;
	}
	
	@Override
	public String toString()
	{
		String str ="";
		str = str + "mcc: "+mcc;
		str = str + ", ";
		str = str + "mnc: "+mnc;
		str = str + ", ";
		str = str + "lac: "+lac;
		str = str + ", ";
		str = str + "cellId: "+cellId;
		str = str + ", ";
		str = str + "latitude: "+latitude;
		str = str + ", ";
		str = str + "longitude: "+longitude;
		str = str + ", ";
		str = str + "timeStamp: "+timeStamp;
		str = str + ", ";
		str = str + "horizontalAccuracy: "+horizontalAccuracy;
		return str;
	}
}
