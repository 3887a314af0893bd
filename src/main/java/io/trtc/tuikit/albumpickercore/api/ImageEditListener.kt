package io.trtc.tuikit.albumpickercore.api

import android.graphics.Bitmap

/** Implemented by the host of an [ImageEditView]; it removes the view on either call. */
interface ImageEditListener {
  fun onEditCompleted(bitmap: Bitmap)

  fun onEditCancelled()
}
