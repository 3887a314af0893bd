/*
 * Shares one future already completed with null, used as a ready default value.
 */
package support

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object CompletedFutures {
    @JvmField
    val nullFuture: Future<Any?> = CompletableFuture.completedFuture(null)
}
