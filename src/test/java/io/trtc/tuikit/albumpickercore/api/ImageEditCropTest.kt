/*
 * Tests ImageEditView's crop session, pinch zoom, undo and redo, back handling, cancel and window
 * bar colours under Robolectric native graphics. setUp attaches an editor on a 2000 by 1000 source
 * whose left quarter is red. Tests drive the editor only through visible text buttons and
 * synthetic touches, idling the main looper after each step. The first child's contentRect, the
 * image's on-screen rectangle, gives gesture coordinates and shows whether the crop is taller than
 * wide.
 */
package io.trtc.tuikit.albumpickercore.api

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.imsdk.v2.V2TIMManager
import d5.TransformLayout
import n5.CropControlView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// 320 px wide: the image's edges fall on whole pixels, so a quarter of it is exact.
@Config(qualifiers = "w320dp-h470dp-mdpi")
class ImageEditCropTest {
  private lateinit var activity: Activity
  private lateinit var editor: ImageEditView
  /**
   * Set by onEditCompleted, so it stays null until the editor's final Done.
   */
  private var result: Bitmap? = null
  private var cancelled = false
  /**
   * Child 0 is read again on every access, so each access reflects the current layout.
   */
  private val layout get() = editor.getChildAt(0) as TransformLayout

  @Before
  fun setUp() {
    // 2000x1000: the left quarter red, the rest blue.
    val source = Bitmap.createBitmap(IntArray(2000 * 1000) { if (it % 2000 < 500) Color.RED else Color.BLUE }, 2000, 1000, Bitmap.Config.ARGB_8888)
    activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    editor =
      ImageEditView(
        activity,
        source,
        object : ImageEditListener {
          override fun onEditCompleted(bitmap: Bitmap) {
            result = bitmap
          }

          override fun onEditCancelled() {
            cancelled = true
          }
        },
      )
    activity.setContentView(editor)
    // The editor must be laid out before contentRect is read.
    idle()
  }

  @Test
  fun cropLeftQuarterRotatedGivesRotatedQuarter() {
    // Leaves a 500 by 1000 region, all red.
    cropLeftQuarter()
    click("Rotate")
    // The first Done closes the crop session and the second confirms the edit.
    click("Done")
    click("Done")
    val out = result!!
    // Rotating 500 by 1000 gives 1000 by 500. Red at both corners shows that every pixel came from
    // the red quarter.
    assertEquals(1000, out.width)
    assertEquals(500, out.height)
    assertEquals(Color.RED, out.getPixel(0, 0))
    assertEquals(Color.RED, out.getPixel(999, 499))
  }

  @Test
  fun pinchUnderFrameCropsTheZoomedCentre() {
    click("Crop")
    val r = layout.contentRect!!
    val x = r.exactCenterX()
    val y = r.exactCenterY()
    // Fingers spread from 40 to 80 px either side, a 2x zoom about the centre.
    pinch(x, y, 40f, 80f)
    click("Done")
    click("Done")
    val out = result!!
    assertEquals(1000, out.width)
    assertEquals(500, out.height)
    // At 2x the centred half covers source columns 500 to 1499, so pixel 0 is at column 500, past
    // the red 0 to 499.
    assertEquals(Color.BLUE, out.getPixel(0, 0))
  }

  @Test
  fun zoomedPanPastTheEdgeSnapsBack() {
    val r = layout.contentRect!!
    // The 320 by 160 image zooms to 640 wide, with its left edge at -160 px.
    pinch(r.exactCenterX(), r.exactCenterY(), 40f, 80f)
    // Dragging 300 px right would put the left edge at 140. The image instead snaps back to 0,
    // keeping the doubled width.
    drag(r.exactCenterX(), r.exactCenterY(), r.exactCenterX() + 300, r.exactCenterY())
    assertEquals(0, layout.contentRect!!.left)
    assertEquals(r.width() * 2, layout.contentRect!!.width())
  }

  @Test
  fun unchangedCropRecordsNoDraft() {
    click("Crop")
    // Done with an unchanged frame must leave no entry in the undo history.
    click("Done")
    assertButtons(undo = false, redo = false)
  }

  @Test
  fun undoAndRedoFlipCropAndButtons() {
    cropLeftQuarter()
    click("Done")
    // After the crop, the 500 by 1000 region shows taller than wide.
    assertTrue(tall())
    assertButtons(undo = true, redo = false)
    // Undo brings back the full 2000 by 1000 image, which is wide again.
    click("Undo")
    assertFalse(tall())
    assertButtons(undo = false, redo = true)
    click("Redo")
    assertTrue(tall())
    assertButtons(undo = true, redo = false)
  }

  @Test
  fun backPressInCropEndsSessionWithoutDraft() {
    cropLeftQuarter()
    // Back is consumed while cropping; the session ends with the crop discarded and nothing
    // recorded.
    assertTrue(editor.onBackPressed())
    idle()
    assertTrue(children().none { it is CropControlView })
    assertFalse(tall())
    assertButtons(undo = false, redo = false)
    // With no session open, the editor no longer consumes back.
    assertFalse(editor.onBackPressed())
  }

  @Test
  fun cancelCallsOnEditCancelled() {
    click("Cancel")
    assertTrue(cancelled)
  }

  @Test
  fun attachSetsTransparentBarsAndReportsUsageDetachRestores() {
    val window = activity.window
    activity.setContentView(View(activity))
    window.statusBarColor = Color.RED
    window.navigationBarColor = Color.GREEN
    // Attaching makes both system bars transparent.
    activity.setContentView(editor)
    assertEquals(Color.TRANSPARENT, window.statusBarColor)
    assertEquals(Color.TRANSPARENT, window.navigationBarColor)
    // Detaching restores the colours that were set before attaching.
    activity.setContentView(View(activity))
    assertEquals(Color.RED, window.statusBarColor)
    assertEquals(Color.GREEN, window.navigationBarColor)
    val calls = V2TIMManager.getInstance().experimentalCalls
    val deadline = System.currentTimeMillis() + 20_000
    // The usage report is recorded asynchronously, so this polls up to 20 s for it.
    while (calls.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    assertEquals("reportTUIFeatureUsage", calls.last()[0])
    assertEquals("{\"UIComponentType\":1121}", calls.last()[1])
  }

  /** Opens a crop session and drags the frame's right edge to a quarter of the image. */
  private fun cropLeftQuarter() {
    click("Crop")
    val r = layout.contentRect!!
    val y = r.exactCenterY()
    // The drag moves the right edge to a quarter of the image's width, 80 px at 320 px wide.
    drag(r.right.toFloat(), y, r.left + r.width() / 4f, y)
  }

  private fun tall() = layout.contentRect!!.run { height() > width() }

  private fun assertButtons(undo: Boolean, redo: Boolean) {
    assertEquals(undo, find(editor, "Undo")!!.isEnabled)
    assertEquals(redo, find(editor, "Redo")!!.isEnabled)
  }

  /**
   * One MOVE jumps straight to the end point, and UP is sent at that same point, 16 ms after each
   * step.
   */
  private fun drag(x0: Float, y0: Float, x1: Float, y1: Float) {
    val t = SystemClock.uptimeMillis()
    editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
    editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, x1, y1, 0))
    editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, x1, y1, 0))
    idle()
  }

  /** Two fingers on a horizontal line through ([x], [y]), [from] then [to] px either side. */
  private fun pinch(x: Float, y: Float, from: Float, to: Float) {
    val t = SystemClock.uptimeMillis()
    fun send(action: Int, vararg xs: Float) {
      // Pointer ids match the array index, so the second finger is id 1.
      val props = Array(xs.size) { i -> MotionEvent.PointerProperties().apply { id = i } }
      val coords = Array(xs.size) { i -> MotionEvent.PointerCoords().apply { this.x = xs[i]; this.y = y } }
      editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, action, xs.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }
    // Puts index 1 into the action's pointer-index bits, so POINTER_DOWN and POINTER_UP refer to
    // the second finger.
    val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
    send(MotionEvent.ACTION_DOWN, x - from)
    // The second finger lands on the same line, 2 * from px away from the first.
    send(MotionEvent.ACTION_POINTER_DOWN or second, x - from, x + from)
    send(MotionEvent.ACTION_MOVE, x - to, x + to)
    send(MotionEvent.ACTION_POINTER_UP or second, x - to, x + to)
    // The second finger lifts first, then the first. With from 40 and to 80, the gap grows from 80
    // to 160 px.
    send(MotionEvent.ACTION_UP, x - to)
    idle()
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun children() = (0 until editor.childCount).map { editor.getChildAt(it) }

  /**
   * A label that is not visible makes find return null, and the !! then fails the test.
   */
  private fun click(label: String) {
    find(editor, label)!!.performClick()
    idle()
  }

  /** The visible text button with [label]; the crop bar's Done hides the feature bar's. */
  private fun find(v: View, label: String): View? =
    if (v.visibility != View.VISIBLE) null
    else if (v is TextView && v.text == label) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }
}
