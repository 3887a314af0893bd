package d5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * Holds the image, the strokes and the layers, and pans and pinch-zooms them together by giving every
 * child the same scale and translation. Children are tried first; what they leave comes to [onTouch].
 */
@SuppressLint("ClickableViewAccessibility")
class TransformLayout(context: Context) : FrameLayout(context), View.OnTouchListener {
  var touchActive = true
  var allowSingleFingerPan = true
  var onLiveTransformingChanged: ((Boolean) -> Unit)? = null

  /** The content rect at identity, set by the crop mapping. */
  var initContentLayout: Rect? = null
    private set

  /** [initContentLayout] under the current transform. */
  val contentRect: Rect?
    get() = initContentLayout?.let { contentRectF.run { Rect(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt()) } }

  private val baseContent = RectF()
  private var scale = 1f
  private var tx = 0f
  private var ty = 0f
  private var live = false
  private var lastCount = 0
  private var lastX = 0f
  private var lastY = 0f
  private var lastSpan = 0f

  init {
    setOnTouchListener(this)
  }

  internal val contentRectF: RectF
    get() = RectF(baseContent.left * scale + tx, baseContent.top * scale + ty, baseContent.right * scale + tx, baseContent.bottom * scale + ty)

  /** The current view transform (this layout's px at identity → on screen). */
  internal val transformMatrix: Matrix
    get() = Matrix().apply {
      setScale(scale, scale)
      postTranslate(tx, ty)
    }

  internal fun setContentRect(rect: RectF) {
    baseContent.set(rect)
    initContentLayout = Rect(rect.left.roundToInt(), rect.top.roundToInt(), rect.right.roundToInt(), rect.bottom.roundToInt())
  }

  fun reset() {
    scale = 1f
    tx = 0f
    ty = 0f
    applyTransform()
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
    touchActive && ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    if (!touchActive) return false
    val action = event.actionMasked
    if (action == MotionEvent.ACTION_CANCEL) return endGesture()
    val skip = if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
    val count = event.pointerCount - if (skip >= 0) 1 else 0
    if (count == 0) return endGesture()
    var fx = 0f
    var fy = 0f
    for (i in 0 until event.pointerCount) if (i != skip) {
      fx += event.getX(i) / count
      fy += event.getY(i) / count
    }
    var span = 0f
    for (i in 0 until event.pointerCount) if (i != skip) span += hypot(event.getX(i) - fx, event.getY(i) - fy) / count
    if (action == MotionEvent.ACTION_MOVE && count == lastCount && (count >= 2 || allowSingleFingerPan) &&
      (fx != lastX || fy != lastY || span != lastSpan)
    ) {
      if (!live) {
        live = true
        onLiveTransformingChanged?.invoke(true)
      }
      if (count >= 2 && lastSpan > 0f) {
        val next = (scale * span / lastSpan).coerceIn(MIN_SCALE, MAX_SCALE)
        val factor = next / scale
        tx = lastX - (lastX - tx) * factor
        ty = lastY - (lastY - ty) * factor
        scale = next
      }
      tx += fx - lastX
      ty += fy - lastY
      applyTransform()
    }
    lastCount = count
    lastX = fx
    lastY = fy
    lastSpan = span
    return true
  }

  private fun endGesture(): Boolean {
    lastCount = 0
    if (live) {
      live = false
      snapBack()
      onLiveTransformingChanged?.invoke(false)
    }
    return true
  }

  /** Brings the content back inside the view: centred on an axis where it fits, edge to edge where not. */
  private fun snapBack() {
    if (scale <= MIN_SCALE) return reset()
    tx = fit(tx, baseContent.left, baseContent.right, width.toFloat())
    ty = fit(ty, baseContent.top, baseContent.bottom, height.toFloat())
    applyTransform()
  }

  private fun fit(t: Float, lo: Float, hi: Float, size: Float): Float {
    val start = lo * scale + t
    val end = hi * scale + t
    return when {
      end - start <= size -> (lo + hi) / 2f * (1f - scale)
      start > 0f -> t - start
      end < size -> t + size - end
      else -> t
    }
  }

  private fun applyTransform() {
    for (i in 0 until childCount) {
      getChildAt(i).apply {
        pivotX = 0f
        pivotY = 0f
        scaleX = scale
        scaleY = scale
        translationX = tx
        translationY = ty
      }
    }
  }

  private companion object {
    const val MIN_SCALE = 1f
    const val MAX_SCALE = 4f
  }
}
