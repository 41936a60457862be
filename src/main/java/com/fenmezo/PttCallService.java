package com.fenmezo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import obfuscated.CallDetails;
import obfuscated.Logger2;
import obfuscated.UIController;

/**
 * The floating call window: while a call goes on with the app in the background, a small window
 * over other apps names the call; a tap brings the app back with the "flag_activity" value the
 * service was started with. The call comes in the "callData" extra. Without the overlay
 * permission nothing is shown.
 */
public class PttCallService extends Service {

    private static final String TAG = "com.fenmezo.PttCallService";

    private WindowManager windowManager;
    private TextView callView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final int flagActivity = intent.getIntExtra("flag_activity", 0);
        CallDetails call = (CallDetails) intent.getSerializableExtra("callData");
        Logger2.debug(TAG, "onStartCommand flag_activity = " + flagActivity);
        if (!Settings.canDrawOverlays(this)) {
            Logger2.debug(TAG, "No overlay permission; floating call window not shown");
            return START_NOT_STICKY;
        }
        removeCallView();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        callView = new TextView(this);
        callView.setText(describe(call));
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIController.getInstance().bringAppToForeground(flagActivity);
                stopSelf();
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(callView, params);
        return START_NOT_STICKY;
    }

    /**
     * The caller or group name, then the call type and direction when known.
     */
    private String describe(CallDetails call) {
        if (call == null) {
            return getApplicationInfo().loadLabel(getPackageManager()).toString();
        }
        StringBuilder text = new StringBuilder();
        text.append(call.getCorgName() != null ? call.getCorgName() : "");
        if (call.getCallType() != null) {
            text.append('\n').append(call.getCallType());
        }
        if (call.getCallDirection() != null) {
            text.append('\n').append(call.getCallDirection());
        }
        return text.toString();
    }

    private void removeCallView() {
        if (windowManager != null && callView != null) {
            windowManager.removeView(callView);
        }
        callView = null;
    }

    @Override
    public void onDestroy() {
        removeCallView();
        super.onDestroy();
    }
}
