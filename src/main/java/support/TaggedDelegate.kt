package support

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.FloatAnimationSpecs
import app.holder.TaggedHolder
import delegate.parts
import listener.ReferrerStateListener
import referrer.InstallReferrerHolder

/**
 * One delegate type for several roles. Built from a threshold vector it holds one spring spec per
 * dimension, each with that dimension's visibility threshold. Kind 9 listens to the install
 * referrer connection of the holder in `value`.
 */
class TaggedDelegate : FloatAnimationSpecs, ReferrerStateListener {
    val kind: Int
    val value: Any?

    constructor(threshold: AnimationVector) {
        kind = 0
        value = threshold.parts().map { FloatSpringSpec(visibilityThreshold = it) }
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): FloatAnimationSpec = (value as List<FloatAnimationSpec>)[index]

    override fun onSetupFinished(code: Int) {
        InstallReferrerHolder.handleSetupFinished(value as InstallReferrerHolder, code)
    }

    override fun onServiceDisconnected() {
        TaggedHolder(value, kind).onServiceDisconnected()
    }
}
