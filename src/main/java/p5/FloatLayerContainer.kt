/*
 * A frame layout that stacks the layers as child views. It tracks the one selected layer and holds
 * the mapping matrix and crop state that every layer reads to draw, hit-test and export. Changing
 * the mapping or the crop state redraws the layers in layers. A down event that hits no layer
 * clears the selection and is refused, so the rest of that gesture goes to the views behind.
 */
package p5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.widget.FrameLayout
import d5.Paster
import n5.CropState

/** Holds the floating (text) layers; [setMapping] gives the matrix from the normalised source to px. */
@SuppressLint("ViewConstructor")
class FloatLayerContainer(context: Context, val listener: FloatLayerListener?) : FrameLayout(context) {
  /**
   * Kept in step with the child views: LayerDraft adds a layer to both and removeLayer takes it
   * out of both.
   */
  val layers: MutableList<FloatLayer> = ArrayList()
  var selectedLayer: FloatLayer? = null
  var touchEnabled = true
  var cropState = CropState()
    set(value) {
      field = value
      layers.forEach { it.invalidate() }
    }
  internal val mapping = Matrix()

  /** One paster per attached layer with a bitmap, bottom to top. */
  val allPasters: List<Paster>
    get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<FloatLayer>().filter { it in layers }.mapNotNull { it.toPaster() }

  fun setMapping(matrix: Matrix) {
    mapping.set(matrix)
    layers.forEach { it.invalidate() }
  }

  fun selectLayer(layer: FloatLayer) {
    // The previous selection goes back to INIT only if it is a different layer.
    selectedLayer?.takeIf { it !== layer }?.let {
      it.state = FloatLayerState.INIT
      it.invalidate()
    }
    selectedLayer = layer
    layer.state = FloatLayerState.SELECTED
    layer.invalidate()
  }

  fun removeLayer(layer: FloatLayer) {
    layers.remove(layer)
    removeView(layer)
    if (selectedLayer === layer) selectedLayer = null
    layer.state = FloatLayerState.INIT
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // With touch disabled, every event is refused, including touches on layers.
    if (!touchEnabled) return false
    if (ev.actionMasked == MotionEvent.ACTION_DOWN && layers.none { it.hitTest(ev.x, ev.y) }) {
      selectedLayer?.let {
        it.state = FloatLayerState.INIT
        it.invalidate()
      }
      selectedLayer = null
      return false
    }
    return super.dispatchTouchEvent(ev)
  }
}
