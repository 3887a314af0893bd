package io.trtc.tuikit.atomicx.albumpicker.view.likewechat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.api.dpToPx

/** The style-A preview's header; its back button dismisses the preview. */
@SuppressLint("ViewConstructor")
class WeChatPreviewHeaderView(context: Context, listener: OnDismissListener) : LinearLayout(context) {
  interface OnDismissListener {
    fun onDismiss()
  }

  val backButton =
    TextView(context).apply {
      text = "Back"
      setTextColor(Color.WHITE)
      gravity = Gravity.CENTER
      val pad = dpToPx(context, 16).toInt()
      setPadding(pad, 0, pad, 0)
      setOnClickListener { listener.onDismiss() }
    }

  init {
    setBackgroundColor(Color.argb(160, 0, 0, 0))
    addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
  }
}
