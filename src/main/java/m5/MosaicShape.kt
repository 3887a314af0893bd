package m5

/** Shapes differ only in geometry: every mosaic token is filled from the one pixelated base. */
enum class MosaicShape { FREEHAND, RECT }
