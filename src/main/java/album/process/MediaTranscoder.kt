/*
 * Transcodes the video at `inputUri` into `outputFile` using separate video and audio transcoders,
 * each running on its own HandlerThread, and feeds their output to a remuxer. `runTranscode` runs
 * DispatchTask index 0 on the calling thread: it starts video, then audio, then creates the
 * remuxer, and on any throwable it calls `finish` with failure. `finish` runs at most once; it
 * releases each part, then resumes the coroutine held in `progressListener` with a
 * TranscodeResult. `context`, `inputUri`, `outputFile` and `customHandler` must be set before a
 * run, and the progress tasks read `sourceDurationMs`, `lastProgressTime` and `progressListener`.
 */
package album.process

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.HandlerThread
import android.util.Log

import com.google.android.gms.internal.mlkit_vision_barcode.TrackSelector

import app.callback.ContinuationHolder
import avsync.AvSyncer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.task.BoundTask
import app.transcode.AudioDrainRunnable
import app.transcode.AudioTranscoder
import app.transcode.CustomHandler
import app.transcode.DrainRunnable
import app.transcode.Remuxer
import app.transcode.VideoTranscoder

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class MediaTranscoder(val context: Context) {

    /**
     * This is a lateinit property that `finish` quits at its end, so it must be assigned before
     * `finish` runs.
     */
    lateinit var customHandler: CustomHandler
    lateinit var remuxer: Remuxer
    lateinit var videoTranscoder: VideoTranscoder
    var audioTranscoder: AudioTranscoder? = null
    /**
     * One instance is shared by the video and audio transcoders.
     */
    val pool = AvSyncer(29)
    /**
     * This holds the listener, the media model and the continuation that `finish` resumes; when it
     * is null, progress goes unreported and no caller is resumed.
     */
    var progressListener: ContinuationHolder? = null
    lateinit var outputFile: File
    lateinit var inputUri: Uri
    /**
     * This is set only once a video track with a positive duration is found. Progress is the frame
     * timestamp divided by this value.
     */
    var sourceDurationMs: Long = 0L
    /**
     * Holds the elapsed-realtime value of the last progress report, used to keep reports at least
     * 100 ms apart.
     */
    val lastProgressTime = AtomicLong(0L)
    val isStarted = AtomicBoolean(false)
    var callback: TranscodeCallback? = null
    /**
     * Set on the first call to `finish`, so that later calls return at once.
     */
    var released = false

    // ==================== Video ====================

    fun startVideoTranscode(videoCompressionResult: VideoCompressionConfig) {
        // Each start opens its own extractor on the same URI, with no request headers.
        val extractor = MediaExtractor().apply {
            setDataSource(context, inputUri, null)
        }

        // A negative index means that no track's MIME type matched "video/".
        val videoTrackIndex = TrackSelector.findTrack(extractor, "video/")
        val durationMs: Long
        if (videoTrackIndex < 0) {
            durationMs = 0L
        } else {
            val trackFormat = extractor.getTrackFormat(videoTrackIndex)
            // The MediaFormat duration is in microseconds, so dividing by 1000 gives milliseconds;
            // for example, 12,345,678 µs becomes 12345 ms. A missing key gives 0, which fails the
            // check below.
            durationMs = (if (trackFormat.containsKey(MediaFormat.KEY_DURATION))
                trackFormat.getLong(MediaFormat.KEY_DURATION) else 0L) / 1000
            Log.i("AlbumPicker", "Source duration: ${durationMs}ms")
        }
        if (durationMs <= 0L) {
            // The extractor has not yet been handed to a transcoder, so it is released here before
            // the throw.
            extractor.release()
            throw IllegalStateException("transcode: no video track found or duration is 0")
        }
        sourceDurationMs = durationMs

        // From here the transcoder owns the extractor.
        val transcoder = VideoTranscoder(extractor, videoCompressionResult, pool)
        videoTranscoder = transcoder
        val thread = HandlerThread("VideoTranscodeThread")
        thread.start()
        val handler = CustomHandler(thread.looper)
        transcoder.handler = handler
        // The drain loop starts on the new thread at once, before the remuxer exists.
        handler.submit(DrainRunnable(transcoder, 0))
    }

    // ==================== Audio ====================

    /**
     * @return false if no audio track found
     */
    fun startAudioTranscode(): Boolean {
        val extractor = MediaExtractor().apply {
            setDataSource(context, inputUri, null)
        }

        if (TrackSelector.findTrack(extractor, "audio/") < 0) {
            Log.i("AlbumPicker", "No audio track found, skip audio transcoding")
            // Released here because no transcoder will own it.
            extractor.release()
            return false
        }

        val transcoder = AudioTranscoder(extractor, pool)
        audioTranscoder = transcoder
        val thread = HandlerThread("AudioTranscodeThread")
        thread.start()
        val handler = CustomHandler(thread.looper)
        transcoder.handler = handler
        handler.submit(AudioDrainRunnable(transcoder, 0))

        Log.i("AlbumPicker", "Initialized audio transcoder")

        return true
    }

    // ==================== Finish ====================

    /**
     * Runs once: releases the audio transcoder, the video transcoder and the remuxer,
     * ignoring their errors, then resumes the waiting caller with the result.
     */
    fun finish(errorMessage: String?, success: Boolean) {
        if (released) return
        released = true

        // On success, the callback hears 100 on the calling thread, while the main-thread listener
        // is posted 0.99, the same cap used for running progress.
        if (success) {
            // The transcode callback hears its end at once, on this thread.
            callback?.onProgress(100, true)
            progressListener?.let {
                MediaProcessor.mainHandler.post(
                    MediaProgressRunnable(
                        it.listener as AlbumPickerMediaProcessListener?,
                        it.model as AlbumMediaModel,
                        0.99f
                    )
                )
            }
        }

        Log.i("AlbumPicker", "Releasing all transcoder resources")

        // Errors during release are swallowed, and `audioTranscoder` is cleared whether or not the
        // release succeeded.
        runCatching {
            audioTranscoder?.let { audio ->
                Log.i("AlbumPicker", "Releasing audio transcoder")
                val handler = audio.handler
                if (handler != null) {
                    // With a live handler, the release is queued on the transcoder's own thread
                    // and its looper then quits. Without a handler, the transcoder is released
                    // directly on the calling thread.
                    handler.submitAndQuit(BoundTask(audio, handler, 6))
                    audio.handler = null
                } else {
                    audio.release()
                }
                Log.i("AlbumPicker", "Audio transcoder released")
            }
        }
        audioTranscoder = null

        // The check is needed because `finish` can be reached from the setup catch before
        // `videoTranscoder` or `remuxer` was ever assigned.
        if (this::videoTranscoder.isInitialized) {
            val video = videoTranscoder
            runCatching {
                Log.i("AlbumPicker", "Releasing video transcoder")
                val handler = video.handler
                if (handler != null) {
                    handler.submitAndQuit(BoundTask(video, handler, 12))
                    video.handler = null
                } else {
                    video.release()
                }
                Log.i("AlbumPicker", "Video transcoder released")
            }
        }

        if (this::remuxer.isInitialized) {
            val muxer = remuxer
            runCatching {
                muxer.release()
            }
        }

        // Failure and success both resume the caller, with `errorMessage` carried in the result;
        // `outputFile` must already be set.
        progressListener?.let {
            val result = TranscodeResult(outputFile, errorMessage, success)
            @Suppress("UNCHECKED_CAST")
            (it.continuation as Continuation<TranscodeResult>).resume(result)
        }

        // The handler is quit last, after the caller has been resumed.
        customHandler.quit()
    }

    /**
     * Runs synchronously on the caller's thread and is not posted to any handler.
     */
    fun runTranscode(config: VideoCompressionConfig) = DispatchTask(this, config, 0).run()
}
