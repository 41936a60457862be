package obfuscated;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

/**
 * Implementations build a notification for each NotificationType through either the platform
 * builder or the compat builder, and report the channel ids they use.
 */
public interface NotificationFactory {

    /**
     * Kinds of notification a factory can build; most presence states come in a plain and a VECTOR
     * variant.
     */
    public enum NotificationType {
        ENUM_PRESENCE_DND,
        ENUM_PRESENCE_DND_VECTOR,
        ENUM_PRESENCE_AVAILABLE,
        ENUM_PRESENCE_AVAILABLE_VECTOR,
        ENUM_PRESENCE_OFFLINE,
        ENUM_PRESENCE_OFFLINE_VECTOR,
        ENUM_PRESENCE_PENDING_VECTOR,
        ENUM_PRESENCE_PENDING,
        ENUM_INVALID_CALL_TYPE,
        ENUM_ONE_TO_ONE_PRIVATE_CALL,
        ENUM_PRE_ARRANGED_GROUP_CALL,
        ENUM_ADHOC_GROUP_CALL,
        ENUM_INSTANT_PERSONAL_ALERT,
        ENUM_MISSED_CALL_ALERT,
        ENUM_CALL_ALERT_TYPE_MISSED,
        ENUM_PTX_MSG,
        ENUM_ALERT_TYPE_EMERGENCY,
        ENUM_ALERT_TYPE_SMS,
        ENUM_ALERT_TYPE_GEOFENCE,
        ENUM_ALERT_TYPE_ABD,
        ENUM_ALERT_TYPE_SM;

        NotificationType() {
        }
    }

    /**
     * Build a notification through provided builder.
     * @param builder builder
     * @param notificationType one of {@link NotificationType}
     * @return the built notification
     */
    Notification buildNotification(Notification.Builder builder, NotificationType notificationType);

    /**
     * Build a notification through provided compat builder.
     * @param builder builder
     * @param notificationType one of {@link NotificationType}
     * @return the built notification
     */
    android.app.Notification buildCompactNotification(NotificationCompat.Builder builder, NotificationType notificationType);

    /**
     * Get the channel ids.
     * @return the channel ids
     */
    String[] getChannelIds();
}
