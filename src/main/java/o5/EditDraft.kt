package o5

/** One undoable edit step; the element type of [DraftManager]'s stacks. */
interface EditDraft {
  fun undo(ctx: EditContext)

  fun redo(ctx: EditContext)
}
