package ids

/** A camera id. */
data class CameraId(val value: String)
