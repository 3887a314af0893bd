/*
 * Runs one crop session over the editor's image. It keeps the committed CropState as previous,
 * puts cropProcessor into preview at a working rotation, and places the frame from the committed
 * rect once sizes are known. The frame is edited in view px. Rotate and reset rebuild the mapping
 * and remap the frame, and confirm maps it back through the inverse matrix to normalised source
 * coordinates. Cancel, confirm and detaching each run endPreview.
 */
package n5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import d5.TransformLayout
import d5.labelButton
import io.trtc.tuikit.albumpickercore.api.dpToPx
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The crop session overlay: a frame whose corners and edges drag over the whole image, which pans
 * and zooms underneath. Touches away from the frame's handles fall through to [transformLayout].
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class CropControlView(
  context: Context,
  private val transformLayout: TransformLayout,
  private val cropProcessor: CropProcessor,
  val listener: CropControlListener,
) : FrameLayout(context) {
  /**
   * The committed state at construction; confirm compares its result against this by value.
   */
  private val previous = cropProcessor.cropState
  private var rotation = previous.rotation

  /** The frame in this view's px, which are TransformLayout's px. */
  private val frame = RectF()
  /**
   * Bitmask of the LEFT, RIGHT, TOP and BOTTOM edges being dragged; 0 means no drag is in
   * progress.
   */
  private var dragEdges = 0
  /**
   * Position of the last event seen, so each MOVE applies only the change since then.
   */
  private var lastX = 0f
  private var lastY = 0f
  private val touchRadius = dpToPx(context, 24)
  private val minSize = dpToPx(context, 48)
  private val dimPaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }
  private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
    style = Paint.Style.STROKE
    strokeWidth = dpToPx(context, 1)
  }
  private val handlePaint = Paint(linePaint).apply { strokeWidth = dpToPx(context, 4) }

  init {
    // FrameLayout skips onDraw unless this is cleared, and the frame and the dimming are drawn
    // there.
    setWillNotDraw(false)
    val bar = LinearLayout(context).apply {
      gravity = Gravity.CENTER_VERTICAL
      setBackgroundColor(Color.BLACK)
    }
    val buttons = listOf("Cancel" to ::cancel, "Rotate" to ::rotate, "Reset" to ::reset, "Done" to ::confirm)
    for ((label, action) in buttons) {
      bar.addView(labelButton(context, label) { action() }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }
    addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, BAR_HEIGHT_DP).toInt(), Gravity.BOTTOM))
    // Before layout, transformLayout is 0 wide, so this call leaves the frame empty and onLayout
    // retries.
    startPreview()
  }

  private fun startPreview() {
    cropProcessor.previewRotation = rotation
    cropProcessor.refresh()
    if (transformLayout.width == 0) return
    frame.set(toView(previous.cropRect))
    invalidate()
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // An empty frame means startPreview ran before sizes were known.
    if (frame.isEmpty) startPreview()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    endPreview()
  }

  /** Back to the committed crop, unzoomed (a back press ends the session by detaching this view). */
  private fun endPreview() {
    // Clearing the working rotation makes the next refresh map the committed crop again.
    cropProcessor.previewRotation = null
    transformLayout.reset()
  }

  /** Source-normalised → this view's px, through the mapping and the current pan/zoom. */
  private fun fullMatrix() = Matrix(cropProcessor.matrix).apply { postConcat(transformLayout.transformMatrix) }

  private fun toView(normalised: RectF) = RectF().also { fullMatrix().mapRect(it, normalised) }

  private fun toSource(rect: RectF): RectF {
    val inverse = Matrix()
    fullMatrix().invert(inverse)
    return RectF().also { inverse.mapRect(it, rect) }
  }

  override fun onDraw(canvas: Canvas) {
    if (frame.isEmpty) return
    val w = width.toFloat()
    val h = height.toFloat()
    canvas.drawRect(0f, 0f, w, frame.top, dimPaint)
    canvas.drawRect(0f, frame.bottom, w, h, dimPaint)
    canvas.drawRect(0f, frame.top, frame.left, frame.bottom, dimPaint)
    canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint)
    canvas.drawRect(frame, linePaint)
    for (i in 1..2) {
      val x = frame.left + frame.width() * i / 3f
      val y = frame.top + frame.height() * i / 3f
      canvas.drawLine(x, frame.top, x, frame.bottom, linePaint)
      canvas.drawLine(frame.left, y, frame.right, y, linePaint)
    }
    // Corner marks shrink on small frames: with a 72 px radius and a 150 x 90 frame, the arm is
    // min(72, 30) = 30.
    val arm = min(touchRadius, min(frame.width(), frame.height()) / 3f)
    for (x in floatArrayOf(frame.left, frame.right)) for (y in floatArrayOf(frame.top, frame.bottom)) {
      canvas.drawLine(x, y, if (x == frame.left) x + arm else x - arm, y, handlePaint)
      canvas.drawLine(x, y, x, if (y == frame.top) y + arm else y - arm, handlePaint)
    }
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        dragEdges = hitEdges(event.x, event.y)
        // Returning false on DOWN gives up the whole gesture, so its later MOVE and UP events go
        // elsewhere.
        if (dragEdges == 0) return false
        parent?.requestDisallowInterceptTouchEvent(true)
      }
      MotionEvent.ACTION_MOVE -> if (dragEdges != 0) moveEdges(event.x - lastX, event.y - lastY)
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragEdges = 0
    }
    lastX = event.x
    lastY = event.y
    return true
  }

  private fun hitEdges(x: Float, y: Float): Int {
    if (x < frame.left - touchRadius || x > frame.right + touchRadius) return 0
    if (y < frame.top - touchRadius || y > frame.bottom + touchRadius) return 0
    var edges = 0
    // When both edges are in reach, left wins over right here and top wins over bottom below. A
    // touch near the top-left corner gives LEFT or TOP = 5 and moves two edges.
    if (abs(x - frame.left) < touchRadius) edges = edges or LEFT
    else if (abs(x - frame.right) < touchRadius) edges = edges or RIGHT
    if (abs(y - frame.top) < touchRadius) edges = edges or TOP
    else if (abs(y - frame.bottom) < touchRadius) edges = edges or BOTTOM
    return edges
  }

  /** Moves the dragged edges, keeping the frame inside the image and at least [minSize]. */
  private fun moveEdges(dx: Float, dy: Float) {
    val bounds = transformLayout.contentRectF
    // The minimum is capped at the image size so a small image can still be framed.
    val minW = min(minSize, bounds.width())
    val minH = min(minSize, bounds.height())
    // Each edge moves by the delta but stops minW or minH short of its opposite edge and at the
    // image bounds: with left 100, right 300, minW 144 and dx 80, left becomes min(180, 156) = 156
    // when bounds.left is below that.
    if (dragEdges and LEFT != 0) frame.left = max(bounds.left, min(frame.left + dx, frame.right - minW))
    if (dragEdges and RIGHT != 0) frame.right = min(bounds.right, max(frame.right + dx, frame.left + minW))
    if (dragEdges and TOP != 0) frame.top = max(bounds.top, min(frame.top + dy, frame.bottom - minH))
    if (dragEdges and BOTTOM != 0) frame.bottom = min(bounds.bottom, max(frame.bottom + dy, frame.top + minH))
    invalidate()
  }

  private fun rotate() {
    // The selection is taken in source terms before the mapping changes, so the same region is
    // reframed after the turn.
    val selected = toSource(frame)
    transformLayout.reset()
    rotation = (rotation + 90) % 360
    cropProcessor.previewRotation = rotation
    cropProcessor.refresh()
    frame.set(toView(selected))
    invalidate()
  }

  private fun reset() {
    transformLayout.reset()
    rotation = 0
    cropProcessor.previewRotation = rotation
    cropProcessor.refresh()
    frame.set(toView(RectF(0f, 0f, 1f, 1f)))
    invalidate()
  }

  private fun cancel() {
    endPreview()
    listener.onCropSessionFinished(null)
  }

  /** The frame (clipped to the image) in source pixels, normalised; unchanged means no change. */
  private fun confirm() {
    frame.intersect(transformLayout.contentRectF)
    val r = toSource(frame)
    val w = cropProcessor.sourceImage.width.toFloat()
    val h = cropProcessor.sourceImage.height.toFloat()
    // Snap to whole source pixels: left and top stay inside the image, and right and bottom stay
    // at least one pixel past them, so the crop is never empty. With w 1000, left 0.1234 gives 123
    // and right 0.1236 gives 124.
    val left = (r.left * w).roundToInt().coerceIn(0, w.toInt() - 1)
    val top = (r.top * h).roundToInt().coerceIn(0, h.toInt() - 1)
    val right = (r.right * w).roundToInt().coerceIn(left + 1, w.toInt())
    val bottom = (r.bottom * h).roundToInt().coerceIn(top + 1, h.toInt())
    val next = CropState(RectF(left / w, top / h, right / w, bottom / h), rotation)
    endPreview()
    // Value equality on rect and rotation: a session that changed nothing reports null, like a
    // cancel.
    if (next == previous) {
      listener.onCropSessionFinished(null)
    } else {
      // The setter pushes the new state to the brush and float layers before the listener hears of
      // it.
      cropProcessor.cropState = next
      listener.onCropSessionFinished(CropChange(previous, next))
    }
  }

  private companion object {
    const val BAR_HEIGHT_DP = 100
    const val LEFT = 1
    const val RIGHT = 2
    const val TOP = 4
    const val BOTTOM = 8
  }
}
