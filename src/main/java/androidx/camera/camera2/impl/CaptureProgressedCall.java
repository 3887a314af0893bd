package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

/**
 * Runnable that hands a partial capture result to the adapter's callback, on the
 * thread that runs it.
 */
public final class CaptureProgressedCall implements Runnable {
    public final int kind;
    public final androidx.camera.core.impl.CameraCaptureCallback adapter;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final CaptureResult result;

    /**
     * Field adapter is typed CameraCaptureCallback but run casts it back to PlatformCaptureCallback, so only
     * a PlatformCaptureCallback may be stored.
     */
    public CaptureProgressedCall(androidx.camera.camera2.adapter.PlatformCaptureCallback adapter, CameraCaptureSession session, CaptureRequest request, CaptureResult result, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.session = session;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.adapter).callback.onCaptureProgressed(this.session, this.request, this.result);
                return;
            default:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.adapter).callback.onCaptureProgressed(this.session, this.request, this.result);
                return;
        }
    }
}
