/*
 * Tests several roles of TaggedHolder, chosen by constructor argument and an integer selector.
 * Built from a per-dimension vector, it acts as a spring spec that must settle each dimension near
 * the target. With selector 15 it tracks pointer state between events, and with 18 it keeps a data
 * store state under a version rule. Other selectors wrap a DataStore, construct objects from
 * reflective types, react to a service disconnect, page a view and copy a long array. The
 * file-level Suppress lets the test reach members the libraries do not expose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.holder

import androidx.collection.LongSparseArray
import androidx.collection.MutableLongList
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.input.pointer.PointerChange
import androidx.compose.ui.input.pointer.PointerData
import androidx.compose.ui.platform.PositionCalculator
import androidx.datastore.core.*
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import delegate.PointerBatch
import delegate.SharedDelegate
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pager.PagedView
import referrer.InstallReferrerHolder

@RunWith(RobolectricTestRunner::class)
class TaggedHolderTest {
    /**
     * The constructor always throws, giving construct a failing no-arg constructor to wrap.
     */
    class Failing { init { throw IllegalStateException("no") } }

    @Test
    fun springSpecSettlesEachDimensionAtTheTarget() {
        val (zero, to) = AnimationVector2D(0f, 0f) to AnimationVector2D(100f, 100f)
        val spec = TaggedHolder(AnimationVector2D(0.01f, 1f))
        val duration = spec.getDurationNanos(zero, to, zero)
        val end = spec.getValueFromNanos(duration, zero, to, zero) as AnimationVector2D
        // The tolerances differ per dimension: v1 must land within 0.02 of 100, and v2 within 1.
        assertEquals(100f, end.v1, 0.02f)
        assertEquals(100f, end.v2, 1f)
        assertTrue((spec.getVelocityFromNanos(duration / 10, zero, to, zero) as AnimationVector2D).v1 > 0f)
        assertEquals(AnimationVector2D(0f, 0f), spec.getEndVelocity(zero, to, zero))
        // Raising the first component from 0.01 to 1 gives a shorter duration.
        assertTrue(TaggedHolder(AnimationVector2D(1f, 1f)).getDurationNanos(zero, to, zero) < duration)
        // For duration, a null vector behaves like 0.01 in every dimension.
        assertEquals(TaggedHolder(AnimationVector2D(0.01f, 0.01f)).getDurationNanos(zero, to, zero), TaggedHolder(null as AnimationVector?).getDurationNanos(zero, to, zero))
    }

    @Test
    fun pointerStateIsKeptOnlyWhileDown() {
        val holder = TaggedHolder(15)
        val toLocal = object : PositionCalculator { override fun screenToLocal(screenPosition: Long) = screenPosition - 1000 }
        // Sends one pointer with id 1 and returns the previous-state fields that the holder
        // attached to its change. Screen positions map to local positions by subtracting 1000.
        fun previous(uptime: Long, screen: Long, down: Boolean): List<Any> {
            val batch = PointerBatch(listOf(PointerData(1, uptime, screen, screen - 1000, down, 1f, 1)))
            val event = holder.processPointerEvents(batch, toLocal)
            assertSame(batch, event.second)
            val change = (event.first as LongSparseArray<*>).get(1) as PointerChange
            return listOf(change.previousPressed, change.previousUptimeMillis, change.previousPosition)
        }
        // First down at time 10 and screen position 1005: there is no earlier state, so the change
        // uses the current values as previous (time 10, local position 5, previousPressed false).
        assertEquals(listOf(false, 10L, 5L), previous(10, 1005, true))
        // Release at time 20: the previous values are the stored down state (true, 10, 5).
        assertEquals(listOf(true, 10L, 5L), previous(20, 1008, false))
        // The state was dropped on release, so the new down at time 30 again reports itself as
        // previous: time 30 and position 1009 - 1000 = 9.
        assertEquals(listOf(false, 30L, 9L), previous(30, 1009, true))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun setStateFollowsTheVersionRule() {
        val cache = TaggedHolder(18)
        val (v2, v3, closed) = Triple(Data("a", 0, 2), Data("c", 0, 3), Final<String>(RuntimeException()))
        // Both states carry version 2, so the second Data "b" is ignored and v2 stays.
        for (s in listOf(v2, Data("b", 0, 2))) cache.setState(s)
        assertSame(v2, cache.state)
        // Version 3 replaces v2, Final then closes the cache, and the later Data with version 9 is
        // ignored.
        for (s in listOf(v3, closed, Data("d", 0, 9))) cache.setState(s)
        assertSame(closed, cache.state)
        val flow = cache.value as MutableStateFlow<Any?>
        // With a ReadException in the flow, a Data state replaces it; here that state is v2.
        flow.value = ReadException<String>(RuntimeException(), 5)
        cache.setState(v2)
        assertSame(v2, cache.state)
        flow.value = Any()
        // Any other flow value matches no branch, so setState fails with
        // NoWhenBranchMatchedException.
        assertThrows(NoWhenBranchMatchedException::class.java) { cache.setState(v3) }
        // Selector 0 around a DataStore forwards updateData and data to it. The fake adds 1 to the
        // stored 1 and keeps the resulting 2.
        val store = TaggedHolder(object : DataStore<Any?> {
            override val data = MutableStateFlow<Any?>(1)
            override suspend fun updateData(transform: suspend (Any?) -> Any?) = transform(data.value).also { data.value = it }
        }, 0)
        runBlocking { assertEquals(listOf(2, 2), listOf(store.updateData { (it as Int) + 1 }, store.data.first())) }
    }

    @Test
    fun otherPartsBuildAndAct() {
        val type = object : TypeToken<EnumSet<TimeUnit>>() {}.type
        // Selector 28 builds an empty EnumSet from the element class of the parameterised type.
        assertEquals(EnumSet.noneOf(TimeUnit::class.java), TaggedHolder(type, 28).construct())
        val referrer = InstallReferrerHolder(RuntimeEnvironment.getApplication())
        TaggedHolder(referrer, 9).onServiceDisconnected()
        // After the disconnect the client is still set and the response code is 1.
        assertEquals(listOf(true, 1), listOf(referrer.client != null, referrer.responseCode))
        val pager = PagedView(RuntimeEnvironment.getApplication())
        val command = TaggedHolder(SharedDelegate(TaggedHolder(12)).apply { this.pager = pager }, 0)
        // Both advance calls return true, with user input enabled and then disabled, and the pager
        // ends on item 1.
        assertTrue(command.advancePage(pager))
        pager.userInputEnabled = false
        assertTrue(command.advancePage(pager))
        assertEquals(1, pager.currentItem)
        val input = longArrayOf(1, 2)
        val list = TaggedHolder(input).value as MutableLongList
        // Changing the source array after wrapping must leave the list unchanged, so the holder
        // keeps its own copy of the values.
        input[0] = 9
        assertEquals(listOf(1L, 2L), List(list.size) { list[it] })
    }

    @Test
    fun constructReportsGsonErrors() {
        val wildcard = object : TypeToken<EnumSet<*>>() {}.type
        // A wildcard element type names no enum class, so construct fails with the JsonIOException
        // from Gson.
        assertEquals("Invalid EnumSet type: java.util.EnumSet<?>",
            assertThrows(JsonIOException::class.java) { TaggedHolder(wildcard, 28).construct() }.message)
        // A throwing constructor is wrapped in a RuntimeException whose message names the
        // constructor and whose cause is the original exception.
        val failed = assertThrows(RuntimeException::class.java) { TaggedHolder(Failing::class.java.getConstructor(), 0).construct() }
        assertEquals("Failed to invoke constructor 'app.holder.TaggedHolderTest\$Failing()' with no args", failed.message)
        assertEquals("no", failed.cause!!.message)
    }
}
