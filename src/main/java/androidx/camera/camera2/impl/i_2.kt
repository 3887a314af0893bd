package androidx.camera.camera2.impl

import android.util.Size
import androidx.camera.core.impl.C0_2

/** A camera graph's configuration for one session: the camera, its outputs and the profile they run under. */
class i_2(val cameraId: String, val template: Int, val outputs: List<Size>, val profile: C0_2)
