package androidx.compose.ui.platform

/** Maps positions between the screen and a view; [A] turns a packed screen position into a local one. */
interface PositionCalculator {
    fun A(screenPosition: Long): Long
}
