// Stand-in for the room engine SDK's song-list manager: there is no engine server, so each call is applied to this
// object's call log and its callback is answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUISongListManagerImpl {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void g(TUISongListManagerImpl impl, long value, TUIRoomEngineJni jni) {
        impl.calls.add(Arrays.asList("g", value, jni));
    }

    public static void i(TUISongListManagerImpl impl, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("i"));
        callback.onSuccess();
    }
}
