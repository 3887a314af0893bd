package androidx.camera.core.impl

/** The cameras in use, by id. */
class CameraRepository : CameraIdsObserver {
    private var ids: Set<String> = emptySet()

    override fun a(cameraIds: List<String>) {
        ids = cameraIds.toSet()
    }

    fun c(): Set<String> = ids
}
