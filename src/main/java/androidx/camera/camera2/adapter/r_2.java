package androidx.camera.camera2.adapter;

import android.hardware.camera2.CameraCaptureSession;

/** Carries a platform capture callback inside the core capture-callback list. */
public final class r_2 extends androidx.camera.core.impl.p_2 {
    public final CameraCaptureSession.CaptureCallback a;

    public r_2(CameraCaptureSession.CaptureCallback callback) {
        this.a = callback;
    }
}
