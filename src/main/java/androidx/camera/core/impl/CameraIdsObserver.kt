package androidx.camera.core.impl

/** A module told the current list of camera ids. */
fun interface CameraIdsObserver {
    fun onCameraIdsUpdated(cameraIds: List<String>)
}
