package app.common

/** Identifies one piece of background work: its spec id and the generation of that spec. */
data class WorkId(val workSpecId: String, val generation: Int = 0)
