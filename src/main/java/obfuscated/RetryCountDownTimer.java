package obfuscated;

import android.os.CountDownTimer;

/**
 * Started when the use-wifi setting is turned off: it polls on each tick until the app has a valid
 * network again. When the window ends without one, the cellular network is reported to the UI as
 * disabled.
 */
public class RetryCountDownTimer extends CountDownTimer {
    private static final String TAG = "com.pelvatix.pushtotalkplus.util.SettingsMgr";

    /** Set once a tick has seen a valid network, so onFinish reports nothing. */
    public boolean stopped = false;

    public RetryCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (stopped) {
            return;
        }
        if (AppVersionInfo.getInstance().isValidNetwork()) {
            stopped = true;
            cancel();
            Logger2.debug(TAG, "RetryCountDownTimer: valid network after use-wifi change");
        } else {
            Logger2.debug(TAG, "RetryCountDownTimer: no valid network yet, " + millisUntilFinished + " ms left");
        }
    }

    @Override
    public void onFinish() {
        if (stopped) {
            return;
        }
        if (!AppVersionInfo.getInstance().isValidNetwork()) {
            Logger2.debug(TAG, "RetryCountDownTimer: no valid network after use-wifi change");
            UIController.getInstance().onOperationStatus(OperationType.ENUM_OPERATION_APP_INIT, ErrorCode.ENUM_CELLULAR_NETWORK_DISABLED);
        }
    }
}
