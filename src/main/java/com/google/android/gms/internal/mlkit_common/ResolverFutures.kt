package com.google.android.gms.internal.mlkit_common

import java.util.concurrent.CompletableFuture
import resolve.TaggedResolver

/** Turns a resolver into the future it completes. */
object ResolverFutures {
    @JvmStatic
    fun toFuture(resolver: TaggedResolver): CompletableFuture<Any?> {
        val future = CompletableFuture<Any?>()
        try {
            resolver.attach(future)
        } catch (e: Exception) {
            future.completeExceptionally(e)
        }
        return future
    }
}
