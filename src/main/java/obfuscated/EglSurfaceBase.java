/*
 * Wraps one EGL window surface made through a shared RenderContext, with eglSurface holding
 * EGL_NO_SURFACE while none exists. The expected order is: create the surface, make it current,
 * draw and swap, then release it. Releasing resets the field so that a new surface can be created.
 */
package obfuscated;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;

public class EglSurfaceBase {
    public RenderContext eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public void createWindowSurface(Object surface) {
        // Only one surface can exist per wrapper, so releaseSurface must be called before creating
        // another.
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        this.eglSurface = this.eglCore.createWindowSurface(surface);
    }

    public EglSurfaceBase(RenderContext eglCore) {
        this.eglCore = eglCore;
    }

    public void makeCurrent() {
        this.eglCore.makeCurrent(this.eglSurface);
    }

    /**
     * A failed swap is logged and reported through the return value instead of being thrown.
     */
    public boolean swapBuffers2() {
        boolean swapped = eglCore.swapBuffers(this.eglSurface);
        if (!swapped) {
            Log.d("EglSurfaceBase", "WARNING: swapBuffers() failed");
        }
        return swapped;
    }

    public void releaseSurface() {
        this.eglCore.releaseSurface(this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
