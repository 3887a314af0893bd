/*
 * Told when a stroke starts or ends, is committed, or when strokes are erased.
 */
package m5

interface BrushDrawListener {
  fun onDrawStarted()

  fun onDrawEnded()

  fun onPathCommitted(token: BrushToken)

  fun onPathsErased(tokens: List<BrushToken>)
}
