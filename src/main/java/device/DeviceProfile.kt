package device

import androidx.camera.core.impl.C0_2

/** Loads a camera's profile. */
fun interface DeviceProfile {
    fun load(): C0_2
}
