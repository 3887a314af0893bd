/*
 * Waits one second, then releases the loader's concurrency permit only if the shared flag is still
 * unset, and sets the flag so this call releases it at most once.
 */
package album.process

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun delayedFlagSetter(delayedFlag: Ref.BooleanRef, loader: ThumbnailLoader) {
    delay(1000L)
    if (!delayedFlag.element) {
        delayedFlag.element = true
        loader.concurrencyLimiter.release()
    }
}
