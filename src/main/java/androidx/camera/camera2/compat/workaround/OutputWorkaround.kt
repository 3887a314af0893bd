package androidx.camera.camera2.compat.workaround

import androidx.camera.core.impl.CameraProfile

/** The output workaround over a loaded profile. */
class OutputWorkaround(val profile: CameraProfile)
