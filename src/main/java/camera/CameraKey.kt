package camera

/** Identifies one camera. */
data class CameraKey(val id: String)
