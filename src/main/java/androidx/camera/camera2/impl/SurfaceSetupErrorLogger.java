package androidx.camera.camera2.impl;

import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stateless singleton that logs a failed surface setup. Null and CancellationException are skipped,
 * and anything else is logged only when Logger.isErrorLoggable() is true. It always returns Unit.
 */
public final class SurfaceSetupErrorLogger implements Function1 {
    public static final SurfaceSetupErrorLogger INSTANCE = new SurfaceSetupErrorLogger();

    @Override
    public final Object invoke(Object object) {
        Throwable throwable = (Throwable)object;
        if (throwable != null && !(throwable instanceof CancellationException) && com.google.android.gms.internal.mlkit_common.Logger.isErrorLoggable()) {
            Log.e("CXCP", "Surface setup error!", throwable);
        }
        return Unit.INSTANCE;
    }
}
