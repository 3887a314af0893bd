package n5

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import d5.ImageDisplayView
import d5.TransformLayout
import m5.BrushDrawView
import p5.FloatLayerContainer
import kotlin.math.min

/**
 * Maps the crop state onto the editor's views: one matrix from the normalised source to
 * TransformLayout px, fitting the visible region (rotated) into the space above [bottomReserve].
 */
class CropProcessor(
  internal val sourceImage: Bitmap,
  private val transformLayout: TransformLayout,
  private val imageDisplayView: ImageDisplayView,
  private val brushDrawView: BrushDrawView,
  private val floatLayerContainer: FloatLayerContainer,
) {
  var cropState = CropState()
    set(value) {
      field = value
      brushDrawView.cropState = value
      floatLayerContainer.cropState = value
    }

  /** Height in px kept free at the bottom (the crop controls). */
  var bottomReserve = 0

  /** The working rotation of an open crop session; while set the whole image is shown. */
  internal var previewRotation: Int? = null

  /** The last mapping built by [refresh]. */
  internal val matrix = Matrix()

  fun refresh() {
    val preview = previewRotation
    val density = transformLayout.resources.displayMetrics.density
    val pad = if (preview != null) SESSION_PADDING_DP * density else 0f
    val width = transformLayout.width - 2 * pad
    val height = transformLayout.height - bottomReserve - 2 * pad
    if (width <= 0f || height <= 0f) return
    // What is shown: the committed crop, or during a session the whole image at the working rotation.
    val shown = if (preview != null) CropState(RectF(0f, 0f, 1f, 1f), preview) else cropState
    val visible = RectF(shown.cropRect)
    matrix.setScale(sourceImage.width.toFloat(), sourceImage.height.toFloat())
    matrix.postRotate(shown.rotation.toFloat())
    val bounds = RectF()
    matrix.mapRect(bounds, visible)
    val scale = min(width / bounds.width(), height / bounds.height())
    matrix.postTranslate(-bounds.left, -bounds.top)
    matrix.postScale(scale, scale)
    matrix.postTranslate(pad + (width - bounds.width() * scale) / 2f, pad + (height - bounds.height() * scale) / 2f)
    val content = RectF()
    matrix.mapRect(content, visible)
    transformLayout.setContentRect(content)
    imageDisplayView.setMapping(matrix, visible)
    brushDrawView.cropState = shown
    floatLayerContainer.cropState = shown
    brushDrawView.setMapping(matrix)
    floatLayerContainer.setMapping(matrix)
  }

  private companion object {
    const val SESSION_PADDING_DP = 24
  }
}
