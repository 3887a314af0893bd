package androidx.camera.core.impl

import android.util.Size

/** A session configuration: the output surfaces' sizes. */
class K0_2(val outputs: List<Size>)
