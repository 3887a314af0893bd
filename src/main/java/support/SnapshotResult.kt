package support

/** The pending reply of a map snapshot request. */
interface SnapshotResult {
    fun success(bytes: ByteArray)

    fun fail(error: Throwable)
}
