/*
 * Tests SqlEventStore database work run through CompositeCallback: code 10 cleans up old events,
 * code 9 reads drop metrics, MetricsUploader with code 11 resets them, and Rescheduler with code 0
 * reschedules contexts. The now field feeds the store's Clock, so each test sets the time. The
 * helpers write raw rows straight into the tables before each operation runs.
 */
package dev.renravex.mobile_scanner

import android.content.ContentValues
import android.database.DatabaseUtils
import metrics.ClientMetrics
import metrics.DropReason.MESSAGE_TOO_OLD
import metrics.DropReason.REASON_UNKNOWN
import metrics.LogEventDropped
import metrics.LogSourceMetrics
import metrics.TimeWindow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.Clock
import store.EventStoreConfig
import store.SqlEventStore
import transport.TransportContext
import upload.MetricsUploader
import upload.Rescheduler

@RunWith(RobolectricTestRunner::class)
class EventStoreOperationsTest {
    /**
     * The Clock lambda reads this on every call, so assigning it moves the store's time.
     */
    private var now = 10_000L
    /**
     * With now at 10 000 and cleanUpAge 3 000, the cutoff is 7 000 ms.
     */
    private val store = SqlEventStore(RuntimeEnvironment.getApplication(), Clock { now }, EventStoreConfig(cleanUpAge = 3_000))
    private val db get() = store.getDatabase()

    /**
     * Every value is written as its toString; null values become SQL NULL.
     */
    private fun insert(table: String, vararg values: Pair<String, Any?>) =
        db.insert(table, null, ContentValues().apply { values.forEach { (k, v) -> if (v == null) putNull(k) else put(k, v.toString()) } })

    private fun event(contextId: Int, transport: String, timestampMs: Long) =
        insert("events", "context_id" to contextId, "transport_name" to transport, "timestamp_ms" to timestampMs)

    private fun drop(source: String?, reason: Int, count: Int) =
        insert("log_event_dropped", "log_source" to source, "reason" to reason, "events_dropped_count" to count)

    private fun long(sql: String) = DatabaseUtils.longForQuery(db, sql, null)

    @Test fun cleanUpDeletesOldEventsAndRecordsThemAsDrops() {
        // 6 000, 6 999 and 1 000 fall below the 7 000 cutoff. 7 000 itself and 9 000 stay, so only
        // strictly older events go.
        listOf("a" to 6_000L, "a" to 6_999L, "b" to 1_000L, "a" to 7_000L, "b" to 9_000L).forEach { (t, ms) -> event(1, t, ms) }
        // An existing drop row for a, so the test can check that deletions are added to it.
        drop("a", MESSAGE_TOO_OLD.code, 5)

        // execute answers the number of deleted events, here 3.
        assertEquals(3, CompositeCallback(store, 10).execute())
        assertEquals(2L to 7_000L, long("SELECT COUNT(*) FROM events") to long("SELECT MIN(timestamp_ms) FROM events"))
        // Source a sums the earlier 5 and its 2 deleted events to 7; b gets 1.
        assertEquals("a:7,b:1", DatabaseUtils.stringForQuery(db, "SELECT group_concat(log_source || ':' || events_dropped_count) FROM log_event_dropped WHERE reason = 1", null))
    }

    @Test fun metricsGroupTheDropsBySourceAndReason() {
        drop("a", 1, 2)
        drop("b", 1, 4)
        drop("a", 0, 3)
        // The metrics window should run from 10 000, the clock before this change, to 15 000.
        now = 15_000

        val metrics = CompositeCallback(store, 9).execute() as ClientMetrics
        assertEquals(TimeWindow(10_000, 15_000), metrics.window)
        // Reason 1 maps to MESSAGE_TOO_OLD and reason 0 to REASON_UNKNOWN, grouped per source.
        // Sets ignore the order of the sources.
        assertEquals(
            setOf(
                LogSourceMetrics("a", listOf(LogEventDropped(2, MESSAGE_TOO_OLD), LogEventDropped(3, REASON_UNKNOWN))),
                LogSourceMetrics("b", listOf(LogEventDropped(4, MESSAGE_TOO_OLD))),
            ),
            metrics.logSourceMetrics.toSet(),
        )
    }

    @Test fun aThrowingCursorHandlerRollsTheReadBack() {
        // A drop row with a NULL source makes the metrics read throw.
        drop(null, 1, 1)
        db.beginTransaction()
        event(1, "a", 1)
        // The read runs nested inside the test's transaction.
        assertThrows(NullPointerException::class.java) { CompositeCallback(store, 9).execute() }
        db.setTransactionSuccessful()
        db.endTransaction()
        // The event inserted in the outer transaction is gone. The failed nested read rolled back
        // the whole transaction even though the outer one was marked successful.
        assertEquals(0, long("SELECT COUNT(*) FROM events"))
    }

    @Test fun resetEmptiesTheDropsAndStampsTheUploadTime() {
        drop("a", 1, 2)
        now = 42_000
        // The reset answers null, empties the drop table and stamps the current clock, 42 000, as
        // the upload time.
        assertNull(CompositeCallback(MetricsUploader(store), 11).execute())
        assertEquals(0, long("SELECT COUNT(*) FROM log_event_dropped"))
        assertEquals(42_000, long("SELECT last_metrics_upload_ms FROM global_log_event_state"))
    }

    @Test fun rescheduleCallsTheSchedulerOncePerContextWithEvents() {
        insert("transport_contexts", "_id" to 1, "backend_name" to "cct", "priority" to 0)
        insert("transport_contexts", "_id" to 2, "backend_name" to "flg", "priority" to 1)
        // Context 3 has no events, so it must not be scheduled.
        insert("transport_contexts", "_id" to 3, "backend_name" to "idle", "priority" to 0)
        event(1, "a", 1)
        event(1, "a", 2)
        event(2, "b", 3)
        val calls = mutableListOf<Triple<TransportContext, Int, Boolean>>()

        CompositeCallback(Rescheduler(store) { c, attempt, force -> calls += Triple(c, attempt, force) }, 0).execute()
        // Context 1 has two events but is scheduled once. Every call passes attempt 1 and force
        // false.
        assertEquals(setOf(Triple(TransportContext("cct", 0), 1, false), Triple(TransportContext("flg", 1), 1, false)), calls.toSet())
        assertEquals(2, calls.size)
    }
}
