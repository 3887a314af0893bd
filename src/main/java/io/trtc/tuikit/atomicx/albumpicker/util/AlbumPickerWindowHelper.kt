package io.trtc.tuikit.atomicx.albumpicker.util

import android.view.View
import androidx.core.view.WindowInsetsCompat

object AlbumPickerWindowHelper {
  /** Insets-listener body: pads [view] clear of the system bars, then runs [onApplied]. */
  @JvmStatic
  fun applySystemBarPadding(onApplied: () -> Any?, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
    onApplied()
    return insets
  }
}
