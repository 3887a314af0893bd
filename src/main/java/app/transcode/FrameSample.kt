package app.transcode

/** A decoded frame on the external texture; textureId 0 means drop it, draw nothing. */
class FrameSample(
    val textureId: Int,
    val transformMatrix: FloatArray,
    val timestampMs: Long,
    val endOfStream: Boolean,
)
