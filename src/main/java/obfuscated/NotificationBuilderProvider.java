/*
 * Supplies a Notification.Builder for callers to configure and build.
 */
package obfuscated;

import android.app.Notification;

public interface NotificationBuilderProvider {
    Notification.Builder createBuilder();
}
