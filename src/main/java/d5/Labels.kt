package d5

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.api.dpToPx

/** A text button (the editor has no art): white, green while selected. */
internal fun labelButton(context: Context, label: String, onClick: () -> Unit): TextView =
  TextView(context).apply {
    text = label
    textSize = 15f
    gravity = Gravity.CENTER
    setTextColor(
      ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(Color.rgb(7, 193, 96), Color.WHITE),
      ),
    )
    val pad = dpToPx(context, 12).toInt()
    setPadding(pad, 0, pad, 0)
    setOnClickListener { onClick() }
  }
