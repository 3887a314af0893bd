package androidx.camera.camera2.impl

/** A component handed out by [p1]. */
class K1_2
