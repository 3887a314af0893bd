package androidx.camera.camera2.pipe.compat

import pipeline.CameraSource

/** A camera known by its id. */
class IdCameraSource(@JvmField val id: String) : CameraSource
