package androidx.camera.core.impl

/** Observer of an observable value. */
interface ValueObserver<T> {
    fun onNewData(value: T)

    fun onError(t: Throwable)
}
