// Stand-in for the room engine SDK's live-list manager: there is no engine server, so each call is applied to this
// object's call log and its callback is answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUILiveListManagerImpl {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void q(TUILiveListManagerImpl impl, long value, TUIRoomEngineJni jni) {
        impl.calls.add(Arrays.asList("q", value, jni));
    }

    public static void i(TUILiveListManagerImpl impl, TUILiveListManager.StopLiveCallback callback) {
        impl.calls.add(Arrays.asList("i"));
        callback.onSuccess();
    }

    public static void d(TUILiveListManagerImpl impl, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("d"));
        callback.onSuccess();
    }
}
