/*
 * A view that draws one bitmap over the whole container at a pose kept in normalised source
 * coordinates, and lets the user drag, pinch-scale and twist it. Each draw, hit test and gesture
 * maps that pose to px through the container's mapping matrix and adds the crop rotation. A
 * gesture writes transform at each move and reports a single before/after pair to the listener
 * when it ends. The first read of transform places the layer from the mapping and crop state
 * current at that moment. toPaster converts the pose into shares of the crop rectangle.
 */
package p5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import d5.Paster
import io.trtc.tuikit.albumpickercore.api.dpToPx
import m5.scaleOf
import q5.TextLayerInfo
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

/** One floating layer, drawn over the whole container at its [transform]. */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class FloatLayer(context: Context, private val container: FloatLayerContainer) : View(context) {
  var showDelete = false
  var attachedTag: Any? = null
  var imageBitmap: Bitmap? = null
    set(value) {
      field = value
      invalidate()
    }

  /** Content-relative px for the first placement; null places the layer at the content centre. */
  var pendingInitialCenter: PointF? = null
  var state = FloatLayerState.INIT
  /**
   * Stays null until transform is first read or assigned; the getter then caches the result of
   * place() here.
   */
  private var placed: LayerTransform? = null

  var transform: LayerTransform
    get() = placed ?: place().also { placed = it }
    set(value) {
      placed = value
      invalidate()
    }

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
  private val framePaint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      color = Color.WHITE
      strokeWidth = dpToPx(context, 1)
    }
  private val pad = dpToPx(context, 8)
  private val deleteRadius = dpToPx(context, 10)
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  /**
   * Pose at ACTION_DOWN, reported as the before value when a moved gesture ends.
   */
  private var before = LayerTransform(0f, 0f, 1f, 0f)
  /**
   * Pose at the last baseline; pinch scale and rotation are computed relative to it, not to the
   * previous move.
   */
  private var start = before
  private var moved = false
  private var wasSelected = false
  private var deleteTap = false
  private var downX = 0f
  private var downY = 0f
  private var lastFocus = PointF()
  private var startDist = 0f
  private var startAngle = 0f

  override fun onDraw(canvas: Canvas) {
    val bmp = imageBitmap ?: return
    val (c, size, angle) = pose(bmp)
    val save = canvas.save()
    canvas.rotate(angle, c.x, c.y)
    val rect = RectF(c.x - size.x / 2, c.y - size.y / 2, c.x + size.x / 2, c.y + size.y / 2)
    canvas.drawBitmap(bmp, null, rect, paint)
    if (state == FloatLayerState.SELECTED) {
      // A negative inset grows the rect by pad on each side, so the frame sits pad px outside the
      // bitmap, and the ✕ is centred on the frame's top-left corner.
      rect.inset(-pad, -pad)
      canvas.drawRect(rect, framePaint)
      if (showDelete) {
        // framePaint is shared with the frame, so its style and colour are switched for the circle
        // and cross and then restored to white stroke for the next draw.
        framePaint.style = Paint.Style.FILL
        canvas.drawCircle(rect.left, rect.top, deleteRadius, framePaint)
        framePaint.style = Paint.Style.STROKE
        framePaint.color = Color.BLACK
        val d = deleteRadius / 2
        canvas.drawLine(rect.left - d, rect.top - d, rect.left + d, rect.top + d, framePaint)
        canvas.drawLine(rect.left - d, rect.top + d, rect.left + d, rect.top - d, framePaint)
        framePaint.color = Color.WHITE
      }
    }
    canvas.restoreToCount(save)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // Returning false on down means this view gets no further events of the gesture, so a
        // touch beside the bitmap can reach other views.
        if (!hitTest(event.x, event.y)) return false
        wasSelected = state == FloatLayerState.SELECTED
        // Deleting needs the layer to be selected already at down, so the first tap on the ✕ area
        // of an unselected layer only selects it.
        deleteTap = wasSelected && onDeleteButton(event.x, event.y)
        container.selectLayer(this)
        parent?.requestDisallowInterceptTouchEvent(true)
        before = transform
        moved = false
        downX = event.x
        downY = event.y
        baseline(event, -1)
      }
      MotionEvent.ACTION_POINTER_DOWN -> baseline(event, -1)
      // The lifting pointer is still in this event, so its index is skipped; otherwise the focus
      // would jump back when it leaves.
      MotionEvent.ACTION_POINTER_UP -> baseline(event, event.actionIndex)
      MotionEvent.ACTION_MOVE -> {
        // The slop applies only to a one-finger drag before any movement; a second finger starts
        // scaling at once.
        if (!moved && event.pointerCount == 1 && hypot(event.x - downX, event.y - downY) < touchSlop) return true
        moved = true
        val focus = focus(event, -1)
        var t = transform
        if (event.pointerCount >= 2 && startDist > 0f) {
          val unit = 1f / scaleOf(container.mapping)
          // unit is the scale at which one bitmap pixel covers one screen pixel. If scaleOf gives
          // 1000, unit is 0.001 and scale stays within 0.0002 to 0.008. Fingers spreading from 100
          // px to 200 px double start.scale.
          val scale = (start.scale * distance(event) / startDist).coerceIn(MIN_ZOOM * unit, MAX_ZOOM * unit)
          t = t.copy(scale = scale, rotation = start.rotation + angle(event) - startAngle)
        }
        // The drag is applied in px: the centre is mapped to the screen, moved by the change in
        // focus and mapped back, so the layer follows the fingers at any zoom.
        val p = floatArrayOf(t.centerX, t.centerY)
        container.mapping.mapPoints(p)
        p[0] += focus.x - lastFocus.x
        p[1] += focus.y - lastFocus.y
        inverse().mapPoints(p)
        transform = t.copy(centerX = p[0], centerY = p[1])
        lastFocus = focus
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        val listener = container.listener
        if (moved) {
          listener?.onLayerTransformCommitted(this, before, transform)
        } else if (event.actionMasked == MotionEvent.ACTION_CANCEL) {
          return true
        } else if (deleteTap) {
          container.removeLayer(this)
          listener?.onLayerRemoved(this)
        } else if (wasSelected && attachedTag is TextLayerInfo) {
          state = FloatLayerState.EDIT
          invalidate()
          listener?.onLayerEditRequested(this)
        }
      }
    }
    return true
  }

  /** Whether (x, y) in container px falls on the layer, its frame margin or, when selected, its ✕. */
  fun hitTest(x: Float, y: Float): Boolean {
    val bmp = imageBitmap ?: return false
    val (c, size, angle) = pose(bmp)
    val local = toLocal(x - c.x, y - c.y, angle)
    // The touch is rotated into the layer's unrotated frame, so the box test also holds for a
    // tilted layer; the pad margin counts as a hit.
    return (abs(local.x) <= size.x / 2 + pad && abs(local.y) <= size.y / 2 + pad) ||
      (state == FloatLayerState.SELECTED && showDelete && onDeleteButton(x, y))
  }

  internal fun toPaster(): Paster? {
    val bmp = imageBitmap ?: return null
    val t = transform
    val crop = container.cropState.cropRect
    // mapVectors ignores translation, so v is the px length of one normalised unit along source y;
    // the 0.0001 floor keeps a degenerate mapping from dividing by zero.
    val v = floatArrayOf(0f, 1f)
    container.mapping.mapVectors(v)
    // Height as a share of the source height, from the px the layer spans on screen.
    val heightNorm = bmp.height * t.scale * scaleOf(container.mapping) / max(hypot(v[0], v[1]), 0.0001f)
    // The centre becomes an offset inside the crop. For example, centerX 0.5 with crop left 0.25
    // and width 0.5 gives 0.5. Width is measured in crop widths, and the crop rotation is added to
    // the angle.
    return Paster(
      bmp,
      (t.centerX - crop.left) / crop.width(),
      (t.centerY - crop.top) / crop.height(),
      bmp.width * t.scale / crop.width(),
      heightNorm / crop.height(),
      t.rotation + container.cropState.rotation,
    )
  }

  private fun onDeleteButton(x: Float, y: Float): Boolean {
    val bmp = imageBitmap ?: return false
    val (c, size, angle) = pose(bmp)
    val local = toLocal(x - c.x, y - c.y, angle)
    // Local (-w/2 - pad, -h/2 - pad) is the frame's top-left corner, where the ✕ is drawn. A touch
    // up to twice the drawn radius from it counts.
    return hypot(local.x + size.x / 2 + pad, local.y + size.y / 2 + pad) <= deleteRadius * 2
  }

  /** Centre in px, size in px and on-screen angle. */
  private fun pose(bmp: Bitmap): Triple<PointF, PointF, Float> {
    val t = transform
    val p = floatArrayOf(t.centerX, t.centerY)
    container.mapping.mapPoints(p)
    // k is the number of screen px per bitmap pixel.
    val k = scaleOf(container.mapping) * t.scale
    return Triple(PointF(p[0], p[1]), PointF(bmp.width * k, bmp.height * k), t.rotation + container.cropState.rotation)
  }

  private fun place(): LayerTransform {
    val crop = container.cropState.cropRect
    val p = floatArrayOf(crop.centerX(), crop.centerY())
    // The pending point is in px from the content's top-left. With content left at 40 and it.x at
    // 100, the screen x is 140 before it is mapped back to normalised coordinates.
    pendingInitialCenter?.let {
      val content = RectF(crop)
      container.mapping.mapRect(content)
      p[0] = content.left + it.x
      p[1] = content.top + it.y
      inverse().mapPoints(p)
    }
    // Cleared so the requested point affects only the first placement.
    pendingInitialCenter = null
    // One bitmap pixel starts as one screen pixel, upright on screen.
    return LayerTransform(p[0], p[1], 1f / scaleOf(container.mapping), -container.cropState.rotation.toFloat())
  }

  private fun baseline(event: MotionEvent, skip: Int) {
    lastFocus = focus(event, skip)
    start = transform
    // Pinch reference values are taken only when no pointer is lifting. After a pointer-up
    // startDist is 0, so scaling and twisting pause until another finger goes down, while dragging
    // goes on.
    startDist = if (event.pointerCount - (if (skip >= 0) 1 else 0) >= 2 && skip < 0) distance(event) else 0f
    startAngle = if (startDist > 0f) angle(event) else 0f
  }

  private fun focus(event: MotionEvent, skip: Int): PointF {
    var x = 0f
    var y = 0f
    var n = 0
    for (i in 0 until event.pointerCount) {
      if (i == skip) continue
      x += event.getX(i)
      y += event.getY(i)
      n++
    }
    // max(n, 1) avoids dividing by zero when the only pointer is the skipped one.
    return PointF(x / max(n, 1), y / max(n, 1))
  }

  /**
   * Only the first two pointers count for pinch distance and angle.
   */
  private fun distance(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))

  /**
   * With screen y pointing down, a positive change here is clockwise, the same sense canvas.rotate
   * uses.
   */
  private fun angle(e: MotionEvent) = Math.toDegrees(atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)).toDouble()).toFloat()

  private fun toLocal(dx: Float, dy: Float, angle: Float): PointF {
    // Rotating by -angle undoes the on-screen rotation.
    val r = Math.toRadians(-angle.toDouble())
    return PointF((dx * cos(r) - dy * sin(r)).toFloat(), (dx * sin(r) + dy * cos(r)).toFloat())
  }

  /**
   * If mapping cannot be inverted, invert leaves the new matrix as identity.
   */
  private fun inverse() = Matrix().also { container.mapping.invert(it) }

  private companion object {
    /**
     * Zoom limits are relative to one bitmap pixel per screen pixel.
     */
    const val MIN_ZOOM = 0.2f
    const val MAX_ZOOM = 8f
  }
}
