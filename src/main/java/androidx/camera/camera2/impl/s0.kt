package androidx.camera.camera2.impl

import device.CameraDevice
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Asks the camera device whether [config] can be configured as a session. */
class s0(val owner: t0_2, val config: i_2, completion: Continuation<*>?) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        CameraDevice(config.profile).isSessionConfigurationSupported(config.outputs)
}
