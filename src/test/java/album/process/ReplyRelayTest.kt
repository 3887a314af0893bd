/*
 * Checks that a ChannelReply wrapping another passes both success and error replies on to the
 * inner one. It also checks that DelayedCallbackRunnable with kind 1 hands its flag to b_2's h
 * only once h is set.
 */
package album.process

import androidx.camera.camera2.impl.DeferredCall
import app.platform.ChannelReply
import com.mr.flutter.plugin.filepicker.b_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReplyRelayTest {
    @Test
    fun repliesPassOnAndPickerFlagReachesItsSink() {
        val inner = ChannelReply()
        val wrapper = ChannelReply(inner)
        DispatchTask(wrapper, mapOf("a" to 1), 3).run()
        DeferredCall(2, wrapper, "E1", "boom", 42).run()
        assertEquals(mapOf("a" to 1), inner.result)
        assertEquals(listOf("E1", "boom", 42), listOf(inner.errorCode, inner.errorMessage, inner.errorDetails))
        val picker = b_2()
        // Runs while h is unset, so the flag is dropped without throwing and flags ends up holding
        // a single true.
        DelayedCallbackRunnable(picker, true, 1).run()
        val flags = ArrayList<Boolean>()
        picker.h = C5.h_2 { flags.add(it) }
        DelayedCallbackRunnable(picker, true, 1).run()
        assertEquals(listOf(true), flags)
    }
}
