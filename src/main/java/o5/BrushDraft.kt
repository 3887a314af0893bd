package o5

import android.view.View
import m5.BrushToken

/** A committed stroke ([added]) or strokes taken away by the eraser. */
class BrushDraft private constructor(private val tokens: List<BrushToken>, private val added: Boolean) : EditDraft {
  constructor(token: BrushToken) : this(listOf(token), true)

  constructor(tokens: List<BrushToken>) : this(tokens, false)

  override fun undo(ctx: EditContext) = apply(ctx, !added)

  override fun redo(ctx: EditContext) = apply(ctx, added)

  private fun apply(ctx: EditContext, add: Boolean) {
    val view = ctx.brushDrawView
    if (add) view.addTokens(tokens) else view.removeTokens(tokens)
    // The view is GONE outside the brush modes when it had nothing to show.
    if (view.getTokens().isNotEmpty()) view.visibility = View.VISIBLE
  }
}
