package androidx.camera.camera2.adapter

/** Adapts the session's capture callbacks. */
class CaptureCallbackAdapter
