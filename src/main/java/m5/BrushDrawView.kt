/*
 * Records finger strokes as tokens whose points sit in a unit source frame, and draws them through
 * the mapping matrix. On down and move, touches go back through the inverse matrix into that
 * frame. On up, the stroke joins tokens and the listener hears of it, and any tokens the eraser
 * hit during the gesture are reported together. Mosaic tokens are drawn black into an offscreen
 * layer, and a pixelated copy of the source is composited over them with SRC_IN so it shows only
 * inside the strokes; graffiti tokens are drawn on top. Both matrices are identity until
 * setMapping is called.
 */
package m5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import io.trtc.tuikit.albumpickercore.api.dpToPx
import n5.CropState
import kotlin.math.hypot
import kotlin.math.max

/**
 * Graffiti and mosaic strokes over the image. Tokens live in the normalised source frame; [setMapping]
 * gives the matrix from that frame to this view's pixels.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class BrushDrawView(context: Context, private val listener: BrushDrawListener) : View(context) {
  var mode = BrushMode.GRAFFITI
  var drawEnabled = false
  var eraserEnabled = false
  var color = Color.RED
  var mosaicShape = MosaicShape.FREEHAND
  var mosaicSourceBitmap: Bitmap? = null
    set(value) {
      // Dropping the cached copy makes the next read of mosaicBaseBitmap pixelate the new source.
      field = value
      base = null
    }
  private var base: Bitmap? = null

  /** A pixelated copy of the source at (near) its size, so that stretching it keeps hard blocks. */
  val mosaicBaseBitmap: Bitmap?
    get() = base ?: mosaicSourceBitmap?.let { pixelate(it) }.also { base = it }

  var cropState = CropState()
    set(value) {
      field = value
      // The view is redrawn because onDraw clips to this state's cropRect.
      invalidate()
    }

  private val tokens = ArrayList<BrushToken>()
  private val mapping = Matrix()
  private val inverse = Matrix()
  private var current: BrushToken? = null
  private var started = false
  private val erased = ArrayList<BrushToken>()
  private val paint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      strokeCap = Paint.Cap.ROUND
      strokeJoin = Paint.Join.ROUND
    }
  private val srcInPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }

  fun getTokens(): List<BrushToken> = tokens

  fun setMapping(matrix: Matrix) {
    mapping.set(matrix)
    // When the matrix cannot be inverted, invert returns false and leaves inverse as it was.
    mapping.invert(inverse)
    invalidate()
  }

  fun addTokens(list: List<BrushToken>) {
    tokens.addAll(list)
    invalidate()
  }

  fun removeTokens(list: List<BrushToken>) {
    // Tokens are matched by identity, so a different token with equal content stays.
    tokens.removeAll { t -> list.any { it === t } }
    invalidate()
  }

  /**
   * Draws a token into imageRect instead of through the view's mapping.
   */
  fun drawTokenPath(canvas: Canvas, token: BrushToken, imageRect: RectF) {
    drawToken(canvas, token, rectMatrix(imageRect))
  }

  /**
   * Mosaic tokens are skipped; only graffiti is drawn here.
   */
  fun drawGraffitiPaths(canvas: Canvas, imageRect: RectF) {
    val m = rectMatrix(imageRect)
    tokens.filter { it.mode == BrushMode.GRAFFITI }.forEach { drawToken(canvas, it, m) }
  }

  override fun onDraw(canvas: Canvas) {
    // Includes the stroke still in progress, so it shows while the finger moves.
    val all = tokens + listOfNotNull(current)
    if (all.isEmpty()) return
    val save = canvas.save()
    // The crop rectangle is in the source frame, so its path is mapped to view pixels before
    // clipping.
    canvas.clipPath(Path().apply { addRect(cropState.cropRect, Path.Direction.CW); transform(mapping) })
    val mosaic = all.filter { it.mode == BrushMode.MOSAIC }
    val baseBitmap = if (mosaic.isEmpty()) null else mosaicBaseBitmap
    if (baseBitmap != null) {
      // The separate layer makes SRC_IN composite only against the mosaic strokes, not against
      // whatever is already on the canvas.
      val layer = canvas.saveLayer(null, null)
      mosaic.forEach { drawToken(canvas, it, mapping) }
      // Maps bitmap pixels onto the unit square and then into the view. For a 400×300 base, the
      // scale is 1/400 by 1/300.
      val m = Matrix().apply {
        setScale(1f / baseBitmap.width, 1f / baseBitmap.height)
        postConcat(mapping)
      }
      canvas.drawBitmap(baseBitmap, m, srcInPaint)
      canvas.restoreToCount(layer)
    }
    all.filter { it.mode == BrushMode.GRAFFITI }.forEach { drawToken(canvas, it, mapping) }
    canvas.restoreToCount(save)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // Returning false lets touches pass through while drawing is off.
    if (!drawEnabled) return false
    val p = floatArrayOf(event.x, event.y)
    inverse.mapPoints(p)
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        started = false
        erased.clear()
        current = null
        if (eraserEnabled) {
          erase(event.x, event.y)
        } else {
          val shape = if (mode == BrushMode.MOSAIC) mosaicShape else MosaicShape.FREEHAND
          val widthDp = if (mode == BrushMode.MOSAIC) MOSAIC_WIDTH_DP else GRAFFITI_WIDTH_DP
          // Stroke width in source units, so the stroke looks the same dp on screen. For example,
          // 6 dp at density 2 is 12 px; with a mapping scale of 1000 and scaleX 1, that is 0.012
          // units, drawn back as 0.012 × 1000 = 12 px.
          val width = dpToPx(context, widthDp) / max(scaleX, 0.01f) / scaleOf(mapping)
          current = BrushToken(mode, color, width, shape).also { it.points.add(PointF(p[0], p[1])) }
        }
      }
      MotionEvent.ACTION_MOVE -> {
        // The stroke starts only on the first move. A tap with no move leaves started false, so
        // nothing is committed on up.
        if (!started) {
          started = true
          listener.onDrawStarted()
        }
        val token = current
        if (eraserEnabled) {
          erase(event.x, event.y)
        } else if (token != null) {
          // A rectangle keeps only its first corner and the latest point.
          if (token.shape == MosaicShape.RECT && token.points.size > 1) token.points.removeAt(1)
          token.points.add(PointF(p[0], p[1]))
        }
        invalidate()
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        if (started) listener.onDrawEnded()
        val token = current
        current = null
        // A stroke cut off by a second finger (CANCEL) is dropped.
        if (token != null && started && event.actionMasked == MotionEvent.ACTION_UP) {
          tokens.add(token)
          listener.onPathCommitted(token)
        }
        if (erased.isNotEmpty()) {
          // The copy keeps the listener's list intact when erased is cleared.
          listener.onPathsErased(ArrayList(erased))
          erased.clear()
        }
        started = false
        invalidate()
      }
    }
    return true
  }

  private fun erase(x: Float, y: Float) {
    val scale = scaleOf(mapping)
    // Slop is in view pixels, divided by the view's own scaleX.
    val slop = dpToPx(context, ERASER_SLOP_DP) / max(scaleX, 0.01f)
    // Only tokens of the current mode that have points can be hit.
    val hit =
      tokens.filter { token ->
        if (token.mode != mode || token.points.isEmpty()) return@filter false
        val pts = FloatArray(token.points.size * 2)
        token.points.forEachIndexed { i, pt ->
          pts[i * 2] = pt.x
          pts[i * 2 + 1] = pt.y
        }
        // Points are mapped into view pixels to compare with the raw event coordinates.
        mapping.mapPoints(pts)
        if (token.shape == MosaicShape.RECT && pts.size >= 4) {
          RectF(minOf(pts[0], pts[2]), minOf(pts[1], pts[3]), maxOf(pts[0], pts[2]), maxOf(pts[1], pts[3]))
            .apply { inset(-slop, -slop) }
            .contains(x, y)
        } else {
          // The stroke's half-width in view pixels plus the slop. For example, a width of 0.012 at
          // scale 1000 gives 6 px + slop.
          val reach = token.width * scale / 2 + slop
          (0 until pts.size / 2).any { i ->
            val j = if (i + 1 < pts.size / 2) i + 1 else i
            // Tests each segment between neighbouring points. The last index pairs with itself, so
            // a one-point token is measured as a dot.
            segmentDistance(x, y, pts[i * 2], pts[i * 2 + 1], pts[j * 2], pts[j * 2 + 1]) <= reach
          }
        }
      }
    if (hit.isEmpty()) return
    erased.addAll(hit)
    removeTokens(hit)
  }

  private fun drawToken(canvas: Canvas, token: BrushToken, m: Matrix) {
    val pts = token.points
    if (pts.isEmpty()) return
    // Mosaic colour is only a mask, because SRC_IN replaces it with the pixelated bitmap.
    paint.color = if (token.mode == BrushMode.MOSAIC) Color.BLACK else token.color
    val path = Path()
    if (token.shape == MosaicShape.RECT) {
      // A rectangle needs two corners, so a one-point rectangle draws nothing.
      if (pts.size < 2) return
      val a = pts[0]
      val b = pts[1]
      path.addRect(minOf(a.x, b.x), minOf(a.y, b.y), maxOf(a.x, b.x), maxOf(a.y, b.y), Path.Direction.CW)
      paint.style = Paint.Style.FILL
    } else {
      path.moveTo(pts[0].x, pts[0].y)
      pts.drop(1).forEach { path.lineTo(it.x, it.y) }
      // A single point becomes a zero-length line so that the round cap draws a dot.
      if (pts.size == 1) path.lineTo(pts[0].x, pts[0].y)
      paint.style = Paint.Style.STROKE
      // The width is scaled by hand because transforming the path does not change the paint's
      // stroke width.
      paint.strokeWidth = token.width * scaleOf(m)
    }
    path.transform(m)
    canvas.drawPath(path, paint)
  }

  /**
   * Maps the unit source square onto rect.
   */
  private fun rectMatrix(rect: RectF) =
    Matrix().apply {
      setScale(rect.width(), rect.height())
      postTranslate(rect.left, rect.top)
    }

  private fun segmentDistance(px: Float, py: Float, ax: Float, ay: Float, bx: Float, by: Float): Float {
    val dx = bx - ax
    val dy = by - ay
    val len = dx * dx + dy * dy
    // t is where the point projects onto the segment, clamped to its ends. A zero-length segment
    // measures the distance to a.
    val t = if (len == 0f) 0f else (((px - ax) * dx + (py - ay) * dy) / len).coerceIn(0f, 1f)
    return hypot(px - (ax + t * dx), py - (ay + t * dy))
  }

  private fun pixelate(source: Bitmap): Bitmap {
    // Example: for a 4000×3000 source, k = 0.512, giving 2048×1536. The cell is max(4, 2048/40) =
    // 51, the small copy is 40×30, and it is scaled back without filtering into 51 px blocks.
    val longSide = max(source.width, source.height)
    val k = if (longSide > MAX_BASE_SIDE) MAX_BASE_SIDE.toFloat() / longSide else 1f
    val w = max(1, (source.width * k).toInt())
    val h = max(1, (source.height * k).toInt())
    val cell = max(MIN_CELL_PX, max(w, h) / MOSAIC_CELLS)
    val small = Bitmap.createScaledBitmap(source, max(1, w / cell), max(1, h / cell), true)
    return Bitmap.createScaledBitmap(small, w, h, false)
  }

  private companion object {
    const val GRAFFITI_WIDTH_DP = 6
    const val MOSAIC_WIDTH_DP = 28
    const val ERASER_SLOP_DP = 8
    const val MAX_BASE_SIDE = 2048
    const val MOSAIC_CELLS = 40
    const val MIN_CELL_PX = 4
  }
}

/** How far [m] stretches a horizontal unit (its scale, rotation included). */
internal fun scaleOf(m: Matrix): Float {
  val v = floatArrayOf(1f, 0f)
  m.mapVectors(v)
  // The floor keeps callers that divide by this value away from zero.
  return max(hypot(v[0], v[1]), 0.0001f)
}
