package androidx.compose.animation.core

/**
 * A multi-dimensional animation spec: [a] gives the value and [o] the velocity at a play time in
 * nanoseconds, [k] the duration in nanoseconds and [l] the velocity at the end.
 */
interface s_2<V : AnimationVector> {
    fun a(playTime: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    fun o(playTime: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    fun k(initialValue: V, targetValue: V, initialVelocity: V): Long

    fun l(initialValue: V, targetValue: V, initialVelocity: V): V
}
