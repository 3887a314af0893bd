// Stand-in for the room engine SDK's conference-list manager: there is no engine server, so each call is applied to this
// object's call log and its callback is answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUIConferenceListManagerImpl {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void g(TUIConferenceListManagerImpl impl, String roomId, String value, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("g", roomId, value));
        callback.onSuccess();
    }

    public static void h(TUIConferenceListManagerImpl impl, TUIConferenceListManager.ConferenceInfo info, List userIds, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("h", info, userIds));
        callback.onSuccess();
    }
}
