package androidx.camera.camera2.impl

/** Registers the surfaces of a camera graph. */
class SurfaceRegistry
