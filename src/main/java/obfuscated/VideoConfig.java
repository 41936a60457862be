package obfuscated;

/**
 * Build-time switch of the video part, read as a plain mutable static like BuildFlags: whether
 * KodCameraInterface refits the video view to the stream after the camera starts or switches.
 */
public class VideoConfig {
    public static boolean updateViewOnCameraChange = true;
}
