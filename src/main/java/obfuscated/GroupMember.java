package obfuscated;

/**
 * One member of a group: its name, its number (the id), its tel: URI (the token), its privilege
 * in the group and its client type, and the PTT contact of the same number when there is one. As
 * a UserSession it is filled through setUserName, setServerUrl (the number it is reached at) and
 * setToken. Presence comes from the contact; colour and avatar from ImageColorDBHelper under the
 * URI, asked on each call.
 */
public class GroupMember implements UserSession {
    public String name;
    public String id;
    public String token;
    public PrivilegeLevel privilege = PrivilegeLevel.ENUM_PRIVILEGE_NORMAL;
    public int clientType = 0;
    public Contact contact;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setUserName(String userName) {
        this.name = userName;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.id = serverUrl;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public String getUri() {
        return token;
    }

    @Override
    public PrivilegeLevel getSession() {
        return privilege;
    }

    @Override
    public void setSession(PrivilegeLevel privilegeLevel) {
        this.privilege = privilegeLevel;
    }

    public void setPrivilege(PrivilegeLevel privilege) {
        this.privilege = privilege;
    }

    public PrivilegeLevel getPrivilegeType() {
        return privilege;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /** The presence of the member's contact; invalid when the member is no contact. */
    public PresenceStatus getPresence() {
        return contact != null ? contact.getPresence() : PresenceStatus.ENUM_INVALID_AVAIL_STS;
    }

    public int getColorId() {
        return ImageColorDBHelper.getInstance().getColor(token);
    }

    public long getAvatarId() {
        return ImageColorDBHelper.getInstance().getAvatar(token);
    }
}
