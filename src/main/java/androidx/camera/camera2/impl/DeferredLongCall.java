package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;

import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl;
import com.tencent.cloud.tuikit.engine.extension.internal.TUISongListManagerImpl;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import pipeline.SequenceHandler;
import pipeline.SequenceTarget;

/**
 * Runnable for one deferred call built from an owner, a long and a payload. Any kind above 3 takes
 * the default branch.
 */
public final class DeferredLongCall implements Runnable {
    public final int kind;
    public final Object owner;
    public final long value;
    public final Object payload;

    public DeferredLongCall(Object owner, long value, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.owner)
                .callback.onCaptureSequenceCompleted((CameraCaptureSession)this.payload, -1, this.value);
                return;
            case 1:
                ((SequenceHandler)this.owner).handle((SequenceTarget)this.payload, this.value);
                return;
            case 2:
                TUILiveListManagerImpl.q((TUILiveListManagerImpl)this.owner, this.value, (TUIRoomEngineJni)this.payload);
                return;
            case 3:
                TUISongListManagerImpl.g((TUISongListManagerImpl)this.owner, this.value, (TUIRoomEngineJni)this.payload);
                return;
            default:
                TUIRoomEngineImpl.q((TUIRoomEngineImpl)this.owner, this.value, (TUIRoomDefine.GetUserListCallback)this.payload);
        }
    }

    /**
     * The parameter order is swapped from the first constructor, but the fields end up the same,
     * so both build identical objects.
     */
    public DeferredLongCall(Object owner, Object payload, long value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.value = value;
    }
}
