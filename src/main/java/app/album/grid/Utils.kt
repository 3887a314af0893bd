package app.album.grid

import android.os.Handler
import android.os.Looper

object Utils {
    /** Posts block to the main thread and returns at once. */
    fun mainLaunch(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
