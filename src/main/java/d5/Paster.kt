package d5

import android.graphics.Bitmap

/**
 * One layer for export: centre normalised over the cropped, unrotated content; size as fractions of
 * the unrotated content; [rotation] the on-screen clockwise angle, crop rotation included.
 */
data class Paster(
  val bitmap: Bitmap,
  val centerX: Float,
  val centerY: Float,
  val widthRatio: Float,
  val heightRatio: Float,
  val rotation: Float,
)
