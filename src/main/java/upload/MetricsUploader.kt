/*
 * Holds the SqlEventStore it is built with and declares nothing else.
 */
package upload

import store.SqlEventStore

class MetricsUploader(val eventStore: SqlEventStore)
