package androidx.camera.camera2.adapter

/** A component handed out by g1_2. */
class T_2
