package androidx.camera.core.impl

/** The cameras in use, by id. */
class CameraRepository : CameraIdsObserver {
    private var ids: Set<String> = emptySet()

    override fun onCameraIdsUpdated(cameraIds: List<String>) {
        ids = cameraIds.toSet()
    }

    fun cameraIds(): Set<String> = ids
}
