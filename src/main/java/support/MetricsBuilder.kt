/*
 * Fields are filled in step by step; build copies entries into a new list and returns a
 * ClientMetrics.
 */
package support

import metrics.ClientMetrics
import metrics.LogSourceMetrics
import metrics.TimeWindow

class MetricsBuilder {
    var header: TimeWindow? = null
    var entries: ArrayList<LogSourceMetrics> = ArrayList()
    var footer: Long? = null
    var name: String = ""

    fun build() = ClientMetrics(header, entries.toList(), footer, name)
}
