package egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.view.Surface

/** The EGL objects of one render target: display, context, config and a window surface on [surface]. */
class EglHolder {
    var eglDisplay: EGLDisplay? = null
    var eglContext: EGLContext? = null
    var eglSurface: EGLSurface? = null
    var eglConfig: EGLConfig? = null
    var surface: Surface? = null

    companion object {
        fun checkEglError(op: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) throw IllegalStateException("$op: EGL error 0x${Integer.toHexString(error)}")
        }
    }
}
