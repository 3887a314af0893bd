package androidx.datastore.core

/** The cached state of a data store; [a] is its version. */
abstract class u0_2(@JvmField val a: Int)

/** Data read or written successfully. */
class d_2(val value: Any?, val hash: Int, version: Int) : u0_2(version)

/** The last read failed; the next read retries. */
class k0_2(val readException: Throwable, version: Int) : u0_2(version)

/** The store is closed; this state is never replaced. */
class i0_2(val finalException: Throwable) : u0_2(Int.MAX_VALUE)

/** Nothing has been read yet. */
class w0 private constructor() : u0_2(-1) {
    companion object {
        @JvmField
        val b = w0()
    }
}
