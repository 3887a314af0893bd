/*
 * A full-screen overlay for entering a text layer. The EditText previews the chosen palette
 * colour, either as the text colour or, in fill mode, as a rounded background under black or white
 * text. selectedIndex and useDarkText hold the choice, and each change goes through refreshPalette
 * and refreshInput so the swatches, toggle and preview agree. Done hands the text to the listener
 * as a TextLayerInfo, and blank text counts as a cancel. close hides the keyboard, clears the text
 * and hides the panel, but keeps the colour choice.
 */
package q5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import d5.plainButton
import d5.swatchBackground
import io.trtc.tuikit.albumpickercore.api.dpToPx

/** The full-screen text entry: Cancel and Done on top, the text, and the fill toggle with the swatches above the keyboard. */
@SuppressLint("ViewConstructor")
class TextInputPanel(context: Context, private val listener: TextInputListener) : FrameLayout(context) {
  val palette: List<Int> = listOf(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA)
  /**
   * Indexes palette directly in refreshInput and confirm, so it must stay within 0 until
   * palette.size.
   */
  var selectedIndex = 0
  var useDarkText = false
  val editText: EditText
  val colorViews: List<View>
  private val fillToggle: TextView
  private val bottomRow: LinearLayout
  private val topRow = LinearLayout(context)

  init {
    setBackgroundColor(Color.argb(200, 0, 0, 0))
    // Being clickable makes the panel consume touches, so they do not reach the views beneath.
    isClickable = true
    topRow.addView(plainButton(context, "Cancel") { listener.onTextInputCancelled() })
    // A zero-width spacer with weight 1 pushes Done to the far end.
    topRow.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
    topRow.addView(plainButton(context, "Done") { confirm() })
    addView(topRow, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 48).toInt()).apply { topMargin = dpToPx(context, 32).toInt() })

    editText =
      EditText(context).apply {
        background = null
        gravity = Gravity.CENTER
        // The multi-line flag lets Enter insert newlines, and confirm splits on them into separate
        // lines.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        val pad = dpToPx(context, 12).toInt()
        setPadding(pad, pad, pad, pad)
      }
    addView(
      editText,
      LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL).apply { topMargin = dpToPx(context, 100).toInt() },
    )

    bottomRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    fillToggle =
      plainButton(context, "A") {
        useDarkText = !useDarkText
        refreshPalette()
        refreshInput()
      }
    bottomRow.addView(fillToggle)
    val size = dpToPx(context, 24).toInt()
    // Each swatch's click listener captures its own index.
    colorViews =
      palette.mapIndexed { index, _ ->
        View(context).also { swatch ->
          swatch.setOnClickListener {
            selectedIndex = index
            applySelection(animate = true)
          }
          bottomRow.addView(swatch, LinearLayout.LayoutParams(size, size).apply { marginStart = dpToPx(context, 12).toInt() })
        }
      }
    addView(bottomRow, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 56).toInt(), Gravity.BOTTOM))
    // The first state is applied without animation, so swatch 0 starts enlarged and the preview
    // matches it.
    applySelection(animate = false)
  }

  fun createSwatchBackground(color: Int, selected: Boolean): Drawable = swatchBackground(context, color, selected)

  /** Updates the swatches and the toggle in place. */
  fun refreshPalette() {
    colorViews.forEachIndexed { i, v -> v.background = createSwatchBackground(palette[i], i == selectedIndex) }
    fillToggle.isSelected = useDarkText
    fillToggle.setBackgroundColor(if (useDarkText) Color.argb(90, 255, 255, 255) else Color.TRANSPARENT)
  }

  /** Fill mode: the colour as background with black or white text; otherwise text in the colour. */
  fun refreshInput() {
    val color = palette[selectedIndex]
    if (useDarkText) {
      editText.background = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dpToPx(context, 6)
      }
      // The same contrastColor as TextGenerator, so the preview matches the rendered bitmap.
      editText.setTextColor(contrastColor(color))
    } else {
      editText.background = null
      editText.setTextColor(color)
    }
  }

  fun applySelection(animate: Boolean) {
    refreshPalette()
    refreshInput()
    colorViews.forEachIndexed { i, v ->
      val scale = if (i == selectedIndex) 1.2f else 1f
      if (animate) {
        v.animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
      } else {
        v.scaleX = scale
        v.scaleY = scale
      }
    }
  }

  /**
   * Lifts the bottom row above the keyboard or the navigation bar, whichever is taller, and keeps
   * the top row below the status bar as TopBar does: top margin = status-bar inset + 8dp.
   */
  fun applyImeInsets(insets: WindowInsetsCompat) {
    val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    // Negative translation lifts the row. With ime 800 and nav 48 it moves up 800 px; with the
    // keyboard hidden it moves up 48.
    bottomRow.translationY = -maxOf(ime, nav).toFloat()
    val params = topRow.layoutParams as LayoutParams
    val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + dpToPx(context, 8).toInt()
    // Layout params are reassigned only on a change, because assigning them requests a new layout
    // each time insets arrive.
    if (params.topMargin != top) {
      params.topMargin = top
      topRow.layoutParams = params
    }
  }

  fun close() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
    editText.setText("")
    visibility = GONE
  }

  private fun confirm() {
    val text = editText.text.toString()
    // Whitespace-only text counts as blank and cancels.
    if (text.isBlank()) {
      listener.onTextInputCancelled()
      return
    }
    val color = palette[selectedIndex]
    // In fill mode the colour is passed as the fill; otherwise color is null. defaultColor always
    // carries the palette colour. Yellow in fill mode renders black text on a yellow background.
    listener.onTextInputConfirmed(TextLayerInfo(text.split("\n"), if (useDarkText) color else null, color))
  }
}
