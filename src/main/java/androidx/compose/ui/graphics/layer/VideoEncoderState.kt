package androidx.compose.ui.graphics.layer

import android.media.MediaCodec
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import app.transcode.FrameSample
import app.transcode.ShaderProgram
import egl.EglHolder
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * State of the video encoder: whether its end of stream was seen, the encoder, its EglHolder, the
 * ShaderProgram and the BufferInfo every dequeue reuses.
 */
class VideoEncoderState {
    var endOfStream: Boolean = false
    var encoder: Any? = null
    var eglHolder: Any? = null
    var shaderProgram: Any? = null
    var bufferInfo: Any? = null

    /** Draws [frame] into the encoder's input surface, or signals the encoder's end of input. */
    fun drawFrame(frame: FrameSample) {
        if (frame.endOfStream) {
            (encoder as MediaCodec).signalEndOfInputStream()
            return
        }
        if (frame.textureId == 0) return
        val sp = shaderProgram as ShaderProgram
        val egl = eglHolder as EglHolder
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(sp.program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.textureId)
        QUAD.position(0)
        GLES20.glVertexAttribPointer(sp.positionHandle, 2, GLES20.GL_FLOAT, false, 16, QUAD)
        GLES20.glEnableVertexAttribArray(sp.positionHandle)
        QUAD.position(2)
        GLES20.glVertexAttribPointer(sp.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 16, QUAD)
        GLES20.glEnableVertexAttribArray(sp.textureCoordHandle)
        GLES20.glUniformMatrix4fv(sp.mvpMatrixHandle, 1, false, IDENTITY, 0)
        GLES20.glUniformMatrix4fv(sp.stMatrixHandle, 1, false, frame.transformMatrix, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        ShaderProgram.checkGlError("glDrawArrays")
        EGLExt.eglPresentationTimeANDROID(egl.eglDisplay, egl.eglSurface, frame.timestampMs * 1_000_000L)
        EGL14.eglSwapBuffers(egl.eglDisplay, egl.eglSurface)
    }

    private companion object {
        val IDENTITY = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

        // Full-screen strip: x, y, s, t per vertex.
        val QUAD = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f))
        }
    }
}
