package androidx.compose.ui.input.pointer

/** A pointer's state kept from the previous batch: [a] uptime, [b] screen position, [c] down. */
class PointerState(@JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Boolean)
