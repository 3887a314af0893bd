/*
 * Covers three camera pipeline helpers. SessionConfigChecker judges session configs against a
 * device profile, SurfaceSetupErrorLogger logs setup failures under the tag CXCP, and
 * DisplayChangeListener with selector 0 clears the DisplayInfoCache fields. Each test builds its
 * helper directly and checks the visible result.
 */
package androidx.camera.camera2.impl

import android.util.Size
import androidx.camera.camera2.pipe.compat.IdCameraSource
import androidx.camera.core.impl.CameraProfile
import androidx.camera.core.impl.SessionConfig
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
        // The profile lists 640x480 and 1920x1080. A config with exactly those sizes is supported
        // and an unlisted 4000x3000 is not.
        val checker = SessionConfigChecker(IdCameraSource("0"), object : pipeline.ConfigProvider {}) { CameraProfile(listOf(Size(640, 480), Size(1920, 1080)), 2) }
        assertTrue(checker.isSupported(SessionConfig(listOf(Size(640, 480), Size(1920, 1080)))))
        assertFalse(checker.isSupported(SessionConfig(listOf(Size(4000, 3000)))))
        // This config has three surfaces and repeats a listed size; it is rejected even though
        // every size appears in the profile.
        assertFalse(checker.isSupported(SessionConfig(listOf(Size(640, 480), Size(640, 480), Size(1920, 1080)))))
    }

    @Test
    fun surfaceErrorsAreLoggedExceptCancellation() {
        // Marks CXCP as loggable at ERROR so that code which checks Log.isLoggable before logging
        // will emit the entry.
        ShadowLog.setLoggable("CXCP", android.util.Log.ERROR)
        SurfaceSetupErrorLogger.INSTANCE.invoke(null)
        SurfaceSetupErrorLogger.INSTANCE.invoke(CancellationException())
        // Null and CancellationException produce no log entry; only the real failure that follows
        // is logged.
        assertTrue(ShadowLog.getLogsForTag("CXCP").isEmpty())
        SurfaceSetupErrorLogger.INSTANCE.invoke(IllegalStateException("surface"))
        assertEquals("Surface setup error!", ShadowLog.getLogsForTag("CXCP").single().msg)
    }

    @Test
    fun displayEventsDropTheCachedDisplayFacts() {
        val cache = DisplayInfoCache().apply { d = 1; f = 2 }
        DisplayChangeListener(cache, 0).onDisplayChanged(0)
        // One display event clears both cached fields to null, whatever they held before.
        assertEquals(listOf(null, null), listOf(cache.d, cache.f))
    }
}
