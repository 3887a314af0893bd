/*
 * Animates a vector of one to four floats by giving each float to the spec that anims returns for
 * its index, then packing the results back into a vector. Each spec method first unpacks the three
 * input vectors with parts(). The value, velocity and end-velocity methods then repack through
 * each() and vectorOf(), while the duration reduces the per-float durations to one number. Indices
 * come from initialValue, and targetValue and initialVelocity are read at those same indices.
 */
package delegate

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector3D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.FloatAnimationSpecs
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec

/**
 * Animates a vector by running each dimension through its own float spec. The duration is the
 * longest of the dimensions. [pager] is the paging view an accessibility command moves.
 */
class SharedDelegate(private val anims: FloatAnimationSpecs) : VectorizedFiniteAnimationSpec<AnimationVector> {
    var pager: Any? = null

    /**
     * Each float is animated on its own. For a 2D move from (0, 0) to (10, 4), x goes through
     * anims.get(0) from 0 to 10 and y through anims.get(1) from 0 to 4.
     */
    override fun getValueFromNanos(playTime: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector) =
        each(initialValue, targetValue, initialVelocity) { i, from, to, v -> anims.get(i).getValueFromNanos(playTime, from, to, v) }

    override fun getVelocityFromNanos(playTime: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector) =
        each(initialValue, targetValue, initialVelocity) { i, from, to, v -> anims.get(i).getVelocityFromNanos(playTime, from, to, v) }

    override fun getDurationNanos(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long {
        val from = initialValue.parts()
        val to = targetValue.parts()
        val velocity = initialVelocity.parts()
        // The vector ends when its slowest float ends. If x takes 200 ms and y takes 300 ms, the
        // result is 300 ms. The 0 fallback applies only to an empty array.
        return from.indices.maxOfOrNull { anims.get(it).getDurationNanos(from[it], to[it], velocity[it]) } ?: 0L
    }

    override fun getEndVelocity(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector) =
        each(initialValue, targetValue, initialVelocity) { i, from, to, v -> anims.get(i).getEndVelocity(from, to, v) }

    /**
     * Calls f once per index of initialValue with the matching parts of the three vectors. The
     * output has as many floats as initialValue.
     */
    private inline fun each(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
        f: (Int, Float, Float, Float) -> Float
    ): AnimationVector {
        val from = initialValue.parts()
        val to = targetValue.parts()
        val velocity = initialVelocity.parts()
        return vectorOf(FloatArray(from.size) { f(it, from[it], to[it], velocity[it]) })
    }
}

/**
 * Lists the components in their fixed order, so index i always means the same axis in every input.
 */
internal fun AnimationVector.parts(): FloatArray = when (this) {
    is AnimationVector1D -> floatArrayOf(value)
    is AnimationVector2D -> floatArrayOf(v1, v2)
    is AnimationVector3D -> floatArrayOf(v1, v2, v3)
    is AnimationVector4D -> floatArrayOf(v1, v2, v3, v4)
}

/**
 * Reverses parts(). The array size picks the vector kind, and any size other than 1, 2 or 3 is
 * built as 4D from the first four entries.
 */
private fun vectorOf(p: FloatArray): AnimationVector = when (p.size) {
    1 -> AnimationVector1D(p[0])
    2 -> AnimationVector2D(p[0], p[1])
    3 -> AnimationVector3D(p[0], p[1], p[2])
    else -> AnimationVector4D(p[0], p[1], p[2], p[3])
}
