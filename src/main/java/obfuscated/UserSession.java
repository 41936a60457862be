/*
 * Session contract holding a token and a PrivilegeLevel, plus setters for user name and server
 * URL.
 */
package obfuscated;

public interface UserSession extends BaseInterface{
	
	public String getToken();
	
	public PrivilegeLevel getSession();
	
	public void setToken(String token);
	
	public void setSession(PrivilegeLevel privilegeLevel);
	
	public void setUserName(String userName);

	public void setServerUrl(String serverUrl);
}
