package album.process

import media.MessageTask

/** Reports a transcode failure: finish(message, false) runs on the transcoder's own thread. */
class TranscodeListener(val transcoder: MediaTranscoder) {
    fun onError(message: String) {
        transcoder.customHandler.post(MessageTask(message, transcoder, 0))
    }
}
