package androidx.camera.core.impl

/** Observer of an observable value. */
interface v0_2<T> {
    fun h(value: T)

    fun onError(t: Throwable)
}
