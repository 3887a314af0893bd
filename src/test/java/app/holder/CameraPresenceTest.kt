/*
 * Tests how camera id updates flow from TaggedHolder with selector 0 into CameraPresence.
 * CameraPresence pushes a changed id list to a CameraRepository and to its CameraIdsObservers, and
 * it remembers the present set. A repeated list is ignored, and when an observer throws, the
 * repository and the observers already updated are returned to the previous list. Errors request a
 * refresh only while the presence is active. The shutdown tests bind a CameraHolder to a
 * CameraInstance in each InitState and check which shutdown future the holder ends with.
 */
package app.holder

import android.os.Handler
import android.os.Looper
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.CameraValidator
import androidx.camera.core.impl.PresenceListener
import androidx.camera.core.impl.CameraPresence
import androidx.camera.core.impl.CameraIdsObserver
import camera.CameraInstance
import camera.CameraKey
import camera.InitState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import provider.CameraHolder
import support.CompletedFutures

@RunWith(RobolectricTestRunner::class)
class CameraPresenceTest {
    private val repository = CameraRepository()
    private val seen = ArrayList<List<String>>()
    /**
     * When set, the second observer throws for exactly this id list, which simulates a failed
     * update.
     */
    private var failOn: List<String>? = null
    /**
     * The factory offers ids 0, 1 and 2. Observer order matters: the recorder runs before the
     * observer that may throw, so it sees both the failed update and the rollback.
     */
    private val provider = CameraPresence(CameraFactory { listOf("0", "1", "2") }, repository, CameraValidator(), null,
        listOf(CameraIdsObserver { seen.add(it) }, CameraIdsObserver { if (it == failOn) throw IllegalStateException() }))
    private val holder = TaggedHolder(provider, 0)

    private fun update(vararg ids: String) = holder.onNewData(ids.map { CameraKey(it) })

    @Test
    fun newListReachesRepositoryAndListenersOnce() {
        update("0", "1")
        // The identical second update is ignored, so the recorder sees the list only once.
        update("0", "1")
        assertEquals(setOf("0", "1"), repository.cameraIds())
        assertEquals(listOf(listOf("0", "1")), seen)
        assertEquals(setOf("0", "1"), provider.present)
    }

    @Test
    fun failingListenerRollsBackTheUpdatedOnes() {
        update("0")
        failOn = listOf("0", "2")
        update("0", "2")
        assertEquals(setOf("0"), repository.cameraIds())
        // The recorder saw 0,2 before the second observer threw, then received 0 again as the
        // rollback.
        assertEquals(listOf(listOf("0"), listOf("0", "2"), listOf("0")), seen)
        assertEquals(listOf(CameraKey("0")), provider.cameras)
        assertEquals(setOf("0"), provider.present)
    }

    @Test
    fun errorTriggersARefreshOnlyWhileActive() {
        var refreshes = 0
        // Every collaborator except the refresh runnable is null, because only the error path
        // runs.
        val watched = CameraPresence(null, null, null, Runnable { refreshes++ }, emptyList())
        TaggedHolder(watched, 0).onError(RuntimeException())
        watched.isActive.set(false)
        TaggedHolder(watched, 0).onError(RuntimeException())
        // Only the first error, raised while active, ran the refresh; the second error, after
        // isActive was cleared, was ignored.
        assertEquals(1, refreshes)
    }

    /**
     * Builds a bound holder, lets a failure drive it to shut down, checks the common cleanup, and
     * returns the pair so each caller can make its own state-specific checks.
     */
    private fun shutDown(state: InitState): Pair<CameraHolder, CameraInstance> {
        // Seeds a bound camera and a non-null init future so the cleanup has something to clear.
        val cameraHolder = CameraHolder().apply { lifecycleCameras.add("bound"); initFuture = Any() }
        val instance = CameraInstance(provider, Handler(Looper.getMainLooper()), Executors.newSingleThreadExecutor(), state)
        provider.listeners.add(PresenceListener(cameraHolder) { _, _ -> })
        cameraHolder.configure(instance, "context")
        TaggedHolder(cameraHolder, 0).onFailure(RuntimeException())
        assertTrue(cameraHolder.lifecycleCameras.isEmpty() && provider.listeners.isEmpty())
        assertEquals(listOf(null, null, InitState.SHUTDOWN), listOf(cameraHolder.initFuture, cameraHolder.cameraX, instance.initState))
        return cameraHolder to instance
    }

    @Test
    fun shutdownEndsAsEachInitStateSays() {
        // An uninitialised instance ends with the shared completed null future rather than a new
        // one.
        assertSame(CompletedFutures.nullFuture, shutDown(InitState.UNINITIALIZED).first.shutdownFuture)
        for (state in listOf(InitState.INITIALIZING_ERROR, InitState.INITIALIZED)) {
            val (cameraHolder, instance) = shutDown(state)
            assertSame(instance.shutdownFuture, cameraHolder.shutdownFuture)
            // For these two states the holder reuses the instance's shutdown future, which is
            // done, and the instance's executor has been shut down.
            assertTrue((instance.executor as ExecutorService).isShutdown && (instance.shutdownFuture as Future<*>).isDone)
        }
        // An instance that is already shut down also ends with the shared completed null future.
        assertSame(CompletedFutures.nullFuture, shutDown(InitState.SHUTDOWN).first.shutdownFuture)
        // Shutting down while initialising throws instead, with exactly this message.
        assertEquals("CameraX could not be shutdown when it is initializing.",
            runCatching { shutDown(InitState.INITIALIZING) }.exceptionOrNull()?.message)
    }
}
