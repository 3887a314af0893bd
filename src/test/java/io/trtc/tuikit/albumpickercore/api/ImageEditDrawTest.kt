/*
 * Robolectric tests drive an ImageEditView through synthetic touch events and clicks on its
 * labelled views, then check the brush strokes, the floating text layers and the bitmap handed to
 * the listener. setUp builds a fresh editor over a 400×300 gradient for every test. The helpers
 * below find views by class or label and turn image-relative coordinates into editor pixels
 * through the TransformLayout's initContentLayout. Each helper that sends input then drains the
 * main looper, so posted work has finished before a test asserts.
 */
package io.trtc.tuikit.albumpickercore.api

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import d5.EditFeatureBar
import d5.TopBar
import d5.TransformLayout
import m5.BrushDrawView
import m5.BrushToolBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import p5.FloatLayerContainer
import q5.TextInputPanel
import q5.TextLayerInfo

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditDrawTest {
  /**
   * Rebuilt in setUp for each test, so no strokes or layers carry over between tests.
   */
  private lateinit var editor: ImageEditView
  /**
   * Set only by onEditCompleted; stays null until "Done" on the feature bar runs the export, so
   * result!! fails if no export happened.
   */
  private var result: Bitmap? = null
  /**
   * These getters re-read the hierarchy on each access and rely on fixed child order: the
   * TransformLayout is the editor's first child and the brush view is the layout's second.
   */
  private val layout get() = editor.getChildAt(0) as TransformLayout
  private val brush get() = layout.getChildAt(1) as BrushDrawView
  private val bar get() = child(EditFeatureBar::class.java)

  @Before
  fun setUp() {
    // A horizontal red gradient, so a mosaic block shows as equal neighbours.
    val source = Bitmap.createBitmap(IntArray(400 * 300) { Color.rgb(it % 400 * 255 / 399, 100, 100) }, 400, 300, Bitmap.Config.ARGB_8888)
    // setup() takes the activity through create, start and resume, so the editor can be laid out
    // once it becomes the content view.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    editor =
      ImageEditView(
        activity,
        source,
        object : ImageEditListener {
          override fun onEditCompleted(bitmap: Bitmap) {
            result = bitmap
          }

          override fun onEditCancelled() {}
        },
      )
    activity.setContentView(editor)
    // Lets layout and posted tasks run, so initContentLayout is set before any test calls at().
    idle()
  }

  @Test
  fun confirmExportsStrokeMosaicAndText() {
    // The stroke runs along v = 0.15 from u = 0.1 to 0.4; the first assertion samples its middle,
    // u = 0.25.
    tap(bar.graffitiButton)
    stroke(0.15f)
    tap(bar.mosaicButton)
    // The end point is given twice so a MOVE reaches u = 0.9 before the UP; swipe makes only the
    // last point an UP.
    swipe(at(0.1f, 0.75f), at(0.5f, 0.75f), at(0.9f, 0.75f), at(0.9f, 0.75f))
    // Fill colour index 5 is the one the final assertion expects to render blue.
    addText("Hi", fillIndex = 5)
    click(bar, "Done")

    val out = result!!
    // Scale from source to export: a 400-wide export gives 1, an 800-wide one gives 2, which maps
    // column 102 to 204.
    val sx = out.width / 400f
    assertEquals(Color.RED, out.getPixel((0.25f * out.width).toInt(), (0.15f * out.height).toInt()))
    // Source columns 102 and 107 share one 10 px mosaic block; outside the mosaic they differ.
    val y = (0.75f * out.height).toInt()
    assertEquals(out.getPixel((102 * sx).toInt(), y), out.getPixel((107 * sx).toInt(), y))
    // Near the bottom edge, below the mosaic band, the raw gradient shows: red is 102·255/399 = 65
    // against 107·255/399 = 68, so the pixels differ.
    assertNotEquals(out.getPixel((102 * sx).toInt(), out.height - 5), out.getPixel((107 * sx).toInt(), out.height - 5))
    // The text layer's blue fill lies around (0.5, 0.4).
    val cx = out.width / 2
    val cy = (0.4f * out.height).toInt()
    // Checks 61 points on the diagonal from (cx−30, cy−30) to (cx+30, cy+30); one pure blue pixel
    // is enough, so exact glyph placement doesn't matter.
    assertTrue((-30..30).any { d -> out.getPixel(cx + d, cy + d) == Color.BLUE })
  }

  @Test
  fun undoRemovesLastStrokeAndRedoRestoresIt() {
    tap(bar.graffitiButton)
    stroke(0.2f)
    stroke(0.6f)
    // Held by reference: undo must remove this very object, and redo must put back the same
    // instance, not a copy.
    val second = brush.getTokens()[1]
    click(child(TopBar::class.java), "Undo")
    assertEquals(1, brush.getTokens().size)
    assertTrue(brush.getTokens().none { it === second })
    click(child(TopBar::class.java), "Redo")
    assertSame(second, brush.getTokens().last())
  }

  @Test
  fun eraserRemovesTouchedStroke() {
    tap(bar.graffitiButton)
    stroke(0.5f)
    // The vertical swipe at u = 0.25 from v = 0.4 to 0.6 crosses the stroke drawn at v = 0.5
    // between u = 0.1 and 0.4.
    click(child(BrushToolBar::class.java), "Eraser")
    swipe(at(0.25f, 0.4f), at(0.25f, 0.5f), at(0.25f, 0.6f), at(0.25f, 0.6f))
    assertTrue(brush.getTokens().isEmpty())
  }

  @Test
  fun draggedTextLayerKeepsItsPlaceWhenEdited() {
    addText("Hi", fillIndex = null)
    // Index 2 of the layout is the layer container; single() fails unless addText made exactly one
    // layer.
    val layer = (layout.getChildAt(2) as FloatLayerContainer).layers.single()
    val start = layer.transform
    // at() reads the transform's centre as image-relative coordinates.
    val c = at(start.centerX, start.centerY)
    // Drags 40 px right and 10 px down from the layer's centre.
    swipe(c, PointF(c.x + 20, c.y), PointF(c.x + 40, c.y + 10), PointF(c.x + 40, c.y + 10))
    val moved = layer.transform
    assertNotEquals(start.centerX, moved.centerX)
    val tap = at(moved.centerX, moved.centerY)
    // Two points give a DOWN and an UP at the same spot, a tap, which should reopen the text panel
    // on that layer.
    swipe(tap, tap)
    val panel = child(TextInputPanel::class.java)
    assertEquals("Hi", panel.editText.text.toString())
    panel.editText.setText("Bye")
    click(panel, "Done")
    assertEquals(listOf("Bye"), (layer.attachedTag as TextLayerInfo).lines)
    // Editing the text must leave the dragged position as it was.
    assertEquals(moved, layer.transform)
  }

  @Test
  fun deleteButtonRemovesLayerAndUndoBringsItBack() {
    addText("Hi", fillIndex = null)
    val container = layout.getChildAt(2) as FloatLayerContainer
    val layer = container.layers.single()
    val c = at(layer.transform.centerX, layer.transform.centerY)
    val pad = dpToPx(editor.context, 8)
    // Taps pad px beyond the top-left corner of the layer's bitmap: for a 100×40 bitmap and a pad
    // of 8 px, that is 58 px left of and 28 px above the centre.
    val x = PointF(c.x - layer.imageBitmap!!.width / 2f - pad, c.y - layer.imageBitmap!!.height / 2f - pad)
    swipe(x, x)
    assertTrue(container.layers.isEmpty())
    click(child(TopBar::class.java), "Undo")
    // Undo must restore the same layer object to the container.
    assertSame(layer, container.layers.single())
  }

  @Test
  fun secondFingerDropsTheStroke() {
    tap(bar.graffitiButton)
    val a = at(0.2f, 0.5f)
    val b = at(0.6f, 0.5f)
    val t = SystemClock.uptimeMillis()
    editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.x, a.y, 0))
    editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, a.x + 30, a.y, 0))
    // Pointer ids 0 and 1; the first finger stays where the MOVE left it, a.x + 30.
    val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
    val coords = arrayOf(MotionEvent.PointerCoords().apply { x = a.x + 30; y = a.y }, MotionEvent.PointerCoords().apply { x = b.x; y = b.y })
    for ((i, action) in listOf(MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP).withIndex()) {
      // Puts pointer index 1 into the action's index bits, so the event reports the second finger
      // going down or up.
      val second = action or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
      // POINTER_DOWN at t+32 and POINTER_UP at t+48, each with both pointers; the final UP at t+64
      // moves the first finger to a.x + 60.
      editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 32 + i * 16L, second, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }
    editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 64, MotionEvent.ACTION_UP, a.x + 60, a.y, 0))
    // Idled by hand because these events bypass swipe.
    idle()
    // The stroke must be gone even though the second finger lifted before the first.
    assertTrue(brush.getTokens().isEmpty())
  }

  private fun addText(text: String, fillIndex: Int?) {
    tap(bar.textButton)
    val panel = child(TextInputPanel::class.java)
    panel.editText.setText(text)
    if (fillIndex != null) {
      click(panel, "A")
      panel.colorViews[fillIndex].performClick()
    }
    click(panel, "Done")
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Takes the last matching child, so a panel or bar added most recently wins; throws
   * NoSuchElementException when there is none.
   */
  private fun <T : View> child(type: Class<T>): T = (0 until editor.childCount).map { editor.getChildAt(it) }.filterIsInstance(type).last()

  /**
   * Fails with a NullPointerException if no TextView under root shows the label.
   */
  private fun click(root: View, label: String) = tap(find(root, label)!!)

  private fun tap(view: View) {
    view.performClick()
    idle()
  }

  /**
   * Depth-first, parents before children; returns the first TextView whose text equals the label.
   */
  private fun find(v: View, label: String): View? =
    if (v is TextView && v.text == label) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }

  /** Editor px of a point normalised over the (uncropped, unzoomed) image. */
  private fun at(u: Float, v: Float): PointF {
    // Non-null only after layout. With left 0, top 100, width 1080 and height 810, at(0.5, 0.4)
    // gives (540, 424).
    val r = layout.initContentLayout!!
    return PointF(r.left + u * r.width(), r.top + v * r.height())
  }

  private fun stroke(v: Float) = swipe(at(0.1f, v), at(0.2f, v), at(0.3f, v), at(0.4f, v), at(0.4f, v))

  /**
   * All events share one down time and are 16 ms apart: DOWN first, UP last, MOVE between.
   */
  private fun swipe(vararg points: PointF) {
    val t = SystemClock.uptimeMillis()
    points.forEachIndexed { i, p ->
      val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
      editor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, p.x, p.y, 0))
    }
    idle()
  }
}
