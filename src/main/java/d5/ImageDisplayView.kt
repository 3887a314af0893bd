package d5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/** Draws the source image through the editor's mapping, clipped to the visible region. */
class ImageDisplayView(context: Context) : View(context) {
  var sourceImage: Bitmap? = null
    set(value) {
      field = value
      invalidate()
    }
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
  private val mapping = Matrix()
  private val clip = RectF()

  /** [matrix] maps the normalised source onto this view; [visible] is the normalised region shown. */
  internal fun setMapping(matrix: Matrix, visible: RectF) {
    mapping.set(matrix)
    matrix.mapRect(clip, visible)
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    val image = sourceImage ?: return
    if (clip.isEmpty) return
    val save = canvas.save()
    canvas.clipRect(clip)
    val m = Matrix()
    m.setScale(1f / image.width, 1f / image.height)
    m.postConcat(mapping)
    canvas.drawBitmap(image, m, paint)
    canvas.restoreToCount(save)
  }
}
