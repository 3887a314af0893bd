/*
 * Builds a horizontal options row for one BrushMode and forwards choices to a BrushToolListener.
 * Option views go into options, where select() keeps exactly one marked and clears the eraser. The
 * eraser toggles on its own and reports both on and off. Picking an option calls only that
 * option's callback, never onEraserDeselected.
 */
package m5

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import d5.swatchBackground
import io.trtc.tuikit.albumpickercore.api.dpToPx

/** The brush options row: colour swatches (graffiti) or shapes (mosaic), plus an eraser toggle. */
@SuppressLint("ViewConstructor")
class BrushToolBar(
  context: Context,
  mode: BrushMode,
  private val listener: BrushToolListener,
) : LinearLayout(context) {
  /**
   * Option views in add order; in graffiti mode index i is the swatch for COLORS[i], and the
   * background redraw relies on that.
   */
  private val options = ArrayList<View>()
  private val eraser: TextView

  init {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    val pad = dpToPx(context, 12).toInt()
    setPadding(pad, 0, pad, 0)
    if (mode == BrushMode.GRAFFITI) {
      COLORS.forEach { color ->
        val size = dpToPx(context, 24).toInt()
        val swatch = View(context)
        swatch.background = swatchBackground(context, color, false)
        swatch.setOnClickListener {
          select(swatch)
          // Redraws every swatch so only the tapped one shows its selected background.
          options.forEachIndexed { i, v -> v.background = swatchBackground(context, COLORS[i], v === swatch) }
          listener.onColorSelected(color)
        }
        addOption(swatch, LayoutParams(size, size))
      }
    } else {
      // FREEHAND is labelled Brush and every other shape Rect; values() order makes FREEHAND the
      // default.
      MosaicShape.values().forEach { shape ->
        val label = label(if (shape == MosaicShape.FREEHAND) "Brush" else "Rect")
        label.setOnClickListener {
          select(label)
          listener.onMosaicShapeSelected(shape)
        }
        addOption(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
      }
    }
    // This weighted spacer takes the free width and pushes the eraser to the right end.
    addView(View(context), LayoutParams(0, 1, 1f))
    // eraser must be assigned before the default click at the end, since select() writes to it.
    eraser = label("Eraser")
    eraser.setOnClickListener {
      eraser.isSelected = !eraser.isSelected
      if (eraser.isSelected) listener.onEraserSelected() else listener.onEraserDeselected()
    }
    addView(eraser, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    // A new bar is built on every entry, so it states its default choice at once.
    options.first().performClick()
  }

  private fun addOption(view: View, params: LayoutParams) {
    params.marginEnd = dpToPx(context, 12).toInt()
    options.add(view)
    addView(view, params)
  }

  private fun select(view: View) {
    options.forEach { it.isSelected = it === view }
    eraser.isSelected = false
  }

  private fun label(text: String) =
    TextView(context).apply {
      this.text = text
      gravity = Gravity.CENTER
      // The selected state comes before the empty catch-all because a state list takes the first
      // match.
      setTextColor(
        ColorStateList(
          arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
          intArrayOf(Color.rgb(0x1C, 0x66, 0xE5), Color.WHITE),
        ),
      )
    }

  /**
   * This order sets the swatch order and the default, which is the first entry.
   */
  private companion object {
    val COLORS =
      intArrayOf(Color.RED, Color.WHITE, Color.BLACK, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA)
  }
}
