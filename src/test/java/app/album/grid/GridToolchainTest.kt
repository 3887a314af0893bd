/*
 * Lays out a MediaGridAdapter holding a header and two images in a 300x600, three-column grid,
 * then checks the views it produced. The header cell comes first. Each media cell carries every
 * tagged child view the holder looks up, and the cell width reflects the spacing the grid applies.
 */
package app.album.grid

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GridToolchainTest {
    @Test fun laysOutTheCameraTileAndTwoTaggedCells() {
        val context = RuntimeEnvironment.getApplication()
        // showHeader puts the camera tile at position 0, which moves the two media items to
        // positions 1 and 2.
        val adapter = MediaGridAdapter(showHeader = true, singleSelect = false, callback = null)
        adapter.mediaList = listOf("1", "2").map { AlbumMediaModel(it, Uri.parse("content://test/media/$it"), "$it.png", AlbumPickerMediaType.IMAGE) }
        val rv = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 3); this.adapter = adapter }
        // An explicit measure and layout pass runs the RecyclerView without a window, so child
        // views exist for the assertions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 300, 600)

        assertEquals(3, rv.childCount)
        assertTrue(rv.getChildViewHolder(rv.getChildAt(0)) is HeaderViewHolder)
        for (i in 1..2) {
            val cell = rv.getChildAt(i)
            assertTrue(rv.getChildViewHolder(cell) is MediaViewHolder)
            // Each tag must be found; a missing view fails with the tag as the message.
            for (tag in listOf("image", "overlay", "select_indicator", "select_index", "select_touch_area", "duration", "duration_scrim", "edited_mark")) {
                assertNotNull(tag, cell.findViewWithTag(tag))
            }
            // 296 / 3 rounds down to 98 in integer division.
            assertEquals(98, cell.width) // (300 - 2 * 2 px spacing) / 3
        }
    }
}
