/*
 * Drives the album picker end to end under Robolectric and prints each stage instead of asserting.
 * It seeds a media store with three images and a video and loads them into AlbumPickerViewModel.
 * It binds the media in MediaGridAdapter inside a four-column RecyclerView and taps cells. It then
 * processes the picked image and video for sending and edits the image in ImageEditView. The
 * stages share the media list, the selection and the picked models. Each stage needs the one
 * before it: registration before loading, layout before reading cells, thumbnail jobs finished
 * before printing them, and the decoder added before processing.
 */
package example

import album.process.AlbumPickerViewModel
import album.process.LoadMediaJob
import album.process.SelectedMediaProcessor
import album.process.MediaStoreFixture
import album.process.SurfaceCodecShadow
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import d5.TransformLayout
import io.trtc.tuikit.albumpickercore.api.ImageEditListener
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.grid.MediaGridAdapter
import app.album.grid.MediaViewHolder
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import kotlinx.coroutines.delay
import org.robolectric.Shadows.shadowOf
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.ImageGridCallback
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** The picker's host, played under Robolectric: `mvn -B test -Dtest=AlbumPickerExample`. */
@RunWith(RobolectricTestRunner::class)
// The device's video encoder input surface, which Robolectric lacks (see README).
@Config(shadows = [SurfaceCodecShadow::class, SurfaceCodecShadow.Presenter::class])
class AlbumPickerExample {
    @Test fun run() {
        val context = RuntimeEnvironment.getApplication()

        // The device: images and a video in two folders, served by the media-store stand-in.
        MediaStoreFixture.image("DCIM/Camera/IMG_0001.png", 1600, 1200, 1_000)
        MediaStoreFixture.image("DCIM/Camera/IMG_0002.png", 640, 480, 3_000)
        MediaStoreFixture.image("Pictures/Screenshots/Screenshot_01.png", 1080, 2340, 2_000)
        MediaStoreFixture.video("DCIM/Camera/VID_0001.3gp", 4_000, 65_000)
        // Registration comes after all entries are added, so the loader sees every file.
        MediaStoreFixture.register()

        // Load the gallery into the picker state.
        val vm = AlbumPickerViewModel(context)
        // runBlocking waits for the load, so the state flows are filled before they are read.
        runBlocking { LoadMediaJob(vm, true, true).run() }
        println("== albums (current: ${vm.state.currentAlbum.value.name})")
        vm.state.allAlbums.value.forEach { println("  $it") }
        println("== media, newest first")
        // The grid, the selection and the processor all use this same list.
        val media = vm.state.mediaList.value
        media.forEach { println("  $it") }

        // Show them in the grid, camera tile first.
        val adapter = MediaGridAdapter(true, false, object : ImageGridCallback {
            override fun onCameraClick() = println("  grid: camera clicked")
            override fun onImageClick(media: AlbumMediaModel) = println("  grid: clicked ${media.mediaName}")
            override fun onImagePreviewClick(media: AlbumMediaModel) = println("  grid: preview ${media.mediaName}")
            override fun onImageSelectClick(media: AlbumMediaModel) = println("  grid: select ${media.mediaName}")
        })
        // The list is set before the selection, which refers to models from it.
        adapter.mediaList = media
        // picked[0] must be the image and picked[1] the video; processing and editing index them
        // that way.
        val picked = listOf(media.first { it.type == AlbumPickerMediaType.IMAGE && it.mediaName == "IMG_0001.png" },
            media.first { it.type == AlbumPickerMediaType.VIDEO })
        adapter.selectedItems = picked.map { SelectedMediaItem(it) }
        // The grid is only measured and laid out after adapter and layout manager are attached.
        val grid = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 4); this.adapter = adapter }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Without an exact measure and a layout pass, RecyclerView creates no children and
        // childCount stays 0.
        grid.layout(0, 0, 1080, 1920)
        println("== grid: ${grid.childCount} cells")
        // grid: what each cell shows once its thumbnail is in, then a tap on each kind of cell
        val cells = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
        // The fixture's pumpMain polls every 10 ms until no holder's loadJob is active. Idling the
        // main looper then applies anything those jobs posted.
        MediaStoreFixture.pumpMain { while (cells.any { (it as? MediaViewHolder)?.loadJob?.isActive == true }) delay(10) }
        shadowOf(Looper.getMainLooper()).idle()
        cells.filterIsInstance<MediaViewHolder>().forEach { h ->
            val thumb = (h.imageView.drawable as? BitmapDrawable)?.bitmap?.let { "${it.width}x${it.height}" }
            // Position 0 is the camera tile, so adapter positions are shifted down by one to index
            // media.
            println("  ${media[h.bindingAdapterPosition - 1].mediaName}: thumbnail $thumb, duration '${h.durationView.text}', selection '${h.selectIndexText.text}', edited ${h.editedBadge.visibility == View.VISIBLE}")
        }
        // Cell 0 is the camera tile and cell 1 is a media cell; each callback prints which handler
        // ran.
        cells[0].itemView.performClick()
        cells[1].itemView.performClick()
        (cells[1] as MediaViewHolder).selectTouchArea.performClick()

        // Process the picked image and video for sending.
        println("== processing ${picked.map { it.mediaName }}")
        // The 3GP video is transcoded to MP4.
        MediaStoreFixture.videoTrack(context, picked[1])
        // The codec shadow must have a decoder for video/avc before processing starts.
        SurfaceCodecShadow.addRenderingDecoder("video/avc")
        // Processing runs inside pumpMain, as the thumbnail wait does.
        MediaStoreFixture.pumpMain {
            // The selection passed here is the adapter's, built from picked above.
            SelectedMediaProcessor(context).processSelectedMedias(adapter.selectedItems, CompressQuality.STANDARD, 10, object : AlbumPickerMediaProcessListener {
                override fun onMediaProcessStart(media: AlbumMediaModel) = println("  start ${media.mediaName}")
                override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isFinal: Boolean) = println("  progress ${media.mediaName} $progress${if (isFinal) " (final)" else ""}")
                override fun onMediaTranscodeProgress(media: AlbumMediaModel, inputPath: String, progress: Int, finished: Boolean) = println("  transcode ${media.mediaName} $progress%")
                override fun onMediaProcessCompleted(media: AlbumMediaModel) = println("  completed ${media.mediaName} -> ${media.mediaPath} (origin=${media.origin})")
                override fun onMediaProcessFinished(media: AlbumMediaModel) = println("  finished ${media.mediaName} (failed, mediaPath='${media.mediaPath}')")
                override fun onMediaProcessed() = println("  all media processed")
            })
        }

        // editor
        // Open the editor on the picked image, drag the crop frame's right edge to the middle, confirm.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val image = picked[0]
        // Decodes the picked image's file under external storage's DCIM/Camera by its media name.
        val source = BitmapFactory.decodeFile(File(Environment.getExternalStorageDirectory(), "DCIM/Camera/${image.mediaName}").path)
        println("== editing ${image.mediaName} (${source.width}x${source.height})")
        // Completion stores the result on the picked model. Completion and cancel both swap in an
        // empty view, which detaches the editor.
        val editor = ImageEditView(activity, source, object : ImageEditListener {
            override fun onEditCompleted(bitmap: Bitmap) {
                image.editedBitmap = bitmap
                println("  edited ${image.mediaName}: ${bitmap.width}x${bitmap.height}")
                activity.setContentView(View(activity))
            }
            override fun onEditCancelled() = activity.setContentView(View(activity))
        })
        activity.setContentView(editor)
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search for a TextView whose text equals the label. Hidden subtrees are
        // skipped, so only buttons on screen match.
        fun find(v: View, label: String): View? = if (v.visibility != View.VISIBLE) null else if (v is TextView && v.text == label) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }
        fun tap(label: String) { find(editor, label)!!.performClick(); idle() }
        // Sends DOWN first, UP last and MOVE between them, 16 ms apart from one start time. With a
        // single point, only DOWN would be sent.
        fun drag(vararg points: PointF) {
            val t = SystemClock.uptimeMillis()
            points.forEachIndexed { i, p ->
                val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
                editor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, p.x, p.y, 0))
            }
            idle()
        }
        // Lets the first layout finish, so the labels are found and contentRect is set.
        idle()
        tap("Crop")
        // The first child's contentRect is the image's on-screen rectangle, which gives the drag
        // its coordinates.
        val shown = (editor.getChildAt(0) as TransformLayout).contentRect!!
        val y = shown.exactCenterY()
        // The last two points are the same, so the frame's right edge ends at the image's middle.
        drag(PointF(shown.right.toFloat(), y), PointF(shown.exactCenterX(), y), PointF(shown.exactCenterX(), y))
        tap("Done") // the crop frame's
        // Draw a stroke across the cropped image in the default red before confirming.
        tap("Draw")
        // Read again after the crop, since the shown image has changed.
        val drawn = (editor.getChildAt(0) as TransformLayout).contentRect!!
        val mid = drawn.exactCenterY()
        // Four points give two moves. The stroke stays 10 px inside the left and right edges and
        // lifts where it last moved.
        drag(PointF(drawn.left + 10f, mid), PointF(drawn.exactCenterX(), mid), PointF(drawn.right - 10f, mid), PointF(drawn.right - 10f, mid))
        println("  drew a red stroke across the crop")
        tap("Done") // the editor's
    }
}
