/*
 * Drives MediaGridAdapter through real layout in an attached activity to check how cells bind,
 * load thumbnails and report taps. Helpers write real PNG files to the cache directory so the
 * image loader can decode them. They lay the grid out at 300x600 and pump the main looper until a
 * thumbnail arrives asynchronously. One test covers duration text, the edited badge, selection
 * numbers and click routing. The other checks that recycling cancels a pending load and that the
 * "selection" and "edited" payloads rebind only their own part of a cell.
 */
package app.album.grid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.albumpickercore.api.ImageGridCallback
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MediaGridAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
    /**
     * Records each callback as a short string, so the final assertion checks both which callbacks
     * fired and in what order.
     */
    private val callback = object : ImageGridCallback {
        override fun onCameraClick() { calls += "camera" }
        override fun onImageClick(media: AlbumMediaModel) { calls += "click ${media.id}" }
        override fun onImagePreviewClick(media: AlbumMediaModel) { calls += "preview ${media.id}" }
        override fun onImageSelectClick(media: AlbumMediaModel) { calls += "select ${media.id}" }
    }

    /**
     * Writes a 100x100 RGB PNG named after the id before building the model, so the file URI
     * points at data that can be decoded.
     */
    private fun image(id: String) = AlbumMediaModel(id, Uri.fromFile(File(context.cacheDir, "$id.png").also {
        ImageIO.write(BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", it)
    }), "$id.png", AlbumPickerMediaType.IMAGE)

    private fun lay(rv: RecyclerView) = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 300, 600)
    }

    private fun grid(adapter: MediaGridAdapter) = lay(RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 3); this.adapter = adapter })

    /**
     * Positions are adapter positions; when a header is shown, media start at 1.
     */
    private fun holder(rv: RecyclerView, position: Int) = rv.findViewHolderForAdapterPosition(position) as MediaViewHolder

    private fun bitmapOf(h: MediaViewHolder) = (h.imageView.drawable as? BitmapDrawable)?.bitmap

    /**
     * Polls because the thumbnail arrives asynchronously. Each round runs queued main-looper work
     * and then sleeps 10 ms. After the timeout, a final check decides the result.
     */
    private fun pumpUntil(timeoutMs: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return done()
    }

    @Test fun showsCellsAndReportsTaps() {
        val photo = image("a")
        // 75_000 ms is 75 s, which the cell shows as 01:15.
        val video = AlbumMediaModel("v", Uri.fromFile(File(context.cacheDir, "v.mp4")), "v.mp4", AlbumPickerMediaType.VIDEO, duration = 75_000)
        val edited = AlbumMediaModel("e", Uri.parse("content://none/e"), "e.png", AlbumPickerMediaType.IMAGE)
            .apply { editedBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) }
        val adapter = MediaGridAdapter(showHeader = true, singleSelect = false, callback = callback)
        adapter.mediaList = listOf(photo, video, edited)
        // Selection order decides the numbers. The edited item is first and shows 1, the video is
        // second and shows 2, and the unselected photo shows an empty label.
        adapter.selectedItems = listOf(SelectedMediaItem(edited), SelectedMediaItem(video))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The grid is attached to the activity's window, and the end of the test detaches it
        // again.
        val rv = grid(adapter).also { activity.setContentView(it) }
        val (a, v, e) = (1..3).map { holder(rv, it) }

        assertTrue(pumpUntil { bitmapOf(a) != null })
        // The displayed bitmap must be the same object that is cached under the media id "a".
        assertSame(adapter.imageLoader!!.thumbnailCache["a"], bitmapOf(a))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(a.durationView, v.durationView, v.durationScrim).map { it.visibility })
        assertEquals("01:15", v.durationView.text.toString())
        // The edited bitmap is shown directly; the content URI of this model points nowhere.
        assertSame(edited.editedBitmap, bitmapOf(e))
        assertEquals(View.VISIBLE to View.GONE, e.editedBadge.visibility to a.editedBadge.visibility)
        assertEquals(listOf("", "2", "1"), listOf(a, v, e).map { it.selectIndexText.text.toString() })
        assertEquals(View.VISIBLE, a.selectIndicator.visibility) // the empty circle of multi-select

        // Child 0 is the camera tile. In multi-select, a click on a cell's body opens preview,
        // while a click on the touch area selects.
        rv.getChildAt(0).performClick()
        a.itemView.performClick()
        a.selectTouchArea.performClick()
        // In single-select mode a body click reports a plain click, and the selection indicator is
        // hidden.
        val single = holder(grid(MediaGridAdapter(showHeader = false, singleSelect = true, callback = callback).apply { mediaList = listOf(photo) }), 0)
        single.itemView.performClick()
        assertEquals(View.GONE, single.selectIndicator.visibility)
        assertEquals(listOf("camera", "preview a", "select a", "click a"), calls)
        activity.setContentView(View(activity)) // the host leaves the screen
        assertFalse(rv.isAttachedToWindow)
    }

    @Test fun payloadsRebindOnlyTheirPartAndRecyclingCancelsTheLoad() {
        val other = image("b")
        val adapter = MediaGridAdapter(showHeader = false, singleSelect = false, callback = callback)
        adapter.mediaList = listOf(image("a"), other)
        val rv = grid(adapter)
        val (a, b) = (0..1).map { holder(rv, it) }

        // The load starts at bind time, so the job exists right after layout.
        val load = a.loadJob!!
        adapter.onViewRecycled(a)
        assertTrue(!load.isActive && a.loadJob == null) // cancelled, or finished before the recycle
        assertTrue(pumpUntil { bitmapOf(b) != null })
        // A short 200 ms wait confirms the recycled cell never receives the image.
        assertFalse(pumpUntil(200) { bitmapOf(a) != null })

        val thumb = bitmapOf(b)
        adapter.selectedItems = listOf(SelectedMediaItem(other))
        // The "selection" payload updates only the number, so the thumbnail bitmap object stays
        // the same.
        adapter.notifyItemChanged(1, "selection")
        lay(rv)
        assertEquals("1", b.selectIndexText.text.toString())
        assertSame(thumb, bitmapOf(b))

        other.editedBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Clearing the selection before the "edited" payload shows that this payload leaves the
        // selection label at its old value of 1.
        adapter.selectedItems = emptyList()
        adapter.notifyItemChanged(1, "edited")
        lay(rv)
        assertSame(other.editedBitmap, bitmapOf(b))
        assertEquals("1", b.selectIndexText.text.toString())
    }
}
