package androidx.camera.core.impl

import camera.CameraKey

/** Vetoes camera removals that would leave no camera in use. */
class CameraValidator {
    fun isRemovalInvalid(cameras: Any?, removed: Set<Any?>): Boolean {
        val inUse = cameras as Set<*>
        return inUse.isNotEmpty() && inUse.all { id -> removed.any { (it as CameraKey).id == id } }
    }
}
