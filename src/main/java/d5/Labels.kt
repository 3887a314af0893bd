package d5

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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

/** A plain white text button. */
internal fun plainButton(context: Context, label: String, onClick: () -> Unit): TextView =
  TextView(context).apply {
    text = label
    setTextColor(Color.WHITE)
    gravity = Gravity.CENTER
    val pad = dpToPx(context, 16).toInt()
    setPadding(pad, 0, pad, 0)
    setOnClickListener { onClick() }
  }

/** A round colour swatch, its white ring thicker while selected. */
internal fun swatchBackground(context: Context, color: Int, selected: Boolean): GradientDrawable =
  GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    setColor(color)
    setStroke(dpToPx(context, if (selected) 4 else 2).toInt(), Color.WHITE)
  }
