package androidx.camera.camera2.adapter;

import android.hardware.camera2.CameraCaptureSession;

/** Carries a platform capture callback inside the core capture-callback list. */
public final class PlatformCaptureCallback extends androidx.camera.core.impl.CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback callback;

    public PlatformCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
