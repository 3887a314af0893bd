/*
 * Two-method contract; b follows the Kotlin suspend convention, taking a Continuation last and
 * returning its result or a suspension marker.
 */
package androidx.camera.camera2.impl;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface StillCaptureControl {
    public void a(int mode);

    public Object b(List captures, int template, androidx.camera.core.impl.CaptureConfig config, int captureMode, int flashMode, int flashType, Continuation continuation);
}
