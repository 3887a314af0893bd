package androidx.camera.core.impl

/** A core capture configuration. */
class Z_2
