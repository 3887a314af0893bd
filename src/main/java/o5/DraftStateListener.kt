/*
 * Receives whether undo and redo are possible from DraftManager.notifyStateChanged.
 */
package o5

interface DraftStateListener {
  fun onDraftStateChanged(canUndo: Boolean, canRedo: Boolean)
}
