package androidx.camera.core.impl

import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/** Tracks which cameras are present and keeps the factory, repository and listeners in step. */
class CameraPresence(
    val f: CameraFactory?,
    val g: CameraRepository?,
    val i: CameraValidator?,
    val h: Runnable?,
    val m: List<CameraIdsObserver>,
) {
    val l = AtomicBoolean(true)
    var k_2: List<Any?> = emptyList()
    val d = Any()
    var e: Future<*>? = null
    val n: MutableCollection<Any?> = ArrayList()
    val present = LinkedHashSet<String>()

    fun a(id: String) {
        present.add(id)
    }

    fun c(id: String) {
        present.remove(id)
    }

    fun b(added: Set<Any?>, removed: Set<Any?>) {
        for (listener in n) (listener as PresenceListener).onPresenceChanged(added, removed)
    }
}
