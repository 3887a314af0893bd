package androidx.camera.camera2.impl;

import checks.ConfigChecker;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import device.DeviceProfile;
import ids.CameraId;
import pipeline.CameraSource;
import pipeline.ConfigProvider;

public final class SessionConfigChecker
implements ConfigChecker {
    public final CameraSource cameraSource;
    public final ConfigProvider configProvider;
    public final DeviceProfile deviceProfile;

    public SessionConfigChecker(CameraSource cameraSource, ConfigProvider configProvider, DeviceProfile deviceProfile) {
        this.cameraSource = cameraSource;
        this.configProvider = configProvider;
        this.deviceProfile = deviceProfile;
    }

    /**
     * Builds a new CameraGraphConfigBuilder for this camera's id from fresh StreamConfigSelector,
     * SurfaceRegistry and CaptureCallbackAdapter objects and the loaded profile, then asks
     * SessionSupportQuery for the answer.
     */
    @Override
    public final boolean isSupported(androidx.camera.core.impl.SessionConfig config) {
        StreamConfigSelector selector = new StreamConfigSelector();
        SurfaceRegistry registry = new SurfaceRegistry();
        CameraSource source = this.cameraSource;
        CameraId id = new CameraId(((androidx.camera.camera2.pipe.compat.IdCameraSource)source).id);
        androidx.camera.camera2.adapter.CaptureCallbackAdapter adapter = new androidx.camera.camera2.adapter.CaptureCallbackAdapter();
        DeviceProfile profile = this.deviceProfile;
        // The profile is loaded again on every isSupported call; nothing is kept between calls.
        androidx.camera.core.impl.CameraProfile loaded = profile.load();
        androidx.camera.camera2.compat.workaround.OutputWorkaround workaround = new androidx.camera.camera2.compat.workaround.OutputWorkaround(loaded);
        List empty = CollectionsKt.emptyList();
        CameraGraphConfig session = new CameraGraphConfigBuilder(selector, registry, id, profile, adapter, workaround, source, null, null).a(0, config, true, null, null, empty, empty);
        SessionSupportQuery check = new SessionSupportQuery(this, session, null);
        // The Boolean is returned directly, so the caller's thread waits until E_2.y hands back
        // SessionSupportQuery's result. An interrupt while waiting answers false.
        try {
            return (Boolean)kotlinx.coroutines.BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, check);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
