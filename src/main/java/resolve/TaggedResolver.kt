package resolve

import camera.CameraInstance
import java.util.concurrent.CompletableFuture

/** Completes a future once its work is done; kind 17 runs a refresh, kind 1 shuts a camera instance's modules down. */
class TaggedResolver(val target: Any, val kind: Int) {
    fun attach(completer: CompletableFuture<Any?>): Any? {
        when (kind) {
            17 -> (target as Runnable).run()
            else -> {
                val provider = (target as CameraInstance).presenceProvider
                provider.isActive.set(false)
                provider.listeners.clear()
            }
        }
        completer.complete(null)
        return null
    }
}
