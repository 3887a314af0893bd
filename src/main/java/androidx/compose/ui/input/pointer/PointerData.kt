package androidx.compose.ui.input.pointer

/**
 * The data of one pointer in a batch: [a] id, [b] uptime, [c] screen position, [d] position, [e]
 * down, [f] pressure, [g] type, [i] historical samples, [j] scroll delta, [k] original position.
 * Positions are packed x/y floats.
 */
class PointerData(
    @JvmField val a: Long,
    @JvmField val b: Long,
    @JvmField val c: Long,
    @JvmField val d: Long,
    @JvmField val e: Boolean,
    @JvmField val f: Float,
    @JvmField val g: Int,
    @JvmField val i: List<Any?> = emptyList(),
    @JvmField val j: Long = 0L,
    @JvmField val k: Long = d
)
