package androidx.camera.camera2.impl

/** A component handed out by [g1_2] and [p1]. */
class S1_2
