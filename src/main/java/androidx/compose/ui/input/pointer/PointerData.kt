package androidx.compose.ui.input.pointer

/**
 * The data of one pointer in a batch. Positions are packed x/y floats.
 */
class PointerData(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val screenPosition: Long,
    @JvmField val position: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val type: Int,
    @JvmField val historical: List<Any?> = emptyList(),
    @JvmField val scrollDelta: Long = 0L,
    @JvmField val originalPosition: Long = position
)
