package obfuscated;

/**
 * The colour and avatar the UI picked for the contact being saved. ContactsUpdater sets them from
 * the contact record; ContactsManager stores them in ImageColorDBHelper under the contact's URI
 * once the engine took the contact, and clears them.
 */
public class UserProfile {
    public static UserProfile instance;

    public int color;
    public long avatar;
    public boolean picked = false;

    public static synchronized UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    public synchronized void setColor(int color) {
        this.color = color;
        this.picked = true;
    }

    public synchronized void setAvatar(long avatar) {
        this.avatar = avatar;
        this.picked = true;
    }

    /**
     * Stores the picked colour and avatar for the contact of this URI and clears them; nothing is
     * stored when none was picked since the last call.
     */
    public synchronized void applyTo(String uri) {
        if (picked && uri != null) {
            ImageColorDBHelper.getInstance().updateImageColor(uri, avatar, color);
        }
        picked = false;
    }
}
