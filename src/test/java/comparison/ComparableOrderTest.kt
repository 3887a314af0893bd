/*
 * Checks ComparableOrder's two comparators: NATURAL_ORDER sorts ascending and REVERSE_ORDER sorts
 * descending. Reversing either one returns the other shared instance rather than a new comparator.
 */
package comparison

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComparableOrderTest {
    /**
     * The casts give the untyped comparators the Int element type that sortedWith needs.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun sortsNaturallyOrReversedAndFlips() {
        val values = listOf(3, 1, 2)
        assertEquals(listOf(1, 2, 3), values.sortedWith(ComparableOrder.NATURAL_ORDER as Comparator<Int>))
        assertEquals(listOf(3, 2, 1), values.sortedWith(ComparableOrder.REVERSE_ORDER as Comparator<Int>))
        assertSame(ComparableOrder.REVERSE_ORDER, ComparableOrder.NATURAL_ORDER.reversed())
        assertSame(ComparableOrder.NATURAL_ORDER, ComparableOrder.REVERSE_ORDER.reversed())
    }
}
