package app.transcode

import android.os.Handler
import android.os.Looper
import android.util.Log

/** The queue of one transcode thread. */
class CustomHandler(looper: Looper) : Handler(looper) {
    fun postTask(r: Runnable) {
        try {
            post(r)
        } catch (t: Throwable) {
            Log.e("CustomHandler", "postTask failed.", t)
        }
    }

    fun submit(r: Runnable) = postTask(r)

    /** Runs [r] as the thread's last task, then the thread ends. */
    fun submitAndQuit(r: Runnable) {
        postTask(r)
        looper.quitSafely()
    }

    fun quit() {
        looper.quitSafely()
    }
}
