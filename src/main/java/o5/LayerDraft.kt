package o5

import android.view.ViewGroup
import p5.FloatLayer

/** A layer that was added (action 0) or removed (action 1). Undo and redo do not notify the listener. */
class LayerDraft(private val layer: FloatLayer, private val action: Int) : EditDraft {
  override fun undo(ctx: EditContext) = apply(ctx, action != 0)

  override fun redo(ctx: EditContext) = apply(ctx, action == 0)

  private fun apply(ctx: EditContext, attach: Boolean) {
    val container = ctx.floatLayerContainer
    if (attach) {
      if (layer in container.layers) return
      container.layers.add(layer)
      container.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
      container.removeLayer(layer)
    }
  }
}
