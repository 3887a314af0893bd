/*
 * Runs SelectedMediaProcessor over real fixture files and over uris that have no file, then checks
 * the order of listener callbacks and where results land. Recorder turns each callback into one
 * line in events, so each test compares a single expected sequence. Recorder can also throw from
 * the start callback of a named item. Processing goes through MediaStoreFixture.pumpMain, because
 * the listeners are called on the main looper.
 */
package album.process

import android.graphics.BitmapFactory
import android.net.Uri
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SelectedMediaProcessorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()

    /**
     * failOn names the item whose start callback throws, to show that one bad item does not stop
     * the others.
     */
    private inner class Recorder(val failOn: String? = null) : AlbumPickerMediaProcessListener {
        override fun onMediaProcessStart(media: AlbumMediaModel) {
            events += "${media.mediaName} start"
            if (media.mediaName == failOn) throw IllegalStateException("listener failed")
        }
        override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isFinal: Boolean) { events += "${media.mediaName} $progress${if (isFinal) " final" else ""}" }
        // Transcode progress is not recorded, so the expected sequences contain no transcode
        // steps.
        override fun onMediaTranscodeProgress(media: AlbumMediaModel, inputPath: String, progress: Int, finished: Boolean) {}
        override fun onMediaProcessCompleted(media: AlbumMediaModel) { events += "${media.mediaName} completed" }
        override fun onMediaProcessFinished(media: AlbumMediaModel) { events += "${media.mediaName} finished" }
        override fun onMediaProcessed() { events += "processed" }
    }

    private fun process(items: List<AlbumMediaModel>, listener: Recorder) = MediaStoreFixture.pumpMain {
        SelectedMediaProcessor(context).processSelectedMedias(items.map { SelectedMediaItem(it) }, CompressQuality.STANDARD, 10, listener)
    }

    @Test fun compressesTheImageAndCopiesTheVideoIntoTheCache() {
        // The returned source file is kept so its bytes can be compared with the cached copy.
        val source = MediaStoreFixture.video("DCIM/Camera/v.mp4", 2_000, 3_000)
        MediaStoreFixture.image("DCIM/Camera/big.png", 1600, 1200, 1_000)
        MediaStoreFixture.register()
        // The destructuring relies on newest-first order: the video at 2000 s comes before the
        // image at 1000 s.
        val (video, image) = MediaStoreFixture.pumpMain { AlbumSource(context).loadAllMedia(true, true) }
        // Gives MediaExtractor an H.264 track for the loaded video's uri, whose duration is taken
        // from the model.
        MediaStoreFixture.videoTrack(context, video)
        // The image is passed first, so all of its callbacks come before the video's in events.
        process(listOf(image, video), Recorder())

        // The image reports 0.1, 0.5 and 1.0, then completed, then a final 1.0; the video reports
        // only start and completed.
        assertEquals(listOf(
            "big.png start", "big.png 0.1", "big.png 0.5", "big.png 1.0", "big.png completed", "big.png 1.0 final",
            "v.mp4 start", "v.mp4 completed", "processed"), events)
        val cache = File(context.cacheDir, "album_picker_cache").path
        // The video keeps its original bytes (origin is true), but the file now lives in the cache
        // folder.
        assertTrue(video.origin && video.mediaPath.startsWith(cache))
        assertEquals(source.readBytes().toList(), File(video.mediaPath).readBytes().toList())
        // The image was re-encoded, so origin is false even though it also lands in the cache.
        assertTrue(!image.origin && image.mediaPath.startsWith(cache))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(image.mediaPath, bounds)
        // STANDARD quality turned 1600x1200 into 1440x1080: both sides times 0.9.
        assertEquals(1440 to 1080, bounds.outWidth to bounds.outHeight)
    }

    @Test fun anUnreadableOrThrowingItemDoesNotStopTheOthers() {
        MediaStoreFixture.register()
        // Builds a model whose content uri has id 99; the fixture holds no file for it, so any
        // read fails.
        fun missing(name: String, type: AlbumPickerMediaType = AlbumPickerMediaType.IMAGE) =
            AlbumMediaModel(name, Uri.parse("content://media/external/${if (type == AlbumPickerMediaType.VIDEO) "video" else "images"}/media/99"), name, type)
        val (throwing, unreadable, video) = listOf(missing("x.png"), missing("y.png"), missing("z.mp4", AlbumPickerMediaType.VIDEO))
        // x.png fails inside the listener's start callback, while y.png and z.mp4 fail because
        // nothing can be read.
        process(listOf(throwing, unreadable, video), Recorder(failOn = "x.png"))

        // x.png gets neither completed nor finished, only the final 1.0. y.png and z.mp4 get
        // finished instead of completed. processed still arrives once at the end.
        assertEquals(listOf(
            "x.png start", "x.png 1.0 final",
            "y.png start", "y.png 0.1", "y.png 0.5", "y.png finished", "y.png 1.0 final",
            "z.mp4 start", "z.mp4 finished", "processed"), events)
        // Both items that failed to read are left with an empty mediaPath.
        assertEquals("" to "", unreadable.mediaPath to video.mediaPath)
    }
}
