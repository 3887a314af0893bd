package sync

/** Work run under a guard, for example inside a database transaction. */
interface GuardedBlock {
    fun execute(): Any?
}
