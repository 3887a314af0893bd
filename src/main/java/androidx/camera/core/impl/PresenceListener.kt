package androidx.camera.core.impl

/** A camera-presence listener bound to the holder [a]. */
class PresenceListener(@JvmField val a: Any?, private val listener: (Set<Any?>, Set<Any?>) -> Unit) {
    fun onPresenceChanged(added: Set<Any?>, removed: Set<Any?>) = listener(added, removed)
}
