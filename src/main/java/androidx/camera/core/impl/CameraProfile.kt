package androidx.camera.core.impl

import android.util.Size

/** A camera's loaded profile: the output sizes it supports and how many streams it runs at once. */
class CameraProfile(val supportedSizes: List<Size>, val maxStreams: Int)
