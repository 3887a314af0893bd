package app.work

import app.common.WorkId

/** Keeps the work that is running and tells its listeners when a piece of work has executed. */
class WorkProcessor {
    val running = LinkedHashSet<WorkId>()
    val listeners = ArrayList<(WorkId, Boolean) -> Unit>()

    fun onExecuted(id: WorkId, needsReschedule: Boolean) {
        val current = synchronized(this) {
            running.remove(id)
            ArrayList(listeners)
        }
        for (listener in current) {
            listener(id, needsReschedule)
        }
    }
}
