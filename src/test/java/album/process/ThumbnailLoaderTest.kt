/*
 * Checks ThumbnailLoader's loading and caching. A large image is decoded with a power-of-two
 * sample size and cached under its key, so a second load needs no file. A signal cancelled
 * beforehand gives LoadOutcome.CANCELED and caches nothing. thumbnailLoadCoroutine sets an
 * ImageView from a successful load, but records the key of a failed load in pendingUris.
 */
package album.process

import android.net.Uri
import android.os.CancellationSignal
import android.widget.ImageView
import android.graphics.drawable.BitmapDrawable
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType.IMAGE
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ThumbnailLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val loader = ThumbnailLoader(context)

    /**
     * Writes a real all-black PNG with desktop ImageIO, so Android's decoder has actual bytes to
     * read.
     */
    private fun png(name: String, w: Int, h: Int) =
        File(context.cacheDir, name).also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }

    @Test fun decodesWithAPowerOfTwoSampleThenServesTheCache() {
        val file = png("big.png", 4000, 3000)
        val first = runBlocking { loader.loadThumbnailAsync("big", Uri.fromFile(file), IMAGE, CancellationSignal()) } as LoadSuccess
        // 4000x3000 sampled by 8 gives 500x375.
        assertEquals(500 to 375, first.bitmap.width to first.bitmap.height)

        // Deleting the file proves that the second result comes from the cache under key "big";
        // assertSame checks it is the same bitmap.
        file.delete()
        val second = runBlocking { loader.loadThumbnailAsync("big", Uri.fromFile(file), IMAGE, CancellationSignal()) } as LoadSuccess
        assertSame(first.bitmap, second.bitmap)
    }

    @Test fun aCancelledSignalGivesCanceled() {
        // The signal is cancelled before the load starts.
        val signal = CancellationSignal().apply { cancel() }
        val result = runBlocking { loader.loadThumbnailAsync("x", Uri.fromFile(png("x.png", 10, 10)), IMAGE, signal) }
        assertSame(LoadOutcome.CANCELED, result)
        assertNull(loader.thumbnailCache["x"])
    }

    @Test fun coroutineLoadsCacheSuccessesAndQueueFailures() {
        val view = ImageView(context)
        // gone.png was never written, so the load fails, the view stays empty and the key is
        // queued.
        runBlocking { thumbnailLoadCoroutine(false, loader, "gone", Uri.fromFile(File(context.cacheDir, "gone.png")), IMAGE, view) }
        assertTrue(loader.pendingUris.contains("gone"))
        assertNull(view.drawable)

        runBlocking { thumbnailLoadCoroutine(false, loader, "ok", Uri.fromFile(png("ok.png", 300, 300)), IMAGE, view) }
        assertSame(loader.thumbnailCache["ok"], (view.drawable as BitmapDrawable).bitmap)
    }
}
