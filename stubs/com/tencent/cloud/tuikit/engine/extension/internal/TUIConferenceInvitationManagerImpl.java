// Stand-in for the room engine SDK's conference-invitation manager: there is no engine server, so each call is applied to this
// object's call log and its callback is answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUIConferenceInvitationManagerImpl {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void h(TUIConferenceInvitationManagerImpl impl, String roomId, List userIds, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("h", roomId, userIds));
        callback.onSuccess();
    }

    public static void b(TUIConferenceInvitationManagerImpl impl, String roomId, TUIConferenceInvitationManager.RejectedReason reason, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("b", roomId, reason));
        callback.onSuccess();
    }
}
