package m5

import android.graphics.PointF

/**
 * One stroke. Points and [width] are normalised over the full, uncropped and unrotated source
 * (width as a fraction of the source width). A RECT mosaic token holds two corners.
 */
class BrushToken(
  val mode: BrushMode,
  val color: Int,
  val width: Float,
  val shape: MosaicShape,
) {
  val points = ArrayList<PointF>()
}
