package pipeline

/** Told that a capture sequence of [target] ended at a frame number. */
fun interface SequenceHandler {
    fun handle(target: SequenceTarget, frameNumber: Long)
}
