package provider

import support.CompletedFutures

/** Holds the camera runtime for an app, with its init and shutdown futures and its cached cameras. */
class CameraHolder {
    var cameraX: Any? = null
    var context: Any? = null
    val lock = Any()
    var initFuture: Any? = null
    var shutdownFuture: Any = CompletedFutures.nullFuture
    val cachedEntries = HashMap<Any?, Any?>()
    val cachedKeys = HashSet<Any?>()
    val lifecycleCameras = ArrayList<Any?>()

    fun configure(cameraX: Any?, context: Any?) {
        this.cameraX = cameraX
        this.context = context
    }
}
