package androidx.camera.camera2.impl

import androidx.camera.camera2.adapter.d0_2
import androidx.camera.camera2.compat.workaround.n_2
import androidx.camera.core.impl.K0_2
import device.DeviceProfile
import ids.CameraId
import pipeline.CameraSource

/** Builds a camera graph's configuration from a session configuration. */
class j_2(
    val selector: h_2,
    val registry: Y_2,
    val id: CameraId,
    val profile: DeviceProfile,
    val adapter: d0_2,
    val workaround: n_2,
    val source: CameraSource,
    val extra1: Any?,
    val extra2: Any?,
) {
    fun a(
        template: Int,
        config: K0_2,
        isPrimary: Boolean,
        extra1: Any?,
        extra2: Any?,
        extraOutputs: List<*>,
        extraParams: List<*>,
    ): i_2 = i_2(id.value, template, config.outputs, workaround.profile)
}
