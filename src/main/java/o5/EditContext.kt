package o5

import m5.BrushDrawView
import n5.CropState
import p5.FloatLayerContainer

/** What a draft may touch when it is undone or redone. */
interface EditContext {
  val brushDrawView: BrushDrawView
  val floatLayerContainer: FloatLayerContainer

  fun applyCropState(state: CropState)
}
