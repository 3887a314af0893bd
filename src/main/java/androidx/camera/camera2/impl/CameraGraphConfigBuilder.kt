/*
 * Holds the collaborators for one camera. Its method a turns a session configuration into a
 * CameraGraphConfig, taking the camera id from id, the outputs from the session config and the
 * profile from the workaround.
 */
package androidx.camera.camera2.impl

import androidx.camera.camera2.adapter.CaptureCallbackAdapter
import androidx.camera.camera2.compat.workaround.OutputWorkaround
import androidx.camera.core.impl.SessionConfig
import device.DeviceProfile
import ids.CameraId
import pipeline.CameraSource

/** Builds a camera graph's configuration from a session configuration. */
class CameraGraphConfigBuilder(
    val selector: StreamConfigSelector,
    val registry: SurfaceRegistry,
    val id: CameraId,
    val profile: DeviceProfile,
    val adapter: CaptureCallbackAdapter,
    val workaround: OutputWorkaround,
    val source: CameraSource,
    val extra1: Any?,
    val extra2: Any?,
) {
    /**
     * The template is passed through unchanged. The profile comes from workaround.profile, not
     * from the builder's DeviceProfile.
     */
    fun a(
        template: Int,
        config: SessionConfig,
        isPrimary: Boolean,
        extra1: Any?,
        extra2: Any?,
        extraOutputs: List<*>,
        extraParams: List<*>,
    ): CameraGraphConfig = CameraGraphConfig(id.value, template, config.outputs, workaround.profile)
}
