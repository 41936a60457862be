package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Bluetooth (RFCOMM, serial port profile) server for a MOS accessory. start listens for one
 * accessory; each line it sends names an event ("private_call", "floor_requested", ...), which is
 * broadcast as com.fenmezo.mos.event.actions with the extra com.fenmezo.extra.mos.event.type set
 * to "poc.btevent." plus that name, for MOSEventHandler. Acks and requests go back as one line
 * each: "ACK_NAME:RESULT" and "REQUEST_NAME". After the accessory disconnects the server listens
 * again until stop is called. getState is 0 when stopped, 1 while listening, 2 while connected.
 */
public class MosServer {

    public static final String TAG = "com.telralor.bluetooth.MosServer";
    public static final String NAME = "MOS";
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Milliseconds the source acknowledgement of a call waits (bt_source_ack_delay).
     */
    public static int ackDelay;

    public static MosServer instance;

    public final Context context;
    public volatile int state = STATE_NONE;
    public BluetoothServerSocket serverSocket;
    public BluetoothSocket socket;
    public OutputStream out;
    public Thread acceptThread;

    public MosServer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MosServer getInstance(Context context) {
        if (instance == null) {
            instance = new MosServer(context);
        }
        return instance;
    }

    /**
     * The server made by getInstance(Context), or null before that.
     */
    public static synchronized MosServer getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public synchronized void start() {
        if (state != STATE_NONE) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Logger2.log(TAG, "start: Bluetooth is not available");
            return;
        }
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
        } catch (IOException | SecurityException e) {
            Logger2.log(TAG, "start: listen failed: " + e.getMessage());
            return;
        }
        state = STATE_LISTEN;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "MosServer");
        acceptThread.start();
        Logger2.log(TAG, "MOS server listening");
    }

    public void serve() {
        while (state != STATE_NONE) {
            BluetoothServerSocket listening = serverSocket;
            if (listening == null) {
                break;
            }
            BluetoothSocket accepted;
            try {
                accepted = listening.accept();
            } catch (IOException e) {
                Logger2.log(TAG, "accept ended: " + e.getMessage());
                break;
            }
            synchronized (this) {
                socket = accepted;
                try {
                    out = accepted.getOutputStream();
                } catch (IOException e) {
                    out = null;
                }
                state = STATE_CONNECTED;
            }
            Logger2.log(TAG, "MOS accessory connected");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(accepted.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    onEvent(line.trim());
                }
            } catch (IOException e) {
                Logger2.log(TAG, "MOS accessory connection lost: " + e.getMessage());
            }
            synchronized (this) {
                closeSocket();
                if (state == STATE_CONNECTED) {
                    state = STATE_LISTEN;
                }
            }
        }
        synchronized (this) {
            state = STATE_NONE;
        }
    }

    /**
     * Broadcasts one accessory event to MOSEventHandler.
     */
    public void onEvent(String event) {
        if (event.isEmpty()) {
            return;
        }
        Logger2.log(TAG, "MOS event received: " + event);
        Intent intent = new Intent("com.fenmezo.mos.event.actions");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.fenmezo.extra.mos.event.type", "poc.btevent." + event);
        context.sendBroadcast(intent);
    }

    public void sendAck(AckMessageType type, MosEventResult result) {
        write(type.name() + ":" + result.name());
    }

    public void sendRequest(MosRequestType type) {
        write(type.name());
    }

    public synchronized boolean write(String message) {
        if (state != STATE_CONNECTED || out == null) {
            Logger2.log(TAG, "not connected, dropping " + message);
            return false;
        }
        try {
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.log(TAG, "write failed: " + e.getMessage());
            return false;
        }
    }

    public synchronized void stop() {
        state = STATE_NONE;
        closeSocket();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
        Logger2.log(TAG, "MOS server stopped");
    }

    public synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        out = null;
    }
}
