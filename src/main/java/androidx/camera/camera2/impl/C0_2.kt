package androidx.camera.camera2.impl

import kotlinx.coroutines.delay

/** A suspending component; the frames v0_2, y0 and z0_2 re-enter its steps. */
class C0_2 {
    var count = 0

    suspend fun a(timeMs: Long): Any? {
        delay(timeMs)
        return Unit
    }

    suspend fun c(): Any? = ++count

    suspend fun e(): Any? = Unit
}
