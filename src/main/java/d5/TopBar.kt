package d5

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Cancel on the left, Undo and Redo on the right. */
@SuppressLint("ViewConstructor")
class TopBar(context: Context, listener: TopBarListener) : FrameLayout(context) {
  internal val cancelButton = labelButton(context, "Cancel") { listener.onCancelClicked() }
  internal val undoButton = labelButton(context, "Undo") { listener.onUndoClicked() }
  internal val redoButton = labelButton(context, "Redo") { listener.onRedoClicked() }

  init {
    addView(cancelButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
    val right = LinearLayout(context)
    right.addView(undoButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    right.addView(redoButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    updateUndoRedo(false, false)
  }

  fun updateUndoRedo(canUndo: Boolean, canRedo: Boolean) {
    undoButton.isEnabled = canUndo
    undoButton.alpha = if (canUndo) 1f else 0.4f
    redoButton.isEnabled = canRedo
    redoButton.alpha = if (canRedo) 1f else 0.4f
  }

  /** Keeps the bar below the status bar: top margin = status-bar inset + [extraPx]. */
  fun applySystemInsetPadding(extraPx: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
      val params = view.layoutParams as? ViewGroup.MarginLayoutParams
      val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + extraPx
      if (params != null && params.topMargin != top) {
        params.topMargin = top
        view.layoutParams = params
      }
      insets
    }
  }
}
