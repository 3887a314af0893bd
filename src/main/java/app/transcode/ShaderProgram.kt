package app.transcode

import android.opengl.GLES20

/** A linked GL program that draws the external texture, with its attribute and uniform locations. */
class ShaderProgram {
    var program = 0
    var positionHandle = 0
    var textureCoordHandle = 0
    var mvpMatrixHandle = 0
    var stMatrixHandle = 0

    companion object {
        fun loadShader(type: Int, src: String): Int {
            val shader = GLES20.glCreateShader(type)
            checkGlError("glCreateShader type=$type")
            GLES20.glShaderSource(shader, src)
            GLES20.glCompileShader(shader)
            val compiled = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
            if (compiled[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw IllegalStateException("Could not compile shader $type: $log")
            }
            return shader
        }

        fun checkGlError(op: String) {
            val error = GLES20.glGetError()
            if (error != GLES20.GL_NO_ERROR) throw IllegalStateException("$op: glError 0x${Integer.toHexString(error)}")
        }
    }
}
