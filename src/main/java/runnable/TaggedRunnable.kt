package runnable

import provider.CameraHolder

/** A deferred step; kind 18 unbinds every camera of a holder (it runs on the main thread). */
class TaggedRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as CameraHolder).lifecycleCameras.clear()
    }
}
