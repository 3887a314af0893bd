package androidx.camera.camera2.impl

import device.CameraDevice
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Asks the camera device whether [config] can be configured as a session. */
class SessionSupportQuery(val owner: SessionConfigChecker, val config: CameraGraphConfig, completion: Continuation<*>?) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        CameraDevice(config.profile).isSessionConfigurationSupported(config.outputs)
}
