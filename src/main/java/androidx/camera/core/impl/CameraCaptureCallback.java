package androidx.camera.core.impl;

/** Base of the core capture callbacks. */
public abstract class CameraCaptureCallback {
}
