/*
 * Callbacks for layer additions, removals, committed pose changes and text-edit requests.
 */
package p5

interface FloatLayerListener {
  fun onLayerAdded(layer: FloatLayer)

  fun onLayerRemoved(layer: FloatLayer)

  fun onLayerTransformCommitted(layer: FloatLayer, before: LayerTransform, after: LayerTransform)

  fun onLayerEditRequested(layer: FloatLayer)
}
