package album.process

import album.mediastore.FileMediaStoreProvider
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Files on the test device's external storage, served by the media-store stand-in. */
object MediaStoreFixture {
    fun register() = Robolectric.setupContentProvider(FileMediaStoreProvider::class.java, "media")

    private fun file(path: String, modifiedSec: Long, write: (File) -> Unit) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); write(this); setLastModified(modifiedSec * 1000) }

    fun image(path: String, w: Int, h: Int, modifiedSec: Long) = file(path, modifiedSec) { f ->
        f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A video file; the platform's media reader is told its duration (the file holds no real stream). */
    fun video(path: String, modifiedSec: Long, durationMs: Int) = file(path, modifiedSec) { f ->
        f.writeBytes(ByteArray(4096) { it.toByte() })
        ShadowMediaMetadataRetriever.addMetadata(f.path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
    }

    /** Lets MediaExtractor see one H.264 track in the video at [media]'s uri. */
    fun videoTrack(context: Context, media: AlbumMediaModel) = ShadowMediaExtractor.addTrack(
        DataSource.toDataSource(context, media.uri),
        MediaFormat.createVideoFormat("video/avc", 640, 360).apply { setLong(MediaFormat.KEY_DURATION, media.duration * 1000L) },
        ByteArray(16),
    )

    /** Runs [block] off the main thread while this (main) thread runs the main looper, where listeners are called. */
    fun <T> pumpMain(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(5) }
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        return job.getCompleted()
    }
}
