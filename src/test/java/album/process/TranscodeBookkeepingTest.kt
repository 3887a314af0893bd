/*
 * Checks MediaTranscoder's bookkeeping without real codecs. It covers how ProgressTask turns frame
 * times into capped, throttled progress, and that the finish path resumes the waiting continuation
 * only once. It also covers how Remuxer waits for all tracks, skips codec-config samples and
 * finishes only after both end-of-stream markers. transcoder() gives each MediaTranscoder its own
 * handler thread and a continuation that pushes each result into a blocking queue, so tests poll
 * it with a timeout.
 */
package album.process

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.HandlerThread
import android.os.Looper
import app.callback.ContinuationHolder
import app.transcode.CustomHandler
import app.transcode.Remuxer
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class TranscodeBookkeepingTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val results = LinkedBlockingQueue<TranscodeResult>()
    private val progress = mutableListOf<Float>()
    /**
     * VideoTranscodeTest's Recorder collects the onMediaProcessing values in its progress list.
     */
    private val listener = VideoTranscodeTest.Recorder()
    private val model = AlbumMediaModel("1", android.net.Uri.EMPTY, "a.mp4", AlbumPickerMediaType.VIDEO)

    private fun transcoder() = MediaTranscoder(ctx).apply {
        outputFile = File(ctx.cacheDir, "out.mp4")
        customHandler = CustomHandler(HandlerThread("t").apply { start() }.looper)
        progressListener = ContinuationHolder(listener, model, object : Continuation<TranscodeResult> {
            override val context = EmptyCoroutineContext
            // getOrThrow rethrows a failure on the resuming thread, so only successful results
            // enter the queue.
            override fun resumeWith(result: Result<TranscodeResult>) { results.add(result.getOrThrow()) }
        })
    }

    /**
     * The pts is ms * 1000 in microseconds; the last argument keeps the plain millisecond time.
     */
    private fun frame(ms: Long, size: Int = 8, flags: Int = 0, type: TrackType = TrackType.VIDEO) =
        EncodedFrame(ByteBuffer.allocate(size), MediaCodec.BufferInfo().apply { set(0, size, ms * 1000, flags) }, false, type, ms)

    @Test
    fun progressIsCappedAndReportedAtMostEvery100Ms() {
        val t = transcoder().apply {
            remuxer = Remuxer(File(ctx.cacheDir, "p.mp4").path)
            sourceDurationMs = 1000
        }
        // A frame at 5000 ms in a 1000 ms source is past the end, so progress is capped at 0.99.
        ProgressTask(frame(5000), t, 1).run()
        // Comes less than 100 ms after the last report on the fake clock, so it is not reported.
        ProgressTask(frame(100), t, 1).run()
        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        // After 100 ms, 500 of 1000 ms is reported as the second expected value, 0.495 * 0.99 +
        // 0.01, about 0.50.
        ProgressTask(frame(500), t, 1).run()
        // The end-of-stream marker adds nothing to the progress list.
        ProgressTask(EncodedFrame.videoEndOfStream, t, 1).run()
        // Progress is delivered through the main looper, so the looper must be idled before
        // listener.progress is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0.99f, 0.495f * 0.99f + 0.01f), listener.progress)
    }

    @Test
    fun finishResumesTheCallerOnce() {
        val t = transcoder()
        // The error finishes the transcode first, with message "broken" and success false.
        TranscodeListener(t).onError("broken")
        // Later finish attempts posted on the transcoder's handler must not resume the
        // continuation again.
        t.customHandler.post(media.MessageTask("again", t, 0))
        t.customHandler.post(DelayedCallbackRunnable(t, true, 0))
        assertEquals(TranscodeResult(t.outputFile, "broken", false), results.poll(5, TimeUnit.SECONDS))
        // A second result arriving within 200 ms would mean the continuation was resumed twice.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun remuxerStartsWithAllTracksSkipsConfigAndSucceedsOnBothEnds() {
        val t = transcoder()
        val out = File(ctx.cacheDir, "r.mp4")
        val remuxer = Remuxer(out.path).apply { init(TranscodeListener(t), true) }
        t.remuxer = remuxer
        remuxer.addTrack(MediaFormat.createVideoFormat("video/avc", 64, 64), TrackType.VIDEO)
        // Written before the audio track exists, so the remuxer must hold it until all tracks are
        // added.
        remuxer.writeSample(frame(0, 10))
        // Flagged as codec config, so it is skipped and adds none of its 7 bytes to the output.
        remuxer.writeSample(frame(0, 7, MediaCodec.BUFFER_FLAG_CODEC_CONFIG, TrackType.AUDIO))
        remuxer.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 2), TrackType.AUDIO)
        remuxer.writeSample(frame(20, 5, type = TrackType.AUDIO))
        remuxer.writeSample(EncodedFrame.audioEndOfStream)
        // The audio end-of-stream alone does not finish the remux.
        assertTrue(results.isEmpty())
        remuxer.writeSample(EncodedFrame.videoEndOfStream)
        assertEquals(TranscodeResult(t.outputFile, null, true), results.poll(5, TimeUnit.SECONDS))
        // 10 video bytes plus 5 audio bytes; the 7 config bytes are absent.
        assertEquals(15L, out.length())
        // The remuxer drops its handler once it has finished.
        assertNull(remuxer.handler)
        shadowOf(Looper.getMainLooper()).idle()
        // The successful finish reports 0.99 as its only progress value.
        assertEquals(listOf(0.99f), listener.progress)
    }
}
