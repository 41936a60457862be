/*
 * Checked exception carrying either a message or a wrapped cause.
 */
package obfuscated;

public final class ServiceException extends Exception {
  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(Exception exception) {
    super(exception);
  }
}
