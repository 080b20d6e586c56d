/*
 * Stand-in for the framework's native EGL context (com.google.android.gles_jni.EGLContextImpl), see
 * EGLImpl. There is no GPU, so it hands out no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
