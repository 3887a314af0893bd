package androidx.camera.core.impl

import android.util.Size

/** A session configuration: the output surfaces' sizes. */
class SessionConfig(val outputs: List<Size>)
