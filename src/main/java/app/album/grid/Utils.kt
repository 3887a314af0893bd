package app.album.grid

import android.os.Handler
import android.os.Looper

object Utils {
    /** Runs block at once when called on the main thread, else posts it there. */
    fun mainLaunch(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
