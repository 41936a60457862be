/*
 * Gathers the device's visible cell towers and its current location fields into one JSON array.
 * getInstance builds a single shared instance and binds the application context, a
 * TelephonyManager and a LocationPlugin before any query runs. getCellTowerAndLocationInfo first
 * calls the plugin, then reads all cell info from the TelephonyManager. It turns each entry into a
 * CellTowerData through buildCellData and appends one JSON object per cell, followed by a Location
 * object built from the latitude, longitude and accuracy fields. The neighbourCount field is state
 * shared by both methods and is used to number neighbour cells.
 */
package obfuscated;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.fenmezo.PocApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellTowerLocator {
	//// ################ Static Variable Declaration(s) ###########
	private static final String TAG = "com.fenmezo.platform.CellTowerAndLocation";
	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	public static CellTowerLocator instance = null;
	/**
	 * Taken from the application class on the first getInstance call; initPlatformServices reads
	 * it to obtain the telephony service.
	 */
	public static Context appContext;
	/** Telephony Manager */
	public TelephonyManager telephonyManager = null;

	/**
	 * Created with the cell-tower-and-location trigger; getCellTowerAndLocationInfo calls it
	 * before reading any cell data.
	 */
	public LocationPlugin locationPlugin = null;

	/** longitude lattitude and accuracy */
	public String latitude;
	public String longitude;
	public String accuracy;

	/**
	 * Running neighbour number used in cell labels. buildCellData adds one for each unregistered
	 * cell, and getCellTowerAndLocationInfo resets it to zero around its loop, so numbering starts
	 * at 1 on every call.
	 */
	public int neighbourCount = 0;

	/**
	 * Synchronized, so concurrent first calls still build only one instance. appContext is
	 * assigned before initPlatformServices because that method needs it to fetch the telephony
	 * service.
	 */
	public static synchronized CellTowerLocator getInstance() {
		if (instance == null) {
			instance = new CellTowerLocator();
			appContext = PocApplication.appContext;
			instance.initPlatformServices();
		}
		return instance;
	}

	/**
	 * Each service is created only while its field is still null, so a repeated call keeps the
	 * existing objects.
	 */
	public final void initPlatformServices() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			Logger2.debug(TAG, "--- mTelephonyMgr instance --- " + telephonyManager);
		}

		if (locationPlugin == null) {
			locationPlugin = new LocationPlugin(LocationPlugin.LocationTrigger.INSTANCE_CELLTOWERANDLOCATION);
			Logger2.debug(TAG, "--- LocationPlugin INSTANCE_CELLTOWERANDLOCATION --- ");
		}
	}

	public void setLatitude(String lat) {
		this.latitude = lat;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public final String getLatitude() {
		return this.latitude;
	}

	public final String getLongitude() {
		return this.longitude;
	}

	/**
	 * Empty, "0", "0.0" and the literal text "null" all count as unknown and give "NA". Any other
	 * value gets a unit suffix, so "12.5" becomes "12.5 meters".
	 */
	public final String getAccuracyText() {
		String accuracyStr = "";
		if (!(this.accuracy.equals("")) && !(this.accuracy.equals("0")) && !(this.accuracy.equals("0.0"))
				&& !(this.accuracy.equals("null"))) {
			accuracyStr = this.accuracy + " meters";
		} else {
			accuracyStr = "NA";
		}
		return accuracyStr;
	}

	/**
	 * Builds one JSON entry per visible cell and then a final "Location" entry. With a null cell
	 * list or an absent SIM, only the Location entry is returned. With an empty list, one
	 * placeholder cell entry comes first. Other than for a SecurityException, it returns null if an
	 * exception is thrown before the array is created.
	 */
	public JSONArray getCellTowerAndLocationInfo() {
		// Starts as null so the SecurityException handler can tell whether the array was already
		// created.
		JSONArray cellTowerAndLocationInfoArray = null;
		try {
			Logger2.debug(TAG, "---" + "Entering showCellTowerAndLocationInfo()" + "---");

			// These calls run before any cell data is read. The Location entry at the end reads
			// whatever the latitude, longitude and accuracy fields hold at that moment.
			locationPlugin.requestInitialLocationUpdate();
			locationPlugin.resolveLocation();
			cellTowerAndLocationInfoArray = new JSONArray();

			CellTowerData cellData = null;
			List<CellInfo> cellInfoLst = null;
			int simState = 0;
			// getAllCellInfo requires location permission. Without it, a SecurityException goes to
			// the first catch below, which still produces a placeholder cell and the Location
			// entry.
			cellInfoLst = telephonyManager.getAllCellInfo();
			simState = telephonyManager.getSimState();
			// With no SIM, any cell list is discarded, so the result holds only the Location
			// entry.
			if (simState == TelephonyManager.SIM_STATE_ABSENT) {
				Logger2.debug(TAG, "SIM is absent in the device");
				cellInfoLst = null;
			}
			if (cellInfoLst == null) {
				Logger2.debug(TAG, "getAllCellInfo() is NULL");
			} else {
				if (cellInfoLst.size() != 0) {
					// The first cell is built only for logging. If that cell is a neighbour, the
					// call advances neighbourCount, which is why the counter is reset on the next
					// step.
					cellData = buildCellData(cellInfoLst.get(0));
					if (cellData != null) {
						Logger2.debug(TAG, "cellInfoListSize " + cellInfoLst.size() + "  " + cellData.toString());
					}
					neighbourCount = 0;
					// Example: for a registered LTE cell, an unregistered LTE cell and an
					// unregistered GSM cell, the labels are "Serving Cell (LTE)", "Neighbour Cell
					// #1 (LTE)" and "Neighbour Cell #2 (GSM)".
					for (CellInfo cInfo : cellInfoLst) {
						cellData = buildCellData(cInfo);
						// Cell types that buildCellData does not handle return null and produce no
						// entry.
						if (cellData == null) {
							continue;
						}
						JSONObject cellTowerAndLocationInfo = new JSONObject();
						cellTowerAndLocationInfo.put("SetType", cellData.getCellType());
						// Mcc and Mnc are sent only for the serving cell
						if (cellData.getCellType().contains("Serving")) {
							cellTowerAndLocationInfo.put("Mcc", cellData.getMcc());
							cellTowerAndLocationInfo.put("Mnc", cellData.getMnc());
						}
						cellTowerAndLocationInfo.put("Cid", cellData.getCellId());
						cellTowerAndLocationInfo.put("Pci", cellData.getPci());
						cellTowerAndLocationInfo.put("TAC", cellData.getTac());
						cellTowerAndLocationInfo.put("Rsrp", cellData.getRsrp());
						cellTowerAndLocationInfo.put("Asu", cellData.getAsu());
						cellTowerAndLocationInfo.put("Rsrq", cellData.getRsrq());
						cellTowerAndLocationInfoArray.put(cellTowerAndLocationInfo);
						Logger2.debug(TAG, "Network information=> " + cellTowerAndLocationInfoArray.toString());
					}
					// Reset again so that buildCellData calls made outside this method start
					// numbering from 1.
					neighbourCount = 0;
				} else {
					Logger2.debug(TAG, "getAllCellInfo() size is 0");
					// A placeholder entry with no SetType key. Mcc and Mnc come from ApiAgent, and
					// the remaining fields come from a freshly constructed CellTowerData.
					JSONObject cellTowerAndLocationInfo = new JSONObject();
					cellTowerAndLocationInfo.put("Mcc", ApiAgent.getOrCreateInstance().getCurrentMcc());
					cellTowerAndLocationInfo.put("Mnc", ApiAgent.getOrCreateInstance().getCurrentMnc());
					CellTowerData EcellData = new CellTowerData();
					cellTowerAndLocationInfo.put("Cid", EcellData.getCellId());
					cellTowerAndLocationInfo.put("Pci", EcellData.getPci());
					cellTowerAndLocationInfo.put("TAC", EcellData.getTac());
					cellTowerAndLocationInfo.put("Rsrp", EcellData.getRsrp());
					cellTowerAndLocationInfo.put("Asu", EcellData.getAsu());
					cellTowerAndLocationInfo.put("Rsrq", EcellData.getRsrq());
					cellTowerAndLocationInfoArray.put(cellTowerAndLocationInfo);
				}
			}

			JSONObject locationInfo = new JSONObject();
			locationInfo.put("SetType", "Location");
			locationInfo.put("Longitude", getLongitude());
			locationInfo.put("Latitude", getLatitude());
			locationInfo.put("Accuracy", getAccuracyText());
			cellTowerAndLocationInfoArray.put(locationInfo);
			Logger2.debug(TAG, " Location information=> " + cellTowerAndLocationInfoArray.toString());
		} catch (SecurityException se) {
			se.printStackTrace();
			Logger2.debug(TAG, "---SecurityException while showCellTowerAndLocationInfo()---" + se.getMessage());
			try {
				// Any cell entries added before the exception stay in the array. The placeholder
				// and the Location entry are appended after them.
				if (cellTowerAndLocationInfoArray == null) {
					cellTowerAndLocationInfoArray = new JSONArray();
				}
				JSONObject cellTowerAndLocationInfo = new JSONObject();
				cellTowerAndLocationInfo.put("Mcc", ApiAgent.getOrCreateInstance().getCurrentMcc());
				cellTowerAndLocationInfo.put("Mnc", ApiAgent.getOrCreateInstance().getCurrentMnc());
				CellTowerData EcellData = new CellTowerData();
				cellTowerAndLocationInfo.put("Cid", EcellData.getCellId());
				cellTowerAndLocationInfo.put("Pci", EcellData.getPci());
				cellTowerAndLocationInfo.put("TAC", EcellData.getTac());
				cellTowerAndLocationInfo.put("Rsrp", EcellData.getRsrp());
				cellTowerAndLocationInfo.put("Asu", EcellData.getAsu());
				cellTowerAndLocationInfo.put("Rsrq", EcellData.getRsrq());
				cellTowerAndLocationInfoArray.put(cellTowerAndLocationInfo);
				// Location
				JSONObject locationInfo = new JSONObject();
				locationInfo.put("SetType", "Location");
				locationInfo.put("Longitude", getLongitude());
				locationInfo.put("Latitude", getLatitude());
				locationInfo.put("Accuracy", getAccuracyText());
				cellTowerAndLocationInfoArray.put(locationInfo);
				Logger2.debug(TAG, " Location information=> " + cellTowerAndLocationInfoArray.toString());
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				Logger2.debug(TAG, "---JSONException while showCellTowerAndLocationInfo()---" + se.getMessage());
			}
		} catch (Exception e) {
			Logger2.debug(TAG, "---Error while showCellTowerAndLocationInfo()---" + e.getMessage());
			e.printStackTrace();
		}
		return cellTowerAndLocationInfoArray;
	}

	/**
	 * Maps the LTE, GSM, WCDMA and CDMA CellInfo subclasses onto one CellTowerData shape and
	 * returns null for any other type. A registered cell is labelled "Serving Cell (...)". Every
	 * other cell increments neighbourCount first and takes the new value in its label, so the call
	 * order sets the numbering.
	 */
	public final CellTowerData buildCellData(CellInfo cellInfo) {
		CellTowerData cellTowerData = null;
		int apiLevel = Build.VERSION.SDK_INT;
		if (cellInfo instanceof CellInfoLte) {
			Logger2.debug(TAG, "-------- CellInfoLte ------- ");
			final CellSignalStrengthLte cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength();
			final CellIdentityLte cellIdentity = ((CellInfoLte) cellInfo).getCellIdentity();
			cellTowerData = new CellTowerData();
			if (cellInfo.isRegistered()) {
				cellTowerData.setCellType("Serving Cell (LTE)");
			} else {
				neighbourCount++;
				cellTowerData.setCellType("Neighbour Cell #" + neighbourCount + " (LTE)");
			}

			cellTowerData.setCellId(cellIdentity.getCi());
			try {
				// From API 28 the codes are parsed from strings. A null or non-numeric string
				// throws NumberFormatException, which is caught here. If the MNC fails to parse,
				// MCC is skipped as well, and both keep their default values.
				if (apiLevel < 28) {
					cellTowerData.setMnc(cellIdentity.getMnc());
				} else {
					cellTowerData.setMnc(Integer.parseInt(cellIdentity.getMncString()));
				}
				if (apiLevel < 28) {
					cellTowerData.setMcc(cellIdentity.getMcc());
				} else {
					cellTowerData.setMcc(Integer.parseInt(cellIdentity.getMccString()));
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				Logger2.error(TAG, "Exception While BindStation" + ex.getMessage());
			}
			cellTowerData.setTac(cellIdentity.getTac());
			cellTowerData.setPci(cellIdentity.getPci());

			if (((CellInfoLte) cellInfo).getCellSignalStrength() != null) {
				cellTowerData.setAsu(cellSignalStrength.getAsuLevel());
				// From API 26 the real RSRP and RSRQ are stored. On API 17 to 25 the Rsrp field
				// holds dBm and the Rsrq field holds the signal level instead.
				if (apiLevel >= 26) {
					cellTowerData.setRsrp(cellSignalStrength.getRsrp());
					cellTowerData.setRsrq(cellSignalStrength.getRsrq());
				} else if (apiLevel >= 17) {
					cellTowerData.setRsrp(cellSignalStrength.getDbm());
					cellTowerData.setRsrq(cellSignalStrength.getLevel());
				}
			}
		} else if (cellInfo instanceof CellInfoGsm) {
			Logger2.debug(TAG, "-------- CellInfoGsm ------- ");
			final CellSignalStrengthGsm cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
			final CellIdentityGsm cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();

			cellTowerData = new CellTowerData();
			if (cellInfo.isRegistered()) {
				cellTowerData.setCellType("Serving Cell (GSM)");
			} else {
				neighbourCount++;
				cellTowerData.setCellType("Neighbour Cell #" + neighbourCount + " (GSM)");
			}

			cellTowerData.setCellId(cellIdentity.getCid());
			try {
				if (apiLevel < 28) {
					cellTowerData.setMnc(cellIdentity.getMnc());
				} else {
					cellTowerData.setMnc(Integer.parseInt(cellIdentity.getMncString()));
				}
				if (apiLevel < 28) {
					cellTowerData.setMcc(cellIdentity.getMcc());
				} else {
					cellTowerData.setMcc(Integer.parseInt(cellIdentity.getMccString()));
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				Logger2.error(TAG, "Exception While BindStation" + ex.getMessage());
			}

			// For GSM the LAC goes into the Tac field and the PSC into the Pci field, so the JSON
			// keys are reused across technologies.
			cellTowerData.setTac(cellIdentity.getLac());
			cellTowerData.setPci(cellIdentity.getPsc());

			if (((CellInfoGsm) cellInfo).getCellSignalStrength() != null) {
				cellTowerData.setAsu(cellSignalStrength.getAsuLevel());
				// GSM has no RSRP or RSRQ, so dBm is stored in both fields.
				cellTowerData.setRsrp(cellSignalStrength.getDbm());
				cellTowerData.setRsrq(cellSignalStrength.getDbm());
			}
		} else if (cellInfo instanceof CellInfoWcdma) {
			Logger2.debug(TAG, "-------- CellInfoWcdma ------- ");
			final CellSignalStrengthWcdma cellSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
			final CellIdentityWcdma cellIdentity = ((CellInfoWcdma) cellInfo).getCellIdentity();
			cellTowerData = new CellTowerData();
			if (cellInfo.isRegistered()) {
				cellTowerData.setCellType("Serving Cell (WCdma)");
			} else {
				neighbourCount++;
				cellTowerData.setCellType("Neighbour Cell #" + neighbourCount + " (WCDMA)");
			}

			cellTowerData.setCellId(cellIdentity.getCid());
			try {
				if (apiLevel < 28) {
					cellTowerData.setMnc(cellIdentity.getMnc());
				} else {
					cellTowerData.setMnc(Integer.parseInt(cellIdentity.getMncString()));
				}
				if (apiLevel < 28) {
					cellTowerData.setMcc(cellIdentity.getMcc());
				} else {
					cellTowerData.setMcc(Integer.parseInt(cellIdentity.getMccString()));
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				Logger2.error(TAG, "Exception While BindStation" + ex.getMessage());
			}
			// WCDMA uses the same mapping as GSM: LAC into Tac, PSC into Pci, and dBm into both
			// signal fields.
			cellTowerData.setTac(cellIdentity.getLac());
			cellTowerData.setPci(cellIdentity.getPsc());

			if (((CellInfoWcdma) cellInfo).getCellSignalStrength() != null) {
				cellTowerData.setAsu(cellSignalStrength.getAsuLevel());
				cellTowerData.setRsrp(cellSignalStrength.getDbm());
				cellTowerData.setRsrq(cellSignalStrength.getDbm());
			}
		} else if (cellInfo instanceof CellInfoCdma) {
			Logger2.debug(TAG, "-------- CellInfoCdma ------- ");
			Logger2.debug(TAG, "-------- CellInfoCdma ------- " + cellInfo);
			final CellSignalStrengthCdma cellSignalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength();
			final CellIdentityCdma cellIdentity = ((CellInfoCdma) cellInfo).getCellIdentity();

			cellTowerData = new CellTowerData();
			if (cellInfo.isRegistered()) {
				cellTowerData.setCellType("Serving Cell (Cdma)");
			} else {
				neighbourCount++;
				cellTowerData.setCellType("Neighbour Cell #" + neighbourCount + " (CDMA)");
			}

			// For CDMA, the network ID is stored in the Mcc field and the system ID in the CellId
			// field. Mnc, Tac and Pci are never set here.
			cellTowerData.setMcc(cellIdentity.getNetworkId());
			cellTowerData.setCellId(cellIdentity.getSystemId());

			if (((CellInfoCdma) cellInfo).getCellSignalStrength() != null) {
				cellTowerData.setAsu(cellSignalStrength.getAsuLevel());
				// Below API 26, only the ASU value is recorded for CDMA.
				if (apiLevel >= 26) {
					cellTowerData.setRsrp(cellSignalStrength.getDbm());
					cellTowerData.setRsrq(cellSignalStrength.getDbm());
				}
			}
		} else {
			// The data stays null, and the caller skips this cell.
			Logger2.debug(TAG, "Other CellInfo................................................");
		}

		return cellTowerData;
	}
}
