package app.relay

/** Hands a list on to [target] on the thread that runs the relay task. */
class ListRelay(val target: ListTarget)

fun interface ListTarget {
    fun deliver(list: ArrayList<Any?>)
}
