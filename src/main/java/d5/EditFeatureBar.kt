package d5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import io.trtc.tuikit.albumpickercore.api.dpToPx

/** The bottom bar: four tools on the left, Done on the right. Only the editor sets isSelected. */
@SuppressLint("ViewConstructor")
class EditFeatureBar(context: Context, listener: EditToolbarListener) : LinearLayout(context) {
  val graffitiButton: View = labelButton(context, "Draw") { listener.onGraffitiClicked() }
  val textButton: View = labelButton(context, "Text") { listener.onTextClicked() }
  val cropButton: View = labelButton(context, "Crop") { listener.onCropClicked() }
  val mosaicButton: View = labelButton(context, "Mosaic") { listener.onMosaicClicked() }
  internal val doneButton =
    labelButton(context, "Done") { listener.onConfirmClicked() }.apply {
      background =
        GradientDrawable().apply {
          setColor(Color.rgb(7, 193, 96))
          cornerRadius = dpToPx(context, 4)
        }
    }

  init {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    val pad = dpToPx(context, 8).toInt()
    setPadding(pad, 0, pad, 0)
    for (button in listOf(graffitiButton, textButton, cropButton, mosaicButton)) {
      addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }
    addView(View(context), LayoutParams(0, 1, 1f))
    addView(doneButton, LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(context, 36).toInt()))
  }
}
