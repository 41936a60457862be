package obfuscated;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * Single shared instance holding one USB CDC data connection. The receiver thread, sendMessage and
 * disconnectAccessory use these public fields while holding this instance's lock.
 */
public class UsbAccessoryServer {

	public static final UsbAccessoryServer _instance = new UsbAccessoryServer();
	public UsbDeviceConnection connection;
	public UsbEndpoint inEndpoint;
	public UsbEndpoint outEndpoint;
	public UsbInterface usbInterface;

	public boolean connected = false;

	public static UsbAccessoryServer getInstance() {
		return _instance;
	}
	
	/**
	 * The context is ignored; this returns the same instance as getInstance().
	 */
	public static UsbAccessoryServer getInstance(Context ctx) {
		return _instance;
	}
	/**
	 * Opens the device and claims its Accessory Mode serial (CDC data) interface.
	 */
	public synchronized void connectAccessory(UsbManager usbManager, UsbDevice device) {
		Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "connectUsbAccessory:No. of interfaces for:"
				+ device.getDeviceName() + ":" + device.getManufacturerName() + ":" + device.getProductName() + ":"
				+ device.getInterfaceCount());
		// While a connection is open this returns at once, so the device is never opened twice.
		// Without a manager nothing is attempted.
		if (usbManager == null || connection != null) {
			return;
		}

		// search for Accessory Mode serial (CDC data) interface
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface candidateInterface = device.getInterface(i);
			Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "USBInterface class[" + i + "]:"
					+ candidateInterface.getInterfaceClass() + "Name:" + candidateInterface.getName());

			// Only the first CDC data interface is used. The return below ends the search whether
			// or not the claim succeeds.
			if (candidateInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
				// found Accessory Mode serial interface
				// iterate endpoints of interface and cache Input and Output Endpoints (bulk)
				for (int j = 0; j < candidateInterface.getEndpointCount(); j++) {
					UsbEndpoint endp = candidateInterface.getEndpoint(j);
					// If several endpoints share a direction, the last one listed is kept.
					if (endp.getDirection() == UsbConstants.USB_DIR_IN) {
						// found Input Endpoint for serial interface
						inEndpoint = endp;
					} else if (endp.getDirection() == UsbConstants.USB_DIR_OUT) {
						// found Output Endpoint for serial interface
						outEndpoint = endp;
					}
				}

				connection = usbManager.openDevice(device);
				// Passing true to claimInterface forces the claim, detaching a kernel driver bound
				// to the interface if needed.
				if (connection != null && connection.claimInterface(candidateInterface, true)) {
					usbInterface = candidateInterface;
					// connected must be true before the DTR toggle, because setDtr does nothing
					// while it is false.
					connected = true;
					KapMessenger.getInstance().sendEvent(2, "", 1);
					KapMessenger.getInstance().sendEvent(1, KapMessenger.getInstance().getStatusMessage(), 1);
					// initial toggle of DTR line to kick the USB accessory
					// into
					// sending state data
					setDtr(false);
					setDtr(true);
					// launch separate thread to handle receiving data for
					// Accessory Mode serial interface
					startDataReceiver();
				} else if (connection != null) {
					// Everything is reset so a later connectAccessory can try again. The guard at
					// the top returns as long as connection is non-null.
					Logger2.error("com.fenmezo.kap.accessory.KapAccessoryUsbServer",
							"connectUsbAccessory: failed to claim USB interface");
					connection.close();
					connection = null;
					usbInterface = null;
					inEndpoint = null;
					outEndpoint = null;
				}
				return;
			}
		}
	}
	/**
	 * Closes the Accessory Mode USB serial connection.
	 */
	public void disconnectAccessory() {
		Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "disconnectUsbAccessory");
		// close resources for Accessory Mode serial interface
		synchronized (this) {
			// This uses the same lock as sendMessage and the receiver loop, so a transfer in
			// progress finishes before the connection closes. Nulling connection and inEndpoint
			// makes the receiver thread exit on its next pass.
			if (connection != null && usbInterface != null) {
				// DTR is dropped first, while connection and connected are still set. Once they
				// are cleared, setDtr would skip the request.
				setDtr(false);
				connection.releaseInterface(usbInterface);
				connection.close();
				connection = null;
				usbInterface = null;
				inEndpoint = null;
				outEndpoint = null;
				// connected is cleared and the disconnect event sent only when the USB intent flag
				// is set. Otherwise isConnected() keeps returning true after the close.
				if(ApiManager.getInstance().isIntentFromUsb()) {
					KapMessenger.getInstance().sendEvent(2, "", 0);
					connected = false;
				} else {
					Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "disconnectUsbAccessory ===> not giving disconnect to CDE");
				}
			}
		}

	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Send a message across Accessory Mode USB serial.
	 * 
	 * @param msg
	 *            The message contents.
	 */
	public void sendMessage(String msg) {
		Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "sendKapMessage: " + msg);
		synchronized (this) {
			if (connection != null && outEndpoint != null && msg != null && msg.length() > 0) {
				// Android's default charset is UTF-8. The 100 ms write is not retried; a short or
				// failed count is only logged.
				byte[] buffer = msg.getBytes();
				int len = connection.bulkTransfer(outEndpoint, buffer, buffer.length, 100);
				Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "sendKapMessage: sent " + len + " bytes to USB accessory");
			}
		}
	}
	/**
	 * Changes the state of the DTR (Data Terminal Ready) line for Accessory Mode serial.
	 * 
	 * @param set
	 *            The value for the DTR line (true / false).
	 */
	public void setDtr(boolean set) {
		// The field is read once into a local, so a concurrent disconnect cannot null it between
		// the check and the transfer.
		UsbDeviceConnection conn = connection;
		if (conn != null && connected) {
			int ret;
			// This is a CDC SET_CONTROL_LINE_STATE request (0x21 is host-to-device, class,
			// interface; 34 is 0x22) to interface 0. Value 1 sets only DTR, and value 0 clears
			// both DTR and RTS.
			if (set) {
				// set control line state (DTR)
				ret = conn.controlTransfer(0x21, 34, 1, 0, null, 0, 0);
			} else {
				// set control line state (none)
				ret = conn.controlTransfer(0x21, 34, 0, 0, null, 0, 0);
			}
			Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "[SetDTR:" + set + "]Return of control transfer:" + ret);
		} else {
			Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "no usbConnection object or RSM not connected");
		}
	}

	private void startDataReceiver() {
		Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "startDataReceiver");
		final UsbDeviceConnection ownConnection = connection;
		Thread receiverThread = new Thread(new Runnable() {

			@Override
			public void run() {

				// Each pass holds the lock for at most the 100 ms read, then releases it so sends
				// and disconnect can run. The loop ends when the endpoint or connection has been
				// nulled, or the connection replaced by a newer one with its own receiver.
				while (true) {
					// while loop to keep reading the Accessory Mode serial input
					synchronized (UsbAccessoryServer.getInstance()) {
						if (inEndpoint != null && connection != null && connection == ownConnection) {
							byte[] buffer = new byte[1024];
							int len = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 100);
							// A negative result, which includes a timeout, is logged as an error
							// on every idle pass. A zero-length read is still dispatched, as an
							// empty string. Bytes are decoded per read, so a multibyte character
							// split across two reads decodes wrongly.
							if (len >= 0) {
								// parse the byte buffer into a string:
								String buf = new String(buffer, 0, len);
								Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "startDataReceiver: buffer received: " + buf);
								// "AT=3" anywhere in a chunk marks the session as USB-initiated.
								// That mark is what lets disconnectAccessory send the disconnect
								// event.
								if (buf.contains("AT=3")) {
									ApiManager.getInstance().setIntentFromUsb(true);
									ApiManager.getInstance().setInitEventFromBt(false);
								}
								KapMessenger.getInstance().dispatchMessage(3, buf, len, KapMessenger.ChannelType.USB);
							} else {
								Logger2.error("com.fenmezo.kap.accessory.KapAccessoryUsbServer",
										"startDataReceiver: error occurred while reading data from USB accessory");
							}
						} else {
							break;
						}
					}
				}
				Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "USB accessory data receiver thread stopped");
			}
		});
		receiverThread.start();
	}

	/**
	 * Search through all interfaces on the device to find if it includes a specific class.
	 * 
	 * @param device
	 *            USB device whose interfaces will be searched.
	 * @param interfaceClass
	 *            Class Code see {@link UsbConstants}.
	 * @return True if the device matches --- false otherwise.
	 */
	public static boolean hasInterfaceClass(UsbDevice device, int interfaceClass) {
		// A null device gives false.
		if (device != null) {
			Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "checkDeviceInterfaceClass:No. of interfaces for:"
					+ device.getDeviceName() + ":" + device.getManufacturerName() + ":" + device.getProductName() + ":"
					+ device.getInterfaceCount());
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				UsbInterface intface = device.getInterface(i);
				Logger2.debug("com.fenmezo.kap.accessory.KapAccessoryUsbServer", "USBInterface class[" + i + "]:" + intface.getInterfaceClass()
						+ "Name:" + intface.getName());
				if (intface.getInterfaceClass() == interfaceClass) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Search through all interfaces on the device to find if it is a audio device.
	 * 
	 * @param device
	 *            The device to search.
	 * @return True if the device matches --- false otherwise.
	 */
	public static boolean isAudioDevice(UsbDevice device) {
		return hasInterfaceClass(device, UsbConstants.USB_CLASS_AUDIO);
	}

	/**
	 * Search through all interfaces on the device to find if it is a CDC data device.
	 * 
	 * @param device
	 *            The device to search.
	 * @return True if the device matches --- false otherwise.
	 */
	public static boolean isCdcDataDevice(UsbDevice device) {
		return hasInterfaceClass(device, UsbConstants.USB_CLASS_CDC_DATA);
	}
}
