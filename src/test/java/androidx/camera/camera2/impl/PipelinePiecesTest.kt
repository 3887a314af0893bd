package androidx.camera.camera2.impl

import android.util.Size
import androidx.camera.camera2.pipe.compat.a0
import androidx.camera.core.impl.C0_2
import androidx.camera.core.impl.K0_2
import java.util.concurrent.CancellationException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PipelinePiecesTest {
    @Test
    fun isSupportedAnswersFromTheDeviceProfile() {
        val checker = t0_2(a0("0"), object : pipeline.ConfigProvider {}) { C0_2(listOf(Size(640, 480), Size(1920, 1080)), 2) }
        assertTrue(checker.isSupported(K0_2(listOf(Size(640, 480), Size(1920, 1080)))))
        assertFalse(checker.isSupported(K0_2(listOf(Size(4000, 3000)))))
        assertFalse(checker.isSupported(K0_2(listOf(Size(640, 480), Size(640, 480), Size(1920, 1080)))))
    }

    @Test
    fun surfaceErrorsAreLoggedExceptCancellation() {
        ShadowLog.setLoggable("CXCP", android.util.Log.ERROR)
        k1.a.invoke(null)
        k1.a.invoke(CancellationException())
        assertTrue(ShadowLog.getLogsForTag("CXCP").isEmpty())
        k1.a.invoke(IllegalStateException("surface"))
        assertEquals("Surface setup error!", ShadowLog.getLogsForTag("CXCP").single().msg)
    }

    @Test
    fun displayEventsDropTheCachedDisplayFacts() {
        val cache = q0_2().apply { d = 1; f = 2 }
        p0_2(cache, 0).onDisplayChanged(0)
        assertEquals(listOf(null, null), listOf(cache.d, cache.f))
    }
}
