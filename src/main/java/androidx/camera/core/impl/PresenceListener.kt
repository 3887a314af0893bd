package androidx.camera.core.impl

/** A camera-presence listener bound to its [holder]. */
class PresenceListener(@JvmField val holder: Any?, private val listener: (Set<Any?>, Set<Any?>) -> Unit) {
    fun onPresenceChanged(added: Set<Any?>, removed: Set<Any?>) = listener(added, removed)
}
