package app.future

import app.settable.CancelledState

/** A future set once: [value] is null until it is set or cancelled, then a result or a CancelledState. */
class ResultFuture {
    @Volatile
    var value: Any? = null

    fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(CancelledState(mayInterruptIfRunning))

    @Synchronized
    private fun complete(result: Any?): Boolean {
        if (value != null) return false
        value = result
        return true
    }
}
