/*
 * Runs MediaProcessor.processVideo end to end with fake extractor tracks and the
 * SurfaceCodecShadow codecs, and checks three outcomes. The first is a successful transcode into a
 * uniquely named mp4 in the cache folder. The other two are failures, one at codec setup and one
 * where the encoder stalls, and both fall back to copying the source. process() runs the work on
 * its own thread while the test thread idles the main looper and steps the fake clock, so
 * callbacks posted to the main looper can run.
 */
package album.process

import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SurfaceCodecShadow::class, SurfaceCodecShadow.Presenter::class])
class VideoTranscodeTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val cache = File(ctx.cacheDir, "album_picker_cache")

    /**
     * Also used by TranscodeBookkeepingTest; events and progress come from main-looper callbacks.
     */
    class Recorder : AlbumPickerMediaProcessListener {
        val events = mutableListOf<String>()
        val progress = mutableListOf<Float>()
        override fun onMediaProcessStart(media: AlbumMediaModel) { events += "start" }
        override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isFinal: Boolean) { this.progress += progress }
        // Synchronized because the transcoder's own thread appends to it while the test thread
        // later reads it.
        val transcode = java.util.Collections.synchronizedList(mutableListOf<Pair<Int, Boolean>>())
        override fun onMediaTranscodeProgress(media: AlbumMediaModel, inputPath: String, progress: Int, finished: Boolean) { transcode += progress to finished }
        override fun onMediaProcessCompleted(media: AlbumMediaModel) { events += "completed" }
        override fun onMediaProcessFinished(media: AlbumMediaModel) { events += "finished" }
        override fun onMediaProcessed() {}
    }

    /** A 1280x720 clip of 3 video samples and 2 audio samples of 512 bytes. */
    private fun source(withSize: Boolean = true): AlbumMediaModel {
        // 100 filler bytes: the extractor shadow serves the tracks, and a copy fallback yields
        // exactly this 100-byte file.
        val file = File(ctx.filesDir, "clip.mov").apply { writeBytes(ByteArray(100)) }
        val uri = Uri.fromFile(file)
        // 2_000_000 µs is 2 s, matching the model's duration of 2000 ms.
        val video = MediaFormat.createVideoFormat("video/avc", 1280, 720).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }
        // Removing the width makes codec setup fail, which codecSetupFailureFallsBackToCopy relies
        // on.
        if (!withSize) video.removeKey(MediaFormat.KEY_WIDTH)
        val ds = DataSource.toDataSource(ctx, uri, null)
        ShadowMediaExtractor.addTrack(ds, video, ByteArray(1536))
        ShadowMediaExtractor.addTrack(ds, MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 2), ByteArray(1024))
        return AlbumMediaModel("1", uri, "clip.mov", AlbumPickerMediaType.VIDEO, duration = 2000)
    }

    @Before
    fun reset() {
        // Codec registrations and renderSurface are static, so they are cleared here to keep one
        // test's state out of the next.
        ShadowMediaCodec.clearCodecs()
        SurfaceCodecShadow.renderSurface = null
    }

    private fun process(model: AlbumMediaModel, rec: Recorder, tickMs: Long) {
        // processVideo blocks its thread, so it runs on a separate one while this thread pumps the
        // main looper.
        val worker = thread { runBlocking { MediaProcessor(ctx).processVideo(model, CompressQuality.STANDARD, 0, rec) } }
        // Real time bounds the loop at 60 s, so a hang ends in the assertion below rather than
        // blocking the run.
        val end = System.currentTimeMillis() + 60_000
        while (worker.isAlive && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each pass moves the fake clock on by tickMs.
            ShadowSystemClock.advanceBy(Duration.ofMillis(tickMs))
            Thread.sleep(5)
        }
        // One last idle delivers the callbacks posted just before the worker ended.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("processVideo did not return", worker.isAlive)
    }

    @Test
    fun transcodesVideoAndAudioIntoCacheMp4() {
        // Registers the decoder that renders frames; without it no frame reaches the encoder.
        SurfaceCodecShadow.addRenderingDecoder("video/avc")
        val model = source()
        val rec = Recorder()
        process(model, rec, 1)

        assertEquals(listOf("start", "completed"), rec.events)
        assertFalse(model.origin)
        val out = File(model.mediaPath)
        assertEquals(cache, out.parentFile)
        // The expected name is 8 digits, an underscore, 6 digits, the source's base name, and a
        // 36-character uuid.
        assertTrue(out.name, out.name.matches(Regex("\\d{8}_\\d{6}_clip_[0-9a-f-]{36}\\.mp4")))
        // 3 rendered frames of 16 bytes, plus the 1024 audio bytes passed through.
        assertEquals(3 * 16 + 1024L, out.length())
        // The last progress value is the 0.99 ceiling.
        assertEquals(0.99f, rec.progress.last())
        assertTrue(rec.progress.toString(), rec.progress.all { it in 0.01f..0.99f })
        // Rising percents from the transcoder's thread, then its end.
        val percents = rec.transcode.dropLast(1)
        assertTrue(rec.transcode.toString(), percents.isNotEmpty() && percents.all { !it.second } && percents == percents.sortedBy { it.first })
        assertEquals(100 to true, rec.transcode.last())
    }

    @Test
    fun codecSetupFailureFallsBackToCopy() {
        val model = source(withSize = false)
        val rec = Recorder()
        process(model, rec, 1)
        assertCopied(model, rec)
    }

    @Test
    fun encoderThatNeverOutputsStallsAndFallsBackToCopy() {
        // Default decoder: frames are never rendered, so the encoder gets no input.
        val model = source()
        val rec = Recorder()
        // Steps of 500 ms move the fake clock faster, so the stalled transcode gives up within the
        // 60 s real-time bound.
        process(model, rec, 500)
        assertCopied(model, rec)
    }

    private fun assertCopied(model: AlbumMediaModel, rec: Recorder) {
        assertEquals(listOf("start", "completed"), rec.events)
        // origin true marks the copied original, and its 100 bytes match the source file.
        assertTrue(model.origin)
        assertEquals(100L, File(model.mediaPath).length())
        // Only the copy is left: the failed transcode output was deleted.
        assertEquals(listOf(File(model.mediaPath)), cache.listFiles()!!.toList())
    }
}
