package transport

/** A backend that events are sent to, with its priority. */
data class TransportContext(val backendName: String, val priority: Int)
