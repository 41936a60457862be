package obfuscated;

/**
 * One PTT contact: as the UI fills it in before it goes to the engine, or as ContactsManager reads
 * it back from the engine. Its id is its number; its URI is the tel: URI the engine gave it. The
 * colour and avatar are those ImageColorDBHelper keeps under the URI, asked on each call.
 */
public class Contact {
    public String name;
    public String number;
    public String telUri;
    public String dtmf;
    public boolean pbxContact = false;
    public boolean favorite = false;
    public SubscriptionType subscriptionType = SubscriptionType.ENUM_PUBLIC_SUBSCRIPTION;
    public PresenceStatus presence = PresenceStatus.ENUM_INVALID_AVAIL_STS;
    public PrivilegeLevel privilegeType = PrivilegeLevel.ENUM_PRIVILEGE_NORMAL;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /** The contact's number. */
    public String getId() {
        return number;
    }

    public void setTelUri(String telUri) {
        this.telUri = telUri;
    }

    public String getUri() {
        return telUri;
    }

    public void setDtmf(String dtmf) {
        this.dtmf = dtmf;
    }

    public String getDtmf() {
        return dtmf;
    }

    public void setPbxContact(boolean pbxContact) {
        this.pbxContact = pbxContact;
    }

    public boolean isPbx() {
        return pbxContact;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setPresence(PresenceStatus presence) {
        this.presence = presence;
    }

    public PresenceStatus getPresence() {
        return presence;
    }

    public void setPrivilegeType(PrivilegeLevel privilegeType) {
        this.privilegeType = privilegeType;
    }

    public PrivilegeLevel getPrivilegeType() {
        return privilegeType;
    }

    public int getColorId() {
        return ImageColorDBHelper.getInstance().getColor(telUri);
    }

    public long getAvatarId() {
        return ImageColorDBHelper.getInstance().getAvatar(telUri);
    }
}
