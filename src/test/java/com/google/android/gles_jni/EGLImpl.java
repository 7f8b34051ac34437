/*
 * Test-only stand-in for the phone's EGL, which in android-all needs native code that the JVM
 * lacks (UnsatisfiedLinkError in _nativeClassInit). Robolectric leaves javax.microedition.khronos.egl
 * to the plain class loader, so this class, ahead of android-all on the test class path, is what
 * EGLContext.getEGL() makes. libGDX's AndroidGraphics only asks whether EGL initializes and offers
 * an OpenGL ES 2 config: eglInitialize says yes and eglChooseConfig reports one config. Everything
 * else returns a plain default; no GL is ever drawn under Robolectric.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Every method ignores its display, surface and context arguments, so the null display from
 * eglGetDisplay is accepted everywhere.
 */
public class EGLImpl implements EGL10 {

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        // Succeeds without writing majorMinor, so the version array keeps whatever the caller put
        // in it.
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
            int configSize, int[] numConfig) {
        // Slot 0 is filled only when the caller gave room for a config; a null or empty array, as
        // in a call that only counts configs, is left alone.
        if (configs != null && configs.length > 0 && configSize > 0) {
            // A config with no attributes. eglGetConfigAttrib below fails for it, so callers that
            // read attributes keep their own defaults.
            configs[0] = new EGLConfig() {
            };
        }
        if (numConfig != null && numConfig.length > 0) {
            // One config is reported for both counting and filling calls, so a caller that asks
            // for the count first and then sizes its array gets exactly one.
            numConfig[0] = 1;
        }
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        // The remaining methods report failure or return null, so a caller reaching them gets no
        // buffer copy, context, surface or display.
        return false;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
            int[] attribList) {
        return null;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return null;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap,
            int[] attribList) {
        return null;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow,
            int[] attribList) {
        return null;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return false;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return false;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return false;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return false;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return null;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return null;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return null;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return null;
    }

    @Override
    public int eglGetError() {
        // Reports 0 as the error code whatever happened before.
        return 0;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return false;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return null;
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    @Override
    public boolean eglReleaseThread() {
        return false;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return false;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return false;
    }

    @Override
    public boolean eglWaitGL() {
        return false;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return false;
    }
}
