package app.callback

/** The waiting caller of a transcode: its listener, its model and the continuation to resume. */
class ContinuationHolder(val listener: Any?, val model: Any?, val continuation: Any?)
