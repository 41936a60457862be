package obfuscated;

public interface UpdateListener {
  /**
   * Receives the new WiredState on each update.
   */
  void onUpdate(WiredState wiredState);
}
