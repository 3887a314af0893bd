package androidx.compose.animation.core

/** One float animation spec per dimension of a vector. */
interface FloatAnimationSpecs {
    fun get(index: Int): FloatAnimationSpec
}
