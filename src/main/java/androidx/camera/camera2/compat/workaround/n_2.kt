package androidx.camera.camera2.compat.workaround

import androidx.camera.core.impl.C0_2

/** The output workaround over a loaded profile. */
class n_2(val profile: C0_2)
