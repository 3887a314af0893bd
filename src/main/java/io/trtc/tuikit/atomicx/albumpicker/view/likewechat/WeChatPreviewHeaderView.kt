/*
 * A translucent black bar holding one Back button whose action calls the dismiss listener given at
 * construction. The header closes nothing itself and leaves that to the listener.
 */
package io.trtc.tuikit.atomicx.albumpicker.view.likewechat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import d5.plainButton

/** The style-A preview's header; its back button dismisses the preview. */
@SuppressLint("ViewConstructor")
class WeChatPreviewHeaderView(context: Context, listener: OnDismissListener) : LinearLayout(context) {
  interface OnDismissListener {
    fun onDismiss()
  }

  val backButton = plainButton(context, "Back") { listener.onDismiss() }

  init {
    // An alpha of 160 out of 255 keeps the image partly visible behind the header.
    setBackgroundColor(Color.argb(160, 0, 0, 0))
    addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
  }
}
