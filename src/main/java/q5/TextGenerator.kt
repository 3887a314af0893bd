/*
 * Turns a text layer's lines into a bitmap. The text is sized at 24sp and laid out centred in a
 * StaticLayout as wide as the longest line. It is then drawn inside a padding margin, over an
 * optional rounded fill. In fill mode the text is black or white by contrast with the fill;
 * otherwise it takes the palette colour.
 */
package q5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import io.trtc.tuikit.albumpickercore.api.dpToPx
import kotlin.math.ceil
import kotlin.math.max

/** Renders a text layer's lines into a bitmap that fits them. */
class TextGenerator(private val context: Context) {
  fun generate(info: TextLayerInfo): Bitmap {
    val fill = info.color
    val paint =
      TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.resources.displayMetrics)
        color = if (fill != null) contrastColor(fill) else info.defaultColor
      }
    val text = info.lines.joinToString("\n")
    // At least 1 px, so StaticLayout and createBitmap get a positive size even when every line is
    // empty.
    val width = max(1, info.lines.maxOfOrNull { ceil(paint.measureText(it)).toInt() } ?: 1)
    val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).setAlignment(Layout.Alignment.ALIGN_CENTER).build()
    val pad = dpToPx(context, PADDING_DP)
    // The bitmap is the layout plus pad on every side, and layout height is floored at 1 px.
    val bitmap = Bitmap.createBitmap((width + pad * 2).toInt(), (max(layout.height, 1) + pad * 2).toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    if (fill != null) {
      val radius = dpToPx(context, 6)
      val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fill }
      canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, fillPaint)
    }
    canvas.translate(pad, pad)
    layout.draw(canvas)
    return bitmap
  }

  private companion object {
    const val TEXT_SIZE_SP = 24f
    const val PADDING_DP = 10
  }
}

/** Black or white text over [fill], by its luminance. */
internal fun contrastColor(fill: Int): Int {
  // Weighted luminance: yellow gives about 225.9 and gets black text; red gives about 76.2 and
  // blue about 29.1, and both get white.
  val luminance = Color.red(fill) * 0.299 + Color.green(fill) * 0.587 + Color.blue(fill) * 0.114
  return if (luminance > 150.0) Color.BLACK else Color.WHITE
}
