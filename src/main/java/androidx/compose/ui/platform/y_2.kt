package androidx.compose.ui.platform

/** Maps positions between the screen and a view; [A] turns a packed screen position into a local one. */
interface y_2 {
    fun A(screenPosition: Long): Long
}
