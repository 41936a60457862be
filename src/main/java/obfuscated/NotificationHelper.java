/*
 * Reports whether the app may post notifications. It uses the platform method on API 24 and up, a
 * reflective app-op check on API 19 to 23, and returns true below that. The notification manager
 * and context are fetched once in the constructor and reused.
 */
package obfuscated;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * This is a helper class to manage notifications
 */
public final class NotificationHelper {
    public final NotificationManager notificationManager;
    public final Context context;

    static {
        new HashSet<>();
    }

    public NotificationHelper(final Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Create a new {@link NotificationHelper}
     *
     * @param context the {@link Context}
     * @return {@link NotificationHelper}
     */
    public static NotificationHelper from(final Context context) {
        // Builds a fresh helper on each call; nothing is cached.
        return new NotificationHelper(context);
    }

    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= 24) {
            return notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= 19) {
            // stays enabled unless the app op check says otherwise
            boolean granted = true;
            // Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection, then
            // treats only MODE_ALLOWED as granted.
            final AppOpsManager appOps =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            final ApplicationInfo appInfo = context.getApplicationInfo();
            final String pkg = context.getApplicationContext().getPackageName();
            final int uid = appInfo.uid;
            try {
                final Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                final Method checkOpNoThrowMethod =
                        appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                                String.class);
                final Field opPostNotificationValue =
                        appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                final int value = (int) opPostNotificationValue.get(Integer.class);
                granted = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) ==
                        AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException
                    | RuntimeException e) {
                // empty
            }

            return granted;
        } else {
            return true;
        }
    }


}
