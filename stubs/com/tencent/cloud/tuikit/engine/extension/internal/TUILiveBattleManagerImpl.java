// Stand-in for the room engine SDK's live-battle manager: there is no engine server, so each call is applied to this
// object's call log and its callback is answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUILiveBattleManagerImpl {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void g(TUILiveBattleManagerImpl impl, String battleId, List userIds, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("g", battleId, userIds));
        callback.onSuccess();
    }
}
