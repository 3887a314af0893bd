package support

/** Told the outcome of an asynchronous operation. */
interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(t: Throwable)
}
