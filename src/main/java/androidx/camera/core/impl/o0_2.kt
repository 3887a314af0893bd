package androidx.camera.core.impl

/** A module told the current list of camera ids. */
fun interface o0_2 {
    fun a(cameraIds: List<String>)
}
