package d5

import android.graphics.Paint

/** Holds the paint every export draw uses. */
class ImageProcessor {
  val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
}
