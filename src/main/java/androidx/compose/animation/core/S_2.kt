package androidx.compose.animation.core

/** One float animation spec per dimension of a vector. */
interface S_2 {
    fun get(index: Int): FloatAnimationSpec
}
