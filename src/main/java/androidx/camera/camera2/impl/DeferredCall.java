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

/**
 * Runnable for one deferred call out of sixteen kinds. The kind picks the call and target to
 * third hold untyped values, so each kind casts them back when it runs.
 */
public final class DeferredCall implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Nothing is checked here. A value of the wrong type for the chosen kind fails with
     * ClassCastException inside run, on whatever thread runs it.
     */
    public DeferredCall(int kind, Object target, Object first, Object second, Object third) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // The kind picks the deferred call; target holds its receiver, first to third its arguments.
    @Override
    public final void run() {
        // Any kind outside 0 to 15 falls to the default branch. There target is read as a List and
        // first as the handler, unlike the numbered kinds.
        switch (this.kind) {
            case 0:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.target).callback.onCaptureCompleted((CameraCaptureSession)this.first, (CaptureRequest)this.second, (TotalCaptureResult)this.third);
                return;
            case 1:
                ((androidx.camera.camera2.adapter.PlatformCaptureCallback)this.target).callback.onCaptureFailed((CameraCaptureSession)this.first, (CaptureRequest)this.second, (CaptureFailure)this.third);
                return;
            case 2:
                // In this kind the call goes to the ChannelReply in target's delegate field, not to
                // target itself. The value in third is passed through uncast.
                ChannelReply owner = (ChannelReply)this.target;
                ((ChannelReply)owner.delegate)
                .error((String)this.first, (String)this.second, this.third);
                return;
            case 3:
                // From here on target is handed as the first argument to a static method, so target
                // must be an instance of that exact class.
                TUIConferenceInvitationManagerImpl.h((TUIConferenceInvitationManagerImpl)this.target, (String)this.first, (List)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 4:
                TUIConferenceInvitationManagerImpl.b((TUIConferenceInvitationManagerImpl)this.target, (String)this.first, (TUIConferenceInvitationManager.RejectedReason)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 5:
                TUIConferenceListManagerImpl.g((TUIConferenceListManagerImpl)this.target, (String)this.first, (String)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 6:
                TUIConferenceListManagerImpl.h((TUIConferenceListManagerImpl)this.target, (TUIConferenceListManager.ConferenceInfo)this.first, (List)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 7:
                TUILiveBattleManagerImpl.g((TUILiveBattleManagerImpl)this.target, (String)this.first, (List)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 8:
                TUILiveLayoutManagerImpl.b((TUILiveLayoutManagerImpl)this.target, (String)this.first, (String)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 9:
                TUIRoomEngineImpl.r0((TUIRoomEngineImpl)this.target, (String)this.first, (TUIRoomDefine.MediaDevice)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 10:
                TUIRoomEngineImpl.C((TUIRoomEngineImpl)this.target, (String)this.first, (String)this.second, (TUIRoomDefine.JsonAPIResponseCallback)this.third);
                return;
            case 11:
                TUIRoomEngineImpl.h((TUIRoomEngineImpl)this.target, (String)this.first, (TUIRoomDefine.Role)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 12:
                TUIRoomEngineImpl.T((TUIRoomEngineImpl)this.target, (String)this.first, (HashMap)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 13:
                TUIRoomEngineImpl.k0((TUIRoomEngineImpl)this.target, (String)this.first, (TUIRoomDefine.VideoStreamType)this.second, (TUIVideoView)this.third);
                return;
            case 14:
                TUIRoomEngineImpl.v((TUIRoomEngineImpl)this.target, (String)this.first, (String)this.second, (TUIRoomDefine.ActionCallback)this.third);
                return;
            case 15:
                TUIRoomEngineImpl.n((TUIRoomEngineImpl)this.target, (String)this.first, (TUIRoomDefine.VideoStreamType)this.second, (TUIRoomDefine.PlayCallback)this.third);
                return;
            default:
                AlbumPickerHandlerListener.answerList((List)this.target, (AlbumPickerHandler)this.first, (String)this.second, (String)this.third);
                return;
        }
    }
}
