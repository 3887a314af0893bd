package app.constraint

/**
 * Records the tracker's latest state in [lastValue] and tells [target] whether [condition] holds
 * for it. An unknown (null) state counts as not met.
 */
class StateObserver(val target: StateListener?, private val condition: (Any) -> Boolean) {
    var lastValue: Any? = null

    fun dispatch(target: StateListener?, value: Any?) {
        target?.onStateChanged(value != null && condition(value))
    }
}

fun interface StateListener {
    fun onStateChanged(met: Boolean)
}
