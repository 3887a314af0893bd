package androidx.camera.camera2.impl;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import continuations.Resumable;
import pipeline.CaptureOption;
import pipeline.CaptureSetting;

/**
 * Every method returning H_2 hands back a handle rather than a finished result. a takes a
 * Resumable and returns Object.
 */
public interface o1_2 {
    /**
     * Shortcut for e with mode DEFAULT and priority m1_2.b. Callers needing another mode or
     * priority must call e directly.
     */
    static kotlinx.coroutines.H_2 i(o1_2 controller, Map parameters) {
        return controller.e(parameters, n1_2.DEFAULT, m1_2.b);
    }

    public Object a(Resumable continuation);

    public kotlinx.coroutines.H_2 b();

    public kotlinx.coroutines.H_2 c(List outputs, List surfaces, List configs);

    public void close();

    public kotlinx.coroutines.H_2 d(Collection items, boolean enabled);

    public kotlinx.coroutines.H_2 e(Map parameters, n1_2 mode, androidx.camera.core.impl.Y_2 priority);

    public kotlinx.coroutines.H_2 f(List requests, n1_2 mode);

    public kotlinx.coroutines.H_2 g(int template);

    public List h(List captures, int afMode, int aeMode, int awbMode);

    public kotlinx.coroutines.H_2 j(List outputs, List requests, List surfaces, CaptureSetting afSetting, CaptureSetting aeSetting, CaptureSetting awbSetting, CaptureOption option, long timeout);

    public kotlinx.coroutines.H_2 k(Map parameters, n1_2 mode, androidx.camera.core.impl.Y_2 priority);

    public kotlinx.coroutines.H_2 l();

    public kotlinx.coroutines.H_2 m(androidx.camera.core.impl.Z_2 config, Map parameters);
}
