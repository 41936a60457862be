package obfuscated;

/**
 * Mutable holder of call fields. Strings start empty except token, which starts null. Setters
 * accept any value, including null, so the empty defaults hold only until a setter is called.
 */
public class CallDetails2 {
  /**
   * Numeric fields start at 0 and enabled starts false.
   */
  public int priority = 0;
  public int callType = 0;
  public int status = 0;
  public boolean enabled = false;
  public String name = "";
  public String alias = "";
  public String group = "";
  public String contact = "";
  public String number = "";
  public String label = "";
  public String uri = "";
  public String token = null;
  public String message = "";
  public String details = "";
  /**
   * @param priority the priority to set
   */
  public void setPriority(int priority) {
    this.priority = priority;
  }
  /**
   * @return the enabled
   */
  public boolean isEnabled() {
    return enabled;
  }
  /**
   * @return the uri
   */
  public String getUri() {
    return uri;
  }
  /**
   * @return the status
   */
  public int getStatus() {
    return status;
  }
  /**
   * @return the number
   */
  public String getNumber() {
    return number;
  }
  /**
   * @return the callType
   */
  public int getCallType() {
    return callType;
  }
  /**
   * @return the label
   */
  public String getLabel() {
    return label;
  }
  /**
   * @return the name
   */
  public String getName() {
    return name;
  }
  public String getAlias() { return alias; }
  /**
   * @return the group
   */
  public String getGroup() {
    return group;
  }

  /**
   * @return the contact
   */
  public String getContact() {
    return contact;
  }

  /**
   * @return the details
   */
  public String getDetails() {
    return details;
  }

  /**
   * @return the message
   */
  public String getMessage() {
    return message;
  }
  /**
   * @return the token
   */
  public String getToken() {
    return token;
  }

  /**
   * @return the priority
   */
  public int getPriority() {
    return priority;
  }
  /**
   * @param uri the uri to set
   */
  public void setUri(String uri) {
    this.uri = uri;
  }
  /**
   * @param status the status to set
   */
  public void setStatus(int status) {
    this.status = status;
  }
  /**
   * @param enabled the enabled to set
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  /**
   * @param number the number to set
   */
  public void setNumber(String number) {
    this.number = number;
  }
  /**
   * @param callType the callType to set
   */
  public void setCallType(int callType) {
    this.callType = callType;
  }
  /**
   * @param label the label to set
   */
  public void setLabel(String label) {
    this.label = label;
  }
  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }
  /**
   * The parameter is named differently, but the value is stored as alias.
   */
  public void setAlias(String aliasType) {
    this.alias = aliasType;
  }
  /**
   * @param group the group to set
   */
  public void setGroup(String group) {
    this.group = group;
  }

  /**
   * @param contact the contact to set
   */
  public void setContact(String contact) {
    this.contact = contact;
  }

  /**
   * @param details the details to set
   */
  public void setDetails(String details) {
    this.details = details;
  }

  /**
   * @param message the message to set
   */
  public void setMessage(String message) {
    this.message = message;
  }
  /**
   * @param token the token to set
   */
  public void setToken(String token) {
    this.token = token;
  }
}
