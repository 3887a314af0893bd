package androidx.camera.core.impl

/** A core capture configuration. */
class CaptureConfig
