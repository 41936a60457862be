package obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;

//---------------------------------------------------------------
// This class retrieves and formats the client cellular and Wifi
// IP addresses.
//----------------------------------------------------------------
public class IpAddressHandler {

	private static final String LOG_TAG = "com.fenmezo.platform.ClientIPAddressHandler";

	public static IpAddressHandler instance = null;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized IpAddressHandler getInstance() {
		if (instance == null) {
			instance = new IpAddressHandler();
		}

		return instance;
	}

	/**
	 * Converts four bytes of a big-endian byte array, starting at offset, into an int
	 * 
	 * @return -1 for bad input
	 */
	public final int readBigEndianInt(byte[] bytes, int offset) {
		if (bytes == null || bytes.length - offset < 4)
			return -1;

		// The & 0xFF masks stop sign extension, so bytes C0 A8 01 05 give 0xC0A80105 instead of a
		// sum that includes negative byte values.
		return ((bytes[offset] & 0xFF) << 24) + ((bytes[offset + 1] & 0xFF) << 16)
				+ ((bytes[offset + 2] & 0xFF) << 8) + (bytes[offset + 3] & 0xFF);
	}

	public String[] getCellularIpAddresses() {

		int apiVersion = android.os.Build.VERSION.SDK_INT;

		// IPv4 is at index 0. IPv6 is at index 1
		String [] results = { null, null };

		// The call only logs the IMS address; nothing it reads is put into results.
		getImsIpAddress();

		DatagramSocket socketv4 = null;
		try {
			String ipv4 = null;
			String ipv6 = null;

			Logger2.debug(LOG_TAG, "------------ getCellularIpAddresses -----------");

			// --- Fetch IPV6 address ---
			boolean validIpv6 = true;

			DatagramSocket socketv6 = null;
			try {
				Logger2.debug(LOG_TAG, "---------------- Create socket to fetch IPV6 address ---------");
				socketv6 = new DatagramSocket();

				// Binding before connect makes the route, and so the local address read below,
				// come from the dedicated network; otherwise the default route decides. The IPv4
				// socket follows the same rule.
				if (ApiAgent.getInstance().getDedicatedNetwork() != null && apiVersion > 22) {
					Logger2.debug(LOG_TAG, "bindSocket-socketv6 with dedicated Network instance");
					ApiAgent.getInstance().getDedicatedNetwork().bindSocket(socketv6);
				} else {
					Logger2.debug(LOG_TAG, "dedicated Network instance is NULL. So no bindSocket-socketv6");
				}

				String ipv6StrAddr = "1::1";
				int port = 7321;

				// Connecting a UDP socket only selects the local address of the route
				socketv6.connect(new InetSocketAddress(ipv6StrAddr, port));
				// If no IPv6 route exists, connect throws and the catch below leaves results[1]
				// null.
				InetAddress inetAddress = socketv6.getLocalAddress();

				// A null local address is not checked for validity
				if (inetAddress != null) {
					validIpv6 = isValidIp(inetAddress);
				}

				// validIpv6 starts true, so a null local address reaches this branch but leaves
				// ipv6 null and stores null.
				if (validIpv6) {
					if (inetAddress != null) {
						ipv6 = inetAddress.toString();
					}

					if (ipv6 != null && ipv6.length() > 0) {
						// Drop the leading '/' of InetAddress.toString()
						results[1] = ipv6.substring(1);
					} else
						results[1] = null;
				} else {
					results[1] = null;
				}

				Logger2.debug(LOG_TAG, "----------------V6 IP ---------" + ipv6);

				socketv6.close();

			} catch (Exception e) {
				// Closing here as well as on the success path keeps the socket from staying open
				// when binding or connect throws.
				if (socketv6 != null)
					socketv6.close();
				Logger2.debug(LOG_TAG,
						"---------------- Exception while creating socket for IPV6 address ---------"
								+ e.getMessage());
			}

			Logger2.debug(LOG_TAG, "--------- fetching IPV4 Address");

			// --- Fetch IPV4 address ---
			socketv4 = new DatagramSocket();

			if (ApiAgent.getInstance().getDedicatedNetwork() != null && apiVersion > 22) {
				Logger2.debug(LOG_TAG, "bindSocket-socketv4 with dedicated Network instance");
				ApiAgent.getInstance().getDedicatedNetwork().bindSocket(socketv4);
			} else {
				Logger2.debug(LOG_TAG, "dedicated Network instance is NULL. So no bindSocket-socketv4");
			}
			String ipv4StrAddr = "1.1.1.1";
			int port = 7123;

			// A failure here is caught by the outer catch, which returns results with only the
			// IPv6 slot possibly filled.
			socketv4.connect(new InetSocketAddress(ipv4StrAddr, port));
			InetAddress inetAddressV4 = socketv4.getLocalAddress();

			boolean isValidV4 = true;

			if (inetAddressV4 != null) {
				isValidV4 = isValidIp(inetAddressV4);
			}

			// An IPv4 address fails isValidIp only when it is loopback, and then the method
			// returns at once, keeping the IPv6 slot.
			if (isValidV4) {
				if (inetAddressV4 != null) {
					ipv4 = inetAddressV4.toString();
				}

				if (ipv4 != null && ipv4.length() > 0) {

					String trimmedIpv4 = ipv4.substring(1);

					Logger2.debug(LOG_TAG, "IPV4 address =" + trimmedIpv4);

					// The setting is written as "0" on both branches below, so it is recorded
					// whenever the IPv4 check passes, even when the address is null or is later
					// excluded as reserved.
					GlobalSettingsAgent.getInstance().setIpv6OnlySupport("0");

					if (isIpInRange(trimmedIpv4, "192.0.0.0", "192.0.0.29")) {
						Logger2.debug(LOG_TAG, "This is reserved IPV4 address=" + trimmedIpv4);
					} else {
						Logger2.debug(LOG_TAG, "This is Not reserved IPV4 address=" + trimmedIpv4);
						results[0] = trimmedIpv4;
					}

				} else {
					Logger2.debug(LOG_TAG, "IPV4 address Not Valid");
					GlobalSettingsAgent.getInstance().setIpv6OnlySupport("0");
				}
			} else {
				socketv4.close();

				return results;
			}

			Logger2.debug(LOG_TAG, "----------------V4 IP ---------" + ipv4);

			socketv4.close();

		} catch (Exception ex) {
			if (socketv4 != null)
				socketv4.close();
			Logger2.debug(LOG_TAG, "---------------- getCellularIpAddresses bad case,socket or other exception ---------"
					+ ex.getMessage());
			Logger2.debug(LOG_TAG,
					"---------------- getCellularIpAddresses Take action on V4 LTE support ---------" + ex.getMessage());

			return results;
		}

		return results;
	}

	/**
	 * Starts from true and only clears it: IPv4 fails only when loopback, and IPv6 fails when
	 * link-local, loopback or MAC derived. An exception is printed and the value reached so far is
	 * returned.
	 */
	public boolean isValidIp(InetAddress inetAddress) {

		boolean retVal = true;
		boolean isIP4Address = false;
		boolean isIP6Address = false;
		boolean isIPLinkLocalAddress = false;
		boolean isLoopbackAddress = false;
		boolean isMacDerivedIpv6 = false;

		try {
			Logger2.debug(LOG_TAG, "------ isValidIp  ------");

			isIP4Address = (inetAddress instanceof Inet4Address) ? true : false;
			isIP6Address = (inetAddress instanceof Inet6Address) ? true : false;

			// Called only for IPv6 because isMacDerivedIpv6 casts its argument to Inet6Address.
			if (isIP6Address)
				isMacDerivedIpv6 = isMacDerivedIpv6(inetAddress);

			isLoopbackAddress = inetAddress.isLoopbackAddress();

			isIPLinkLocalAddress = inetAddress.isLinkLocalAddress();

			Logger2.debug(LOG_TAG, "----------isIP4Address---------" + isIP4Address + "---isIP6Address--" + isIP6Address
					+ "--isLoop --" + isLoopbackAddress + "---LinkLocal?" + isIPLinkLocalAddress + "---isMacderived --"
					+ isMacDerivedIpv6 + "---IP is ---" + inetAddress.toString());

			if (isIP4Address) {
				if (isLoopbackAddress) {
					Logger2.debug(LOG_TAG, "------isIP4Address isLoopbackAddress() ------");
					retVal = false;
				}
			}

			if (isIP6Address) {
				if (isIPLinkLocalAddress || isLoopbackAddress || isMacDerivedIpv6) {
					Logger2.debug(LOG_TAG, "------isIP6Address isLoopbackAddress()/isLinkLocalAddress/MAC derived WIFI ------");
					retVal = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	public final boolean isIpInRange(String ipToTest, String ipStart, String ipEnd) {

		// This method will check the given IP with the given
		// range of IP and if present, will return true else false

		long ipLo;
		long ipHi;
		long ipToCheck;

		try {
			Logger2.debug(LOG_TAG, "isValidRange: ipStart=" + ipStart + " ipEnd=" + ipEnd + " ipToCheck=" + ipToTest);

			if (ipStart.equalsIgnoreCase("") || ipEnd.equalsIgnoreCase("") || ipToTest == null
					|| ipToTest.equalsIgnoreCase("")) {
				Logger2.debug(LOG_TAG, "isValidRange: Initial values are not valid");
				return false;
			}

			ipLo = ipToLong(InetAddress.getByName(ipStart));
			ipHi = ipToLong(InetAddress.getByName(ipEnd));
			ipToCheck = ipToLong(InetAddress.getByName(ipToTest));

			Logger2.debug(LOG_TAG, "isValidRange after converting to int value: ipLo=" + ipLo + " ipHi=" + ipHi
					+ " ipToTest=" + ipToCheck);
			return (ipToCheck >= ipLo && ipToCheck <= ipHi);

		} catch (UnknownHostException e) {
			Logger2.debug(LOG_TAG, "isValidRange: Exception during IP range check=" + e.getMessage());
			e.printStackTrace();
		}

		return false;
	}

	public final long ipToLong(InetAddress ip) {

		long result = 0;

		try {
			byte[] octets = ip.getAddress();
			for (byte octet : octets) {
				result <<= 8;
				result |= octet & 0xff;
			}
		} catch (Exception ex) {
			Logger2.debug(LOG_TAG, "Exception while IP conversion to Int =" + ex.getMessage());
			ex.printStackTrace();
			return 0L;
		}

		return result;
	}

	public String getFormattedInetIpAddress() {
		String stringFormattedAddresses = "";
		String ipv4AddressFormatted;
		String ipv6AddressFormatted;

		Logger2.debug(LOG_TAG, "---------------Entering getFormattedINETIpAddress-------------");

		String[] addresses = getCellularIpAddresses();

		// See whether only one IP version address is present
		if ((addresses[0] != null) && (addresses[1] != null)) {
			ipv4AddressFormatted = "29;" + addresses[0] + ";";

			ipv6AddressFormatted = "29;" + addresses[1] + ";";

			addresses[0] = ipv4AddressFormatted;
			addresses[1] = ipv6AddressFormatted;
		}
		else if (addresses[0] == null && addresses[1] != null) {
			// IPV4 is Null and IPV6 Not NULL
			String tempString = "29;0.0.0.0;";
			addresses[0] = tempString;

			ipv6AddressFormatted = "29;" + addresses[1] + ";";
			addresses[1] = ipv6AddressFormatted;
		}
		else if (addresses[1] == null && addresses[0] != null) {
			// IPV6 is Null and IPV4 Not NULL
			ipv4AddressFormatted = "29;" + addresses[0] + ";";

			addresses[0] = ipv4AddressFormatted;

			String tempString = "29;0.0.0.0;";
			addresses[1] = tempString;
		}
		else if (addresses[0] == null && addresses[1] == null) { // Both IP versions are null
			ipv4AddressFormatted = "28;" + "0.0.0.0;";

			addresses[0] = ipv4AddressFormatted;
			addresses[1] = addresses[0];
		}

		// The four branches above cover every null combination, so neither slot is null when
		// joined; the double ';' comes from each part already ending in one.
		stringFormattedAddresses = addresses[0] + ";" + addresses[1];

		// At last add the bearer type also
		int theType = ApiAgent.getInstance().getNetworkType();
		stringFormattedAddresses = stringFormattedAddresses + ";" + mapCellBearerType(theType);
		Logger2.debug(LOG_TAG, "---------------retValue:" + stringFormattedAddresses + " -------------");
		Logger2.debug(LOG_TAG, "---------------Exiting getFormattedINETIpAddress-------------");

		return stringFormattedAddresses;
	}

	/**
	 * Maps a TelephonyManager network type to a bearer code: unknown gives 8, GPRS and 1xRTT give
	 * 3, EDGE gives 4, and the EVDO, HSPA and eHRPD group gives 6. LTE and raw type 19 give 7,
	 * while UMTS and every other value keep the default 5.
	 */
	public static synchronized int mapCellBearerType(int value) {
		Logger2.debug(LOG_TAG, "----- getCELL_BEARER_TYPE() >> type = " + value);

		int mapType = 5;

		switch (value) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				mapType = 8;
				Logger2.debug(LOG_TAG, "----- getCELL_BEARER_TYPE() >> Invalid bearer type = " + mapType);
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				mapType = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				mapType = 4;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				mapType = 6;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case 19:
				mapType = 7;
				break;
			default:
				Logger2.debug(LOG_TAG, "----- getCELL_BEARER_TYPE() >> Final = " + mapType);
				break;
		}

		return mapType;
	}

	public String getFormattedWifiIpAddress() {
		Logger2.debug(LOG_TAG, "------------ getFormattedWifiIpAddress ------------- ");
		String retValue = "";

		String[] addresses = getWifiIpAddress();

		if (addresses[0] == null || addresses[0].equals("")) {
			Logger2.debug(LOG_TAG,
					"------- getFormattedWifiIpAddress IPV4 is Null Formatting will be done in later part");
		}
		else {
			if (AppEngOptionMgr.getInstance().isFakeLteEnabled2() == false) {
				String tempString = "34;";
				addresses[0] = tempString + addresses[0] + ";" + ApiAgent.getInstance().getWifiSsid();
			}
			else {
				String tempString = "29;";
				addresses[0] = tempString + addresses[0] + ";" + ApiAgent.getInstance().getWifiSsid();
			}
		}

		if (addresses[1] == null || addresses[1].equals("")) {
			Logger2.debug(LOG_TAG,
					"------- getFormattedWifiIpAddress IPV6 is Null Formatting will be done in later part");
		}
		else {
			if (AppEngOptionMgr.getInstance().isFakeLteEnabled2() == false) {
				String tempString = "34;";
				addresses[1] = tempString + addresses[1] + ";" + ApiAgent.getInstance().getWifiSsid();
			}
			else {
				String tempString = "29;";
				addresses[1] = tempString + addresses[1] + ";" + ApiAgent.getInstance().getWifiSsid();
			}
		}

		// These fallbacks test only for null, so an empty-string slot passes through unchanged.
		if (addresses[0] == null && addresses[1] != null) {
			// IPV4 is Null and IPV6 Not NULL
			String tempString = "34;0.0.0.0;" + ApiAgent.getInstance().getWifiSsid();
			addresses[0] = tempString;
		}
		else if (addresses[1] == null && addresses[0] != null) {
			// IPV6 is Null and IPV4 Not NULL
			String tempString = "34;0.0.0.0;" + ApiAgent.getInstance().getWifiSsid();
			addresses[1] = tempString;
		}
		else if (addresses[0] == null && addresses[1] == null) { // Both IP versions is null
			String tempString = "35;0.0.0.0;" + ApiAgent.getInstance().getWifiSsid();
			addresses[0] = tempString;
			addresses[1] = addresses[0];
		}

		retValue = addresses[0] + ";" + addresses[1];

		// At last add the connection info also
		if (AppEngOptionMgr.getInstance().isFakeLteEnabled2() == true) {
			retValue = retValue + ";" + "7"; // WiFi operating as LTE network in application
		}
		else {
			retValue = retValue + ";" + "2";
		}

		Logger2.debug(LOG_TAG, "---------------getFormattedWifiIpAddress:" + retValue);

		return retValue;
	}

	public final boolean isWifiIp(byte[] addr) {
		boolean result = false;
		try {
			Logger2.debug(LOG_TAG, "--------- isWifiIp called ---------");

			Context ctxt = ApiAgent.getInstance().getContext2();
			WifiManager wifi = (WifiManager) ctxt
					.getSystemService(android.content.Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			int retIpaddress = wifiInfo.getIpAddress();
			int reverseIPaddress = Integer.reverseBytes(retIpaddress);

			int addrValue = readBigEndianInt(addr, 0);
			if (addrValue == retIpaddress
					|| addrValue == reverseIPaddress) {
				result = true;
			}
		} catch (Exception e) {
			Logger2.exception(LOG_TAG, e);
		}

		return result;
	}

	/**
	 * Casts without checking, so a non-null IPv4 argument would throw ClassCastException; the
	 * callers here pass only IPv6 addresses. Example: fe80::211:22ff:fe33:4455 has FF FE at bytes
	 * 11 and 12 and first byte FE, so it returns true.
	 */
	public final boolean isMacDerivedIpv6(InetAddress inetAddressTwo) {

		boolean isMacDerivedIpv6 = false;
		// In IPV6, find out whether this address is a MAC derived one.

		if (inetAddressTwo == null)
			return false;

		Inet6Address inet6Adrr = (Inet6Address) inetAddressTwo;
		byte[] macAdd = inet6Adrr.getAddress();

		// For a MAC derived 16 byte address the bytes at index 11 and 12 are FF FE.
		if (macAdd[11] == (byte) 0xFF) {
			if (macAdd[12] == (byte) 0xFE) {
				// IP is MAC derived
				isMacDerivedIpv6 = true;

				if (macAdd[0] == (byte) 0xFD) {
					// Addresses starting with FD are ignored
					Logger2.debug(LOG_TAG, "-------- fd Address ignored----");
					return false;
				}
			}
		}

		return isMacDerivedIpv6;
	}

	/**
	 * Delegates to the interface scan and returns its {IPv4, IPv6} array unchanged.
	 */
	public String[] getWifiIpAddress() {
		Logger2.debug(LOG_TAG, "------------ getWifiIpAddress ------------- ");
		String addresses[] = null;

		addresses = getWifiIpAddressViaNetworkInterface();

		return addresses;
	}

	public final String getWifiIp() {
		Logger2.debug(LOG_TAG, "-------------- getWifiIP called ------------- ");
		Context ctxt = ApiAgent.getInstance().getContext2();
		WifiManager mainWifiObj;
		mainWifiObj = (WifiManager) ctxt.getSystemService(android.content.Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mainWifiObj.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		Logger2.debug(LOG_TAG, "---getWifiIP()-----int version of IP Address from WifiManager :" + ipAddress);
		// Reverse the byte order before building the address bytes
		ipAddress = Integer.reverseBytes(ipAddress);

		byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

		String ipString;
		try {
			ipString = InetAddress.getByAddress(ipByteArray).getHostAddress();
			Logger2.debug(LOG_TAG, "---getWifiIP()-----String version of Wifi IP is :" + ipString);
		} catch (UnknownHostException e) {
			ipString = null;
			Logger2.debug(LOG_TAG, "---getWifiIP()-----Unable to get host address.");
		}

		return ipString;
	}

	/**
	 * Returns {IPv4, IPv6}; a later match on any interface overwrites an earlier one, so each slot
	 * holds the last match found. IPv6 is gathered only when isIpv6Capable is true. An exception
	 * during the scan is logged and the addresses found so far are kept. The ConnectivityManager
	 * section after the loop only logs and leaves the result unchanged.
	 */
	public String[] getWifiIpAddressViaNetworkInterface() {

		String[] addresses = { null, null };
		Logger2.debug(LOG_TAG, "------------ getWifiIpAddressViaNwkIntrfc ------------- ");

		try {
			// An IPv4 address counts as the WIFI address when it matches the WifiManager address,
			// an IPv6 address when it is MAC derived on a wlan interface.

			boolean collectIpv6 = GlobalSettingsAgent.getInstance().isIpv6Capable();

			Enumeration<NetworkInterface> enTwo = NetworkInterface.getNetworkInterfaces();

			while (enTwo.hasMoreElements()) {
				NetworkInterface ifTwo = enTwo.nextElement();

				for (Enumeration<InetAddress> enumIpAddress = ifTwo.getInetAddresses(); enumIpAddress
						.hasMoreElements();) {
					InetAddress inetAddressTwo = enumIpAddress.nextElement();
					boolean isIP4Address = (inetAddressTwo instanceof Inet4Address) ? true : false;
					boolean isIP6Address = (inetAddressTwo instanceof Inet6Address) ? true : false;
					Logger2.debug(LOG_TAG, "----------isIP4Address---------" + isIP4Address + "---isIP6Address--"
							+ isIP6Address + "--isLoop --" + inetAddressTwo.isLoopbackAddress() + "---LinkLocal?"
							+ inetAddressTwo.isLinkLocalAddress() + "---NI getName()" + ifTwo.getName());
					if (!inetAddressTwo.isLoopbackAddress() && isIP4Address == true) {

						byte[] inetAddress1 = inetAddressTwo.getAddress();
						// Only for the log line: the raw address bytes are turned into characters,
						// not dotted text.
						String inetAddress = new String(inetAddress1);
						Logger2.debug(LOG_TAG, "-------- inetAddress ---" + inetAddress);

						// On a Wi-Fi-only device, any non-loopback IPv4 address on any interface,
						// while Wi-Fi is up, stores the WifiManager address; otherwise the
						// interface address itself must match it through isWifiIp.
						if (ApiAgent.getInstance().isWifiConnected() && DeviceSpecificConfiguration.isWifiOnlyDevice()) {
							addresses[0] = (getWifiIp());
						} else if (ApiAgent.getInstance().isWifiConnected() && isWifiIp(inetAddressTwo.getAddress())) {
							String ipAddrStringv4 = inetAddressTwo.getHostAddress();
							// Extract the V4 wifi address
							Logger2.debug(LOG_TAG, "-------- Got WIFI IP ---" + ipAddrStringv4);
							addresses[0] = ipAddrStringv4;
						}
					}
					else if (!inetAddressTwo.isLoopbackAddress() && !inetAddressTwo.isLinkLocalAddress()
							&& isIP6Address == true) {
						if (collectIpv6) {
							byte[] inetAddress1 = inetAddressTwo.getAddress();
							String inetAddress = new String(inetAddress1);
							Logger2.debug(LOG_TAG, "-------- inetAddress ---" + inetAddress);

							if (ApiAgent.getInstance().isWifiConnected() && isMacDerivedIpv6(inetAddressTwo) == true) {
								if (ifTwo.getName().contains("wlan") == true) {
									String ipAddrStringv6 = inetAddressTwo.getHostAddress();

									// Strip the scope id after '%'
									int endIndex = ipAddrStringv6.indexOf("%");
									Logger2.debug(LOG_TAG, "--------inetAddressTwo.getHostAddress()---"
											+ ipAddrStringv6);
									// A missing '%' gives -1 and keeps the string whole; e.g.
									// "2001:db8::1%wlan0" becomes "2001:db8::1".
									if (endIndex > 0) {
										ipAddrStringv6 = ipAddrStringv6.substring(0, endIndex);
									}
									Logger2.debug(LOG_TAG, "-------- Got WIFI IP ---" + ipAddrStringv6);
									addresses[1] = ipAddrStringv6;
								}
							}
						}
					}
					else {

						Logger2.debug(LOG_TAG, "-------- Got LoopbackAddress / isLinkLocalAddress ---");
					}
				} // END OF FOR enumIpAddress
			} // End of While
		} catch (Exception ex) {
			Logger2.error(LOG_TAG, ex.toString());
		}

		Logger2.debug(LOG_TAG, "------getWifiIpAddressViaNwkIntrfc address[0] = " + addresses[0]);
		Logger2.debug(LOG_TAG, "------getWifiIpAddressViaNwkIntrfc address[1] = " + addresses[1]);

		// This is an indicative code for IPV6 from connectivity Manager.
		ConnectivityManager cm = (ConnectivityManager) ApiAgent.getInstance()
				.getContext2()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		Logger2.debug(LOG_TAG, "IP Address through Wifi mgr is:" + this.getWifiIp());
		Logger2.debug(LOG_TAG, "IP Address through connectivity Mgr and Link properties is below:");

		// getActiveNetwork exists from API 23. The active network's addresses are listed only when
		// its interface name contains wlan, and a null LinkProperties skips the listing.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			LinkProperties lPObj = cm.getLinkProperties(cm.getActiveNetwork());
			String interfaceName = lPObj != null ? lPObj.getInterfaceName() : null;
			if (interfaceName != null && interfaceName.contains("wlan")) {
				List<LinkAddress> linkAddressList = lPObj.getLinkAddresses();
				for (int i = 0; i < linkAddressList.size(); i++) {
					Logger2.debug(LOG_TAG, "Address at [" + i + "]"
							+ linkAddressList.get(i).getAddress().toString());
				}
			}
		}

		return addresses;
	}

	// ------ IMS support --------------------------------------
	// On an IMS device this reads the IMS local IP address and logs it,
	// else it returns with no action.
	public void getImsIpAddress() {
		Logger2.debug(LOG_TAG, "----------------getIMSIpAddress() Entry---------");
		String[] imsIpAddresses = { null, null };
		String imsLocalIpAddres;
		boolean isImsDevice;

		// isImsDevice() reports an int and only 1 counts. The address from CallWindowController is
		// held in a local array and only logged, so callers gain nothing but the log line.
		isImsDevice = GlobalSettingsAgent.getInstance().isImsDevice() == 1;

		if (isImsDevice == true) {
			Context innerContext = ApiAgent.getInstance().getContext2();
			if (innerContext != null) {
				CallWindowController controlWindInstance = CallWindowController.getInstance();

				imsLocalIpAddres = controlWindInstance.getImsLocalIp();
				imsIpAddresses[0] = null; // No IPV4 address for IMS
				imsIpAddresses[1] = imsLocalIpAddres;
			}
			Logger2.debug(LOG_TAG, "----------------getIMSIpAddress() EXIT---------" + imsIpAddresses[1]);
		}
		else {
			Logger2.debug(LOG_TAG, "Not a IMS device");
		}
	}

}
