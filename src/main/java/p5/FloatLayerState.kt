package p5

/** EDIT marks the layer whose text is open in the panel; it is drawn like INIT. */
enum class FloatLayerState { INIT, SELECTED, EDIT }
