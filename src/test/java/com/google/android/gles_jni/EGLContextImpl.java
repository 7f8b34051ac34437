/*
 * Test-only stand-in for the phone's EGL context class, which in android-all needs native code
 * that the JVM lacks. It lets EGL10.EGL_NO_CONTEXT be built under Robolectric (see EGLImpl).
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    final long handle;

    /**
     * Keeps the handle it is given; no native context is created.
     */
    public EGLContextImpl(long handle) {
        this.handle = handle;
    }

    @Override
    public GL getGL() {
        // No GL object backs this context, so getGL always returns null.
        return null;
    }
}
