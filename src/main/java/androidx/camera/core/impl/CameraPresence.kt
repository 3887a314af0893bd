/*
 * Keeps which camera ids are marked present and the listeners told of changes; the constructor's
 * collaborators are only stored here.
 */
package androidx.camera.core.impl

import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/** Tracks which cameras are present and keeps the factory, repository and listeners in step. */
class CameraPresence(
    val factory: CameraFactory?,
    val repository: CameraRepository?,
    val validator: CameraValidator?,
    val refresher: Runnable?,
    val dependents: List<CameraIdsObserver>,
) {
    val isActive = AtomicBoolean(true)
    var cameras: List<Any?> = emptyList()
    val lock = Any()
    var pendingRetry: Future<*>? = null
    val listeners: MutableCollection<Any?> = ArrayList()
    /**
     * Insertion-ordered; marking an id twice or removing an unknown one changes nothing.
     */
    val present = LinkedHashSet<String>()

    fun markPresent(id: String) {
        present.add(id)
    }

    fun markAbsent(id: String) {
        present.remove(id)
    }

    fun notifyListeners(added: Set<Any?>, removed: Set<Any?>) {
        // Each entry is cast to PresenceListener, so any other object in listeners throws.
        for (listener in listeners) (listener as PresenceListener).onPresenceChanged(added, removed)
    }
}
