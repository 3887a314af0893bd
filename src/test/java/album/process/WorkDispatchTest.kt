/*
 * Exercises DispatchTask, which takes a target, an argument and an integer selector and does
 * something different for each selector when run. The first test chains selectors 1, 2, 25 and 24
 * over work bookkeeping, result futures, state observers and a list relay. Every callback goes
 * into one shared list, so the final assertion also fixes the order of the callbacks. The second
 * test checks that selector 16 registers exactly one lifecycle observer on a created activity.
 */
package album.process

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleRegistry
import app.common.WorkId
import app.constraint.StateListener
import app.constraint.StateObserver
import app.future.ResultFuture
import app.relay.ListRelay
import app.relay.ListTarget
import app.settable.CancelledState
import app.tracking.StateTracker
import app.work.WorkProcessor
import app.work.WorkRunner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkDispatchTest {
    @Test
    fun workIsBookedAndStatesAndListsAreRelayed() {
        val processor = WorkProcessor()
        val id = WorkId("w1")
        // The id must be in the running set beforehand, because the selector 1 run is expected to
        // remove it and notify listeners with reschedule false.
        processor.running.add(id)
        val got = ArrayList<Any?>()
        processor.listeners.add { workId, reschedule -> got.add(workId to reschedule) }
        DispatchTask(processor, id, 1).run()
        assertTrue(processor.running.isEmpty())
        val runner = WorkRunner()
        val inner = ResultFuture()
        DispatchTask(runner, inner, 2).run()
        // While the runner's own future is still pending, selector 2 leaves the inner future
        // unset.
        assertNull(inner.value)
        runner.resultFuture.cancel(false)
        DispatchTask(runner, inner, 2).run()
        // Once the runner's future is cancelled, the same dispatch moves a CancelledState into the
        // inner future.
        assertTrue(inner.value is CancelledState)
        val observers = listOf(
            StateObserver(StateListener { got.add(it) }) { (it as Int) > 3 },
            StateObserver(StateListener { got.add(it) }) { (it as Int) > 9 },
        )
        // With tracked value 5, each observer reports its predicate result in list order: 5 > 3
        // gives true, then 5 > 9 gives false. Both observers record 5 as their last value.
        DispatchTask(observers, StateTracker(5), 25).run()
        assertEquals(5, observers[1].lastValue)
        DispatchTask(ListRelay(ListTarget { got.addAll(it) }), arrayListOf<Any?>("a"), 24).run()
        assertEquals(listOf(id to false, true, false, "a"), got)
    }

    @Test
    fun backDispatcherObservesTheActivityLifecycle() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        val lifecycle = activity.lifecycle as LifecycleRegistry
        val before = lifecycle.observerCount
        // Selector 16 pairs the activity with a back dispatcher, and the activity's registry must
        // gain exactly one observer.
        DispatchTask(activity, OnBackPressedDispatcher(), 16).run()
        assertEquals(before + 1, lifecycle.observerCount)
    }
}
