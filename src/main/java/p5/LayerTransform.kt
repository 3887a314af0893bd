package p5

/**
 * A layer's pose: the centre normalised over the full source, [scale] as the fraction of the source
 * width that one bitmap pixel spans, and [rotation] in clockwise degrees relative to the unrotated image.
 */
data class LayerTransform(val centerX: Float, val centerY: Float, val scale: Float, val rotation: Float)
