// Stand-in for the room engine SDK's room engine: there is no engine server, so each call is applied to this
// object's call log and its callback is answered at once.
package com.tencent.cloud.tuikit.engine.impl.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import java.util.HashMap;

import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUIRoomEngineImpl {
    public final List<List<Object>> calls = new ArrayList<>();
    public static TUIRoomDefine.LoginUserInfo selfInfo;

    public static void r0(TUIRoomEngineImpl impl, String userId, TUIRoomDefine.MediaDevice device, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("r0", userId, device));
        callback.onSuccess();
    }

    /**
     * Every JSON call gets the fixed reply {} here, whatever api and json hold; the engine replies
     * with the outcome of the named call.
     */
    public static void C(TUIRoomEngineImpl impl, String api, String json, TUIRoomDefine.JsonAPIResponseCallback callback) {
        impl.calls.add(Arrays.asList("C", api, json));
        callback.onResponse("{}");
    }

    public static void h(TUIRoomEngineImpl impl, String userId, TUIRoomDefine.Role role, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("h", userId, role));
        callback.onSuccess();
    }

    public static void T(TUIRoomEngineImpl impl, String userId, HashMap info, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("T", userId, info));
        callback.onSuccess();
    }

    public static void k0(TUIRoomEngineImpl impl, String userId, TUIRoomDefine.VideoStreamType type, TUIVideoView view) {
        impl.calls.add(Arrays.asList("k0", userId, type, view));
    }

    public static void v(TUIRoomEngineImpl impl, String userId, String nameCard, TUIRoomDefine.ActionCallback callback) {
        impl.calls.add(Arrays.asList("v", userId, nameCard));
        callback.onSuccess();
    }

    public static void n(TUIRoomEngineImpl impl, String userId, TUIRoomDefine.VideoStreamType type, TUIRoomDefine.PlayCallback callback) {
        impl.calls.add(Arrays.asList("n", userId, type));
        callback.onPlaying(userId);
    }

    public static void q(TUIRoomEngineImpl impl, long sequence, TUIRoomDefine.GetUserListCallback callback) {
        impl.calls.add(Arrays.asList("q", sequence));
        callback.onSuccess(new ArrayList<>());
    }

    public static void w(TUIRoomEngineImpl impl, TUIRoomDefine.VideoQuality quality) {
        impl.calls.add(Arrays.asList("w", quality));
    }

    /**
     * Room info is always answered as null here, so callers get no room data from this stub.
     */
    public static void b0(TUIRoomEngineImpl impl, TUIRoomDefine.GetRoomInfoCallback callback) {
        impl.calls.add(Arrays.asList("b0"));
        callback.onSuccess(null);
    }

    /**
     * The info is only kept in the static selfInfo, which all instances share, and is never added
     * to a call log.
     */
    public static void A(TUIRoomDefine.LoginUserInfo userInfo, TUIRoomDefine.ActionCallback callback) {
        selfInfo = userInfo;
        callback.onSuccess();
    }

    public static void V(TUIRoomEngineImpl impl, TUIRoomDefine.RequestListCallback callback) {
        impl.calls.add(Arrays.asList("V"));
        callback.onSuccess(new ArrayList<>());
    }

    public static void h0(TUIRoomEngineImpl impl, TUIRoomDefine.GetUserListCallback callback) {
        impl.calls.add(Arrays.asList("h0"));
        callback.onSuccess(new ArrayList<>());
    }

    public static void m0(TUIRoomEngineImpl impl, TUIVideoView view) {
        impl.calls.add(Arrays.asList("m0", view));
    }

    public static void Q(TUIRoomEngineImpl impl, TUIRoomDefine.GetSeatListCallback callback) {
        impl.calls.add(Arrays.asList("Q"));
        callback.onSuccess(new ArrayList<>());
    }

    public static void F(TUIRoomEngineImpl impl, TUIRoomDefine.AudioQuality quality) {
        impl.calls.add(Arrays.asList("F", quality));
    }
}
