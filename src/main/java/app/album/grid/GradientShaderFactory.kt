package app.album.grid

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable

/** A vertical gradient from startColor at the top to endColor at the bottom. */
class GradientShaderFactory(private val startColor: Int, private val endColor: Int) : ShapeDrawable.ShaderFactory() {
    override fun resize(width: Int, height: Int): Shader =
        LinearGradient(0f, 0f, 0f, height.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
}
