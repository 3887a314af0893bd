/*
 * Works like DeferredCall but carries a long b beside an owner c and a payload d; run switches on
 * kind a and casts c and d to the types that kind needs. Kind 0 reports a finished capture
 * sequence, kind 1 hands d and b to a SequenceHandler, and any other kind reaches room-engine list
 * code.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;

import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl;
import com.tencent.cloud.tuikit.engine.extension.internal.TUISongListManagerImpl;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import pipeline.SequenceHandler;
import pipeline.SequenceTarget;

public final class DeferredLongCall implements Runnable {
    public final int a;
    public final Object c;
    public final long b;
    public final Object d;

    public DeferredLongCall(Object owner, long value, Object payload, int kind) {
        this.a = kind;
        this.c = owner;
        this.b = value;
        this.d = payload;
    }

    @Override
    public final void run() {
        switch (this.a) {
            // The sequence id is always passed as -1, and b supplies the frame number.
            case 0:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.c)
                .callback.onCaptureSequenceCompleted((CameraCaptureSession)this.d, -1, this.b);
                return;
            case 1:
                ((SequenceHandler)this.c).handle((SequenceTarget)this.d, this.b);
                return;
            case 2:
                TUILiveListManagerImpl.q((TUILiveListManagerImpl)this.c, this.b, (TUIRoomEngineJni)this.d);
                return;
            case 3:
                TUISongListManagerImpl.g((TUISongListManagerImpl)this.c, this.b, (TUIRoomEngineJni)this.d);
                return;
            default:
                TUIRoomEngineImpl.q((TUIRoomEngineImpl)this.c, this.b, (TUIRoomDefine.GetUserListCallback)this.d);
        }
    }

    /**
     * Fills the same fields as the first constructor; only the parameter order differs, so putting
     * the long before or after the payload picks the overload.
     */
    public DeferredLongCall(Object owner, Object payload, long value, int kind) {
        this.a = kind;
        this.c = owner;
        this.d = payload;
        this.b = value;
    }
}
