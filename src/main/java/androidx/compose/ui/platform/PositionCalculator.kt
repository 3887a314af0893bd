package androidx.compose.ui.platform

/** Maps positions between the screen and a view. */
interface PositionCalculator {
    /** Turns a packed screen position into a local one. */
    fun screenToLocal(screenPosition: Long): Long
}
