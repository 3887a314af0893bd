package app.common

/** Holds the barcode event sink while someone listens, else null. */
class SinkHolder {
    var sink: Any? = null
}
