/*
 * Wraps one Display and turns its current rotation into an Orientation, next to two untyped slots
 * for orientation state and an event sink.
 */
package display

import android.view.Display
import android.view.Surface
import plugin.Orientation

/** Follows the display's rotation and holds the orientation event sink. */
class EglHolder(private val display: Display, @JvmField var rotationCallback: Any?) {
    @JvmField
    var orientation: Any? = null
    var sink: Any? = null

    fun getDisplay(): Display = display

    /**
     * ROTATION_0, and any value not matched, reads as PORTRAIT_UP.
     */
    fun readOrientation(): Orientation = when (display.rotation) {
        Surface.ROTATION_90 -> Orientation.LANDSCAPE_LEFT
        Surface.ROTATION_180 -> Orientation.PORTRAIT_DOWN
        Surface.ROTATION_270 -> Orientation.LANDSCAPE_RIGHT
        else -> Orientation.PORTRAIT_UP
    }
}
