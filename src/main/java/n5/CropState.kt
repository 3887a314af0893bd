package n5

import android.graphics.RectF

/**
 * Committed crop: [cropRect] is normalised 0..1 over the unrotated source, [rotation] is clockwise
 * degrees in quarter turns. Immutable: every change makes a new instance (drafts hold references).
 */
data class CropState(val cropRect: RectF = RectF(0f, 0f, 1f, 1f), val rotation: Int = 0)
