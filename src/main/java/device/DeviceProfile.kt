package device

import androidx.camera.core.impl.CameraProfile

/** Loads a camera's profile. */
fun interface DeviceProfile {
    fun load(): CameraProfile
}
