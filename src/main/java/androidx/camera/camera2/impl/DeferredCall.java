/*
 * Packs one deferred method call into a Runnable that can be posted and run later on another
 * thread. The constructor only stores an int kind and four untyped slots, and nothing is checked
 * until run. run switches on the kind, casts the slots to the types that kind expects and makes
 * exactly one call. Kinds 0 and 1 forward a camera capture completion or failure to the callback
 * held by a PlatformCaptureCallback. The other kinds reach channel-reply, conference, room-engine
 * and album-picker code.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager;
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceInvitationManagerImpl;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveBattleManagerImpl;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveLayoutManagerImpl;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import io.trtc.tuikit.atomicx.albumpicker.AlbumPickerHandler;
import io.trtc.tuikit.atomicx.albumpicker.AlbumPickerHandlerListener;

import java.util.HashMap;
import java.util.List;

import app.platform.ChannelReply;

public final class DeferredCall implements Runnable {
    /**
     * Picks the branch in run: values 0 to 15 have their own case, and every other value,
     * negatives included, falls to the default.
     */
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Stores the arguments as given with no check, so a slot whose type does not match the kind
     * fails only when run casts it; for example, kind 3 with a String in b throws
     * ClassCastException at run time, not here.
     */
    public DeferredCall(int kind, Object target, Object first, Object second, Object third) {
        this.a = kind;
        this.b = target;
        this.c = first;
        this.d = second;
        this.e = third;
    }

    // The kind picks the deferred call; b holds its receiver, c to e its arguments.
    @Override
    public final void run() {
        switch (this.a) {
            // Kinds 0 and 1 deliver a finished or failed capture: c is the session, d the request,
            // and e the TotalCaptureResult or CaptureFailure.
            case 0:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.b).callback.onCaptureCompleted((CameraCaptureSession)this.c, (CaptureRequest)this.d, (TotalCaptureResult)this.e);
                return;
            case 1:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.b).callback.onCaptureFailed((CameraCaptureSession)this.c, (CaptureRequest)this.d, (CaptureFailure)this.e);
                return;
            case 2:
                // In this kind the call goes to the ChannelReply in b's delegate field, not to b
                // itself. The value in e is passed through uncast.
                ChannelReply owner = (ChannelReply)this.b;
                ((ChannelReply)owner.delegate)
                .error((String)this.c, (String)this.d, this.e);
                return;
            // Kinds 3 to 15 each call a static method of the class b is cast to, passing b first
            // and then c, d and e in that order.
            case 3:
                TUIConferenceInvitationManagerImpl.h((TUIConferenceInvitationManagerImpl)this.b, (String)this.c, (List)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 4:
                TUIConferenceInvitationManagerImpl.b((TUIConferenceInvitationManagerImpl)this.b, (String)this.c, (TUIConferenceInvitationManager.RejectedReason)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 5:
                TUIConferenceListManagerImpl.g((TUIConferenceListManagerImpl)this.b, (String)this.c, (String)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 6:
                TUIConferenceListManagerImpl.h((TUIConferenceListManagerImpl)this.b, (TUIConferenceListManager.ConferenceInfo)this.c, (List)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 7:
                TUILiveBattleManagerImpl.g((TUILiveBattleManagerImpl)this.b, (String)this.c, (List)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 8:
                TUILiveLayoutManagerImpl.b((TUILiveLayoutManagerImpl)this.b, (String)this.c, (String)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 9:
                TUIRoomEngineImpl.r0((TUIRoomEngineImpl)this.b, (String)this.c, (TUIRoomDefine.MediaDevice)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 10:
                TUIRoomEngineImpl.C((TUIRoomEngineImpl)this.b, (String)this.c, (String)this.d, (TUIRoomDefine.JsonAPIResponseCallback)this.e);
                return;
            case 11:
                TUIRoomEngineImpl.h((TUIRoomEngineImpl)this.b, (String)this.c, (TUIRoomDefine.Role)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 12:
                TUIRoomEngineImpl.T((TUIRoomEngineImpl)this.b, (String)this.c, (HashMap)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            // Kind 13 passes a TUIVideoView in e, where most other kinds pass a callback.
            case 13:
                TUIRoomEngineImpl.k0((TUIRoomEngineImpl)this.b, (String)this.c, (TUIRoomDefine.VideoStreamType)this.d, (TUIVideoView)this.e);
                return;
            case 14:
                TUIRoomEngineImpl.v((TUIRoomEngineImpl)this.b, (String)this.c, (String)this.d, (TUIRoomDefine.ActionCallback)this.e);
                return;
            case 15:
                TUIRoomEngineImpl.n((TUIRoomEngineImpl)this.b, (String)this.c, (TUIRoomDefine.VideoStreamType)this.d, (TUIRoomDefine.PlayCallback)this.e);
                return;
            // Any kind not matched above ends here; unlike the other kinds, b is passed as a List
            // argument rather than used as a receiver, and c must be the AlbumPickerHandler.
            default:
                AlbumPickerHandlerListener.answerList((List)this.b, (AlbumPickerHandler)this.c, (String)this.d, (String)this.e);
                return;
        }
    }
}
