package obfuscated;

public interface UpdateListener {
  /**
   * Receives the new WiredHeadsetState on each update.
   */
  void onUpdate(WiredHeadsetState wiredState);
}
