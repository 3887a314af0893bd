package delegate

/** One batch of pointer input: the data of each pointer present in it. */
class PointerBatch(val pointers: List<androidx.compose.ui.input.pointer.PointerData>)
