package upload

import store.SqlEventStore
import transport.TransportContext

/** Schedules the upload of one transport context's events. */
fun interface WorkScheduler {
    fun schedule(context: TransportContext, attempt: Int, force: Boolean)
}

class Rescheduler(val store: SqlEventStore, val scheduler: WorkScheduler)
