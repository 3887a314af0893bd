/*
 * Verifies that a DisplayChangeListener with selector 1 updates an EglHolder's rotation and emits
 * orientation changes to the holder's stream sink. The current orientation is read from the
 * display first, so only a real change gets reported. Two change events after one rotation give
 * two rotation callbacks but a single orientation event.
 */
package androidx.camera.camera2.impl

import android.hardware.display.DisplayManager
import android.os.Looper
import android.view.Display
import android.view.Surface
import app.channel.StreamSink
import display.EglHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisplayListenerTest {
    private val display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)

    @Test
    fun rotationChangePostsOneOrientationEvent() {
        val rotations = ArrayList<Int>()
        val events = ArrayList<Any?>()
        val holder = EglHolder(display, callbacks.RotationCallback { rotations.add(it) })
        holder.sink = object : StreamSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(code: String, message: String?, details: Any?) {}
        }
        // Seeding the orientation from the current display is what makes the later rotation count
        // as a change.
        holder.orientation = holder.readOrientation()
        shadowOf(display).setRotation(Surface.ROTATION_90)
        val listener = DisplayChangeListener(holder, 1)
        listener.onDisplayChanged(0)
        listener.onDisplayChanged(0)
        // The events are checked only after the main looper idles and runs its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Surface.ROTATION_90, Surface.ROTATION_90), rotations)
        // ROTATION_90 is reported as LANDSCAPE_LEFT. The second change event finds the orientation
        // unchanged and emits nothing.
        assertEquals(listOf(mapOf("name" to "orientation", "data" to "LANDSCAPE_LEFT")), events)
    }
}
