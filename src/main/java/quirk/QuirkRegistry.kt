package quirk

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk

/** Device quirks: [get] gives a quirk's instance when this device needs it, else null. */
object QuirkRegistry {
    private val checks: Map<Class<*>, () -> Boolean> = mapOf(
        CloseCameraDeviceOnCameraGraphCloseQuirk::class.java to CloseCameraDeviceOnCameraGraphCloseQuirk::isEnabled,
        ExtraCroppingQuirk::class.java to ExtraCroppingQuirk::isEnabled,
    )

    @JvmStatic
    fun <T> get(type: Class<T>): T? =
        if (checks[type]?.invoke() == true) type.getDeclaredConstructor().newInstance() else null
}
