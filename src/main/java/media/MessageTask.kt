package media

import album.process.MediaTranscoder

/** Kind 0: ends the transcode of [target] with [message] as its error. */
class MessageTask(val message: String, val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        (target as MediaTranscoder).finish(message, false)
    }
}
