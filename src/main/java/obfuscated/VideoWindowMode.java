/*
 * Two video window modes, render and preview, tagged 0 and 1.
 */
package obfuscated;

public enum VideoWindowMode {
    ENUM_VIDEO_WINDOW_RENDER(0),
    ENUM_VIDEO_WINDOW_PREVIEW(1);

    VideoWindowMode(int value) {}
}
