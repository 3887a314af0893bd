/*
 * Picks the BrushToolBar options: colour swatches for GRAFFITI, mosaic shapes otherwise.
 */
package m5

enum class BrushMode { GRAFFITI, MOSAIC }
