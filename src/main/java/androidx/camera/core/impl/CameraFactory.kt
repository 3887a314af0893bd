package androidx.camera.core.impl

import java.util.concurrent.atomic.AtomicBoolean

/** The cameras the factory serves, by id; [availableIds] says which the device has now. */
class CameraFactory(private val availableIds: () -> List<String>) {
    /** True to skip asking which ids are available before an update. */
    val skipAvailabilityCheck = AtomicBoolean(false)
    private var current: List<String> = emptyList()

    fun filterAvailable(ids: List<String>): Iterable<String?> = ids.filter { it in availableIds() }

    fun update(ids: List<String>) {
        val missing = ids - availableIds().toSet()
        require(missing.isEmpty()) { "Cameras not available: $missing" }
        current = ids.toList()
    }

    fun cameraIds(): Iterable<String?> = current
}
