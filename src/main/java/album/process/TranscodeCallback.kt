/*
 * Receives a transcode's progress with a finished flag, and its final TranscodeResult.
 */
package album.process

interface TranscodeCallback {
    fun onProgress(progress: Int, finished: Boolean)
    fun onComplete(transcodeResult: TranscodeResult)
}
