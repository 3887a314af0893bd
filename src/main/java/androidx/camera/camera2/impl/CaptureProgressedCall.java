package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

/**
 * Runnable that hands a partial capture result to the adapter's callback, on the
 * thread that runs it.
 */
public final class CaptureProgressedCall implements Runnable {
    public final int a;
    public final androidx.camera.core.impl.CameraCaptureCallback b;
    public final CameraCaptureSession c;
    public final CaptureRequest d;
    public final CaptureResult e;

    /**
     * Field b is typed CameraCaptureCallback but run casts it back to PlatformCaptureCallback, so
     * only a PlatformCaptureCallback may be stored.
     */
    public CaptureProgressedCall(androidx.camera.camera2.adapter.PlatformCaptureCallback adapter, CameraCaptureSession session, CaptureRequest request, CaptureResult result, int kind) {
        this.a = kind;
        this.b = adapter;
        this.c = session;
        this.d = request;
        this.e = result;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.b).callback.onCaptureProgressed(this.c, this.d, this.e);
                return;
            default:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.b).callback.onCaptureProgressed(this.c, this.d, this.e);
                return;
        }
    }
}
