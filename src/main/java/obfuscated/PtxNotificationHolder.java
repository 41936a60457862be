package obfuscated;

/**
 * Tag and id of one posted PTX notification, kept so it can be cancelled with the same pair.
 */
public class PtxNotificationHolder {
    public String tag;
    public int notificationId;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
