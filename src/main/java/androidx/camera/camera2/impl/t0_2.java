package androidx.camera.camera2.impl;

import checks.ConfigChecker;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import device.DeviceProfile;
import ids.CameraId;
import pipeline.CameraSource;
import pipeline.ConfigProvider;

public final class t0_2
implements ConfigChecker {
    public final CameraSource a;
    public final ConfigProvider b;
    public final DeviceProfile c;

    public t0_2(CameraSource cameraSource, ConfigProvider configProvider, DeviceProfile deviceProfile) {
        this.a = cameraSource;
        this.b = configProvider;
        this.c = deviceProfile;
    }

    /**
     * Builds a new j_2 for this camera's id from fresh h_2, Y_2 and d0_2 objects and the loaded
     * profile, then asks s0 for the answer.
     */
    @Override
    public final boolean isSupported(androidx.camera.core.impl.K0_2 config) {
        h_2 selector = new h_2();
        Y_2 registry = new Y_2();
        CameraSource source = this.a;
        String cameraId = ((androidx.camera.camera2.pipe.compat.a0)source).a;
        CameraId id = new CameraId(cameraId);
        androidx.camera.camera2.adapter.d0_2 adapter = new androidx.camera.camera2.adapter.d0_2();
        DeviceProfile profile = this.c;
        // The profile is loaded again on every isSupported call; nothing is kept between calls.
        androidx.camera.core.impl.C0_2 loaded = profile.load();
        androidx.camera.camera2.compat.workaround.n_2 workaround = new androidx.camera.camera2.compat.workaround.n_2(loaded);
        List empty;
        i_2 session = new j_2(selector, registry, id, profile, adapter, workaround, source, null, null).a(0, config, true, null, null, empty = CollectionsKt.emptyList(), empty);
        s0 check = new s0(this, session, null);
        // The Boolean is returned directly, so the caller's thread waits until E_2.y hands back
        // s0's result. An interrupt while waiting answers false.
        try {
            return (Boolean)kotlinx.coroutines.BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, check);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
