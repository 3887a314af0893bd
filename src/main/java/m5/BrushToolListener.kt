/*
 * Callbacks from BrushToolBar: eraser on or off, colour picked, mosaic shape picked.
 */
package m5

interface BrushToolListener {
  fun onEraserSelected()

  fun onEraserDeselected()

  fun onColorSelected(color: Int)

  fun onMosaicShapeSelected(shape: MosaicShape)
}
