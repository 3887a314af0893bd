package callbacks

/** Told the display rotation (a Surface.ROTATION_* value) on every display change. */
fun interface RotationCallback {
    fun invoke(rotation: Int)
}
