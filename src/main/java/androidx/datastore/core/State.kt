package androidx.datastore.core

/** The cached state of a data store and its version. */
abstract class State(@JvmField val version: Int)

/** Data read or written successfully. */
class Data(val value: Any?, val hash: Int, version: Int) : State(version)

/** The last read failed; the next read retries. */
class ReadException(val readException: Throwable, version: Int) : State(version)

/** The store is closed; this state is never replaced. */
class Final(val finalException: Throwable) : State(Int.MAX_VALUE)

/** Nothing has been read yet. */
class UnInitialized private constructor() : State(-1) {
    companion object {
        @JvmField
        val INSTANCE = UnInitialized()
    }
}
