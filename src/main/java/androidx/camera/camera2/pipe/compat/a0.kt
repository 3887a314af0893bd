package androidx.camera.camera2.pipe.compat

import pipeline.CameraSource

/** A camera known by its id. */
class a0(@JvmField val a: String) : CameraSource
