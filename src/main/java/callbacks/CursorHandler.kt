package callbacks

import android.database.Cursor
import metrics.DropReason
import metrics.LogEventDropped
import metrics.LogSourceMetrics
import metrics.TimeWindow
import store.SqlEventStore
import support.MetricsBuilder

/**
 * Kind 4 reads rows of (log_source, reason, events_dropped_count): it groups them by log source
 * in map, and builds the metrics over the window from the last upload to now.
 */
class CursorHandler(
    val store: SqlEventStore,
    val map: HashMap<Any?, Any?>,
    val builder: MetricsBuilder,
    val kind: Int,
) : (Cursor) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val drops = map.getOrPut(cursor.getString(0)) { ArrayList<LogEventDropped>() } as ArrayList<LogEventDropped>
            drops.add(LogEventDropped(cursor.getLong(2), DropReason.fromCode(cursor.getInt(1))))
        }
        for ((logSource, drops) in map) {
            builder.entries.add(LogSourceMetrics(logSource as String, drops as List<LogEventDropped>))
        }
        builder.header = TimeWindow(store.lastMetricsUploadMs(), store.clock.getTime())
        builder.footer = store.sizeInBytes()
        return builder.build()
    }
}
