/*
 * Undo applies the crop state from before a session, and redo the one after, through EditContext.
 */
package o5

import n5.CropState

class CropDraft(private val previous: CropState, private val next: CropState) : EditDraft {
  override fun undo(ctx: EditContext) = ctx.applyCropState(previous)

  override fun redo(ctx: EditContext) = ctx.applyCropState(next)
}
