/*
 * Orders Comparable values naturally when mode is 0 and reversed for any other mode; the two
 * shared instances turn into each other through reversed(), so reversing them creates no new
 * comparator.
 */
package comparison

import java.util.Comparator

class ComparableOrder<T : Comparable<T>>(val mode: Int) : Comparator<T> {
    companion object {
        @JvmField
        val NATURAL_ORDER: Comparator<Comparable<Any>> = ComparableOrder<Comparable<Any>>(0)

        @JvmField
        val REVERSE_ORDER: Comparator<Comparable<Any>> = ComparableOrder<Comparable<Any>>(1)
    }

    override fun compare(o1: T, o2: T): Int {
        return when (mode) {
            0 -> o1.compareTo(o2)
            else -> o2.compareTo(o1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun reversed(): Comparator<T> {
        return when (mode) {
            0 -> REVERSE_ORDER as Comparator<T>
            else -> NATURAL_ORDER as Comparator<T>
        }
    }
}
