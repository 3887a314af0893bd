/*
 * Keeps undo and redo stacks of EditDraft steps; callers change them directly, then call
 * notifyStateChanged so the listener sees whether each is non-empty.
 */
package o5

/** Undo/redo history of the image editor. */
class DraftManager {
  val undoStack: MutableList<EditDraft> = ArrayList()
  val redoStack: MutableList<EditDraft> = ArrayList()
  var stateListener: DraftStateListener? = null

  fun notifyStateChanged() {
    stateListener?.onDraftStateChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty())
  }
}
