// Stand-in for the camera device: answers session-configuration queries from the profile it is fed.
package device

import android.util.Size
import androidx.camera.core.impl.CameraProfile

class CameraDevice(private val profile: CameraProfile) {
    fun isSessionConfigurationSupported(outputs: List<Size>): Boolean =
        outputs.size <= profile.maxStreams && outputs.all { it in profile.supportedSizes }
}
