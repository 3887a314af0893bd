/*
 * Undo puts back the transform from before a committed gesture and redo puts back the one after
 * it; each assignment also redraws the layer.
 */
package o5

import p5.FloatLayer
import p5.LayerTransform

class LayerTransformDraft(private val layer: FloatLayer, private val before: LayerTransform, private val after: LayerTransform) : EditDraft {
  override fun undo(ctx: EditContext) {
    layer.transform = before
  }

  override fun redo(ctx: EditContext) {
    layer.transform = after
  }
}
