package androidx.camera.camera2.impl

/** Chooses the stream configuration of a camera graph. */
class StreamConfigSelector
