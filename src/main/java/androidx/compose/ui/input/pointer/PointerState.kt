package androidx.compose.ui.input.pointer

/** A pointer's state kept from the previous batch. */
class PointerState(@JvmField val uptime: Long, @JvmField val screenPosition: Long, @JvmField val down: Boolean)
