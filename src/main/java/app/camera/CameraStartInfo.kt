package app.camera

/** What a camera start reports back to the host. */
class CameraStartInfo(
    val textureId: Long,
    val width: Double,
    val height: Double,
    val naturalDeviceOrientation: Any?,
    val handlesCropAndRotation: Boolean,
    val sensorOrientation: Int,
    val currentTorchState: Int,
    val numberOfCameras: Int,
    val cameraDirection: Int,
)
