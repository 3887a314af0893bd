package metrics

/** The drop counts since the last upload: window, per log source, database size, namespace. */
data class ClientMetrics(
    val window: TimeWindow?,
    val logSourceMetrics: List<LogSourceMetrics>,
    val storageBytes: Long?,
    val appNamespace: String,
)

data class TimeWindow(val startMs: Long, val endMs: Long)

data class LogSourceMetrics(val logSource: String, val drops: List<LogEventDropped>)

data class LogEventDropped(val count: Long, val reason: DropReason)
