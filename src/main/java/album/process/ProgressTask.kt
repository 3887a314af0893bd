package album.process

import android.os.SystemClock
import android.util.Log

import app.task.BoundTask

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener

/**
 * Hands an encoded sample to the remuxer's handler. For video it also reports
 * progress on the main thread, at most every 100 ms and capped at 0.99.
 */
class ProgressTask(
    val sample: EncodedFrame,
    val transcoder: MediaTranscoder,
    val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            // 0: audio sample
            0 -> {
                val s = sample
                if (s.isEndOfStream) {
                    Log.i("AlbumPicker", "Reached end of encoded audio stream")
                }
                val remuxer = transcoder.remuxer
                remuxer.handler?.submit(BoundTask(remuxer, s, 11))
            }
            // otherwise: video sample
            else -> {
                val lastProgressTime = transcoder.lastProgressTime
                val s = sample
                val isEnd = s.isEndOfStream
                if (isEnd) {
                    Log.i("AlbumPicker", "Reached end of encoded video stream")
                }

                val remuxer = transcoder.remuxer
                // The sample goes to the remuxer before any progress work, whether or not it ends
                // the stream.
                remuxer.handler?.submit(BoundTask(remuxer, s, 11))

                // Progress: completed frame timestamp / total duration; throttle: report at most every 100ms
                val totalMs = transcoder.sourceDurationMs
                // No progress is reported while the duration is unknown (0) or for the
                // end-of-stream sample. On success, finish posts the final 0.99 instead.
                if (totalMs > 0L && !isEnd) {
                    val fraction = s.timestampMs.toFloat() / totalMs
                    val ratio = (fraction * 0.99f).coerceIn(0f, 0.99f)
                    val now = SystemClock.elapsedRealtime()
                    // Reports at most once per 100 ms of elapsed realtime, and samples in between
                    // report nothing. The check and the set are separate calls.
                    if (now - lastProgressTime.get() >= 100L) {
                        lastProgressTime.set(now)
                        transcoder.progressListener?.let { h ->
                            val progress = ratio * 0.99f + 0.01f
                            // Capped at 0.99 so this path never reports completion.
                            val capped = if (progress > 0.99f) 0.99f else progress
                            // The transcode callback hears the same percent on this thread.
                            transcoder.callback?.onProgress((capped * 100).toInt(), false)
                            MediaProcessor.mainHandler.post(
                                MediaProgressRunnable(
                                    h.listener as AlbumPickerMediaProcessListener?,
                                    h.model as AlbumMediaModel,
                                    capped
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
