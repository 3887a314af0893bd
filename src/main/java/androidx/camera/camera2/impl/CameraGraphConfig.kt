package androidx.camera.camera2.impl

import android.util.Size
import androidx.camera.core.impl.CameraProfile

/** A camera graph's configuration for one session: the camera, its outputs and the profile they run under. */
class CameraGraphConfig(val cameraId: String, val template: Int, val outputs: List<Size>, val profile: CameraProfile)
