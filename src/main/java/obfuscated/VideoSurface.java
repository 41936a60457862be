/*
 * Wraps an Android Surface as a window surface of a RenderContext and frees it on release.
 */
package obfuscated;

import android.view.Surface;

public class VideoSurface extends EglSurfaceBase {
    public Surface surface;
    public boolean releaseOnDispose;

    public VideoSurface(RenderContext context, Surface surface, boolean releaseOnDispose) {
        super(context);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseOnDispose = releaseOnDispose;
    }

    /**
     * Releases the base surface first, then the Surface only when releaseOnDispose was set;
     * nulling it makes a second call skip that step.
     */
    public void release() {
        releaseSurface();
        if (surface != null) {
            if (releaseOnDispose) {
                surface.release();
            }
            surface = null;
        }
    }
}
