package pipeline

/** What a capture sequence was submitted for. */
interface SequenceTarget
