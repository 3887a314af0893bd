package camera

import android.os.Handler
import androidx.camera.core.impl.CameraPresence
import java.util.concurrent.ExecutorService
import support.CompletedFutures

/** The camera runtime: its presence provider, init state and worker executor. */
class CameraInstance(val presenceProvider: CameraPresence, val handler: Handler, val executor: Any, var initState: InitState) {
    val initLock = Any()
    var shutdownFuture: Any? = CompletedFutures.nullFuture

    companion object {
        @JvmStatic
        fun shutdownExecutor(executor: Any) {
            (executor as ExecutorService).shutdown()
        }
    }
}
