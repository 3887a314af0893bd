/*
 * Controller contract in which every method except a, h and close returns a Deferred, a handle the
 * caller awaits or cancels instead of a direct result. a alone takes a Continuation in the suspend
 * style, h returns a List directly, and close returns nothing. Parameter maps travel with an n1_2
 * mode and an OptionPriority in both e and k. The static i fixes those two values for the common
 * case.
 */
package androidx.camera.camera2.impl;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;
import pipeline.CaptureOption;
import pipeline.CaptureSetting;

public interface o1_2 {
    /**
     * Shortcut for e with mode DEFAULT and priority m1_2.DEFAULT_PRIORITY.
     * Callers needing another mode or priority must call e directly.
     */
    static Deferred i(o1_2 controller, Map parameters) {
        return controller.e(parameters, n1_2.DEFAULT, m1_2.DEFAULT_PRIORITY);
    }

    public Object a(Continuation continuation);

    public Deferred b();

    public Deferred c(List outputs, List surfaces, List configs);

    public void close();

    public Deferred d(Collection items, boolean enabled);

    public Deferred e(Map parameters, n1_2 mode, androidx.camera.core.impl.OptionPriority priority);

    public Deferred f(List requests, n1_2 mode);

    public Deferred g(int template);

    public List h(List captures, int afMode, int aeMode, int awbMode);

    public Deferred j(List outputs, List requests, List surfaces, CaptureSetting afSetting, CaptureSetting aeSetting, CaptureSetting awbSetting, CaptureOption option, long timeout);

    public Deferred k(Map parameters, n1_2 mode, androidx.camera.core.impl.OptionPriority priority);

    public Deferred l();

    public Deferred m(androidx.camera.core.impl.CaptureConfig config, Map parameters);
}
