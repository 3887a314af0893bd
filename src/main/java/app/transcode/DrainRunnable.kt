package app.transcode

import android.util.Log

/**
 * Kind 0: sets up the video codecs; it must be the first task on the video thread, where the EGL
 * context becomes current. A failure is only logged: the first pump then fails and reports it.
 */
class DrainRunnable(val transcoder: VideoTranscoder, val kind: Int) : Runnable {
    override fun run() {
        try {
            transcoder.configureCodecs()
        } catch (e: Throwable) {
            Log.e("AlbumPicker", "Video codec setup failed: ${e.message}", e)
        }
    }
}
