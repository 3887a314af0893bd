// Stand-in for the room engine SDK's definitions: the value types and callbacks the deferred calls pass.
package com.tencent.cloud.tuikit.engine.room;

import java.util.List;

public class TUIRoomDefine {
    public enum MediaDevice { MICROPHONE, CAMERA, SCREEN_SHARING }

    public enum Role { ROOM_OWNER, MANAGER, GENERAL_USER }

    public enum VideoStreamType { CAMERA_STREAM, CAMERA_STREAM_LOW, SCREEN_STREAM }

    public enum VideoQuality { Q_360P, Q_540P, Q_720P, Q_1080P }

    public enum AudioQuality { SPEECH, DEFAULT, MUSIC }

    public static class LoginUserInfo {
    }

    /**
     * Unlike the SDK's ActionCallback, this stub declares no onError method, so a failed call has
     * nothing to report through.
     */
    public interface ActionCallback {
        void onSuccess();
    }

    public interface JsonAPIResponseCallback {
        void onResponse(String jsonData);
    }

    public interface PlayCallback {
        void onPlaying(String userId);
    }

    public interface GetUserListCallback {
        void onSuccess(List<Object> users);
    }

    public interface GetRoomInfoCallback {
        void onSuccess(Object roomInfo);
    }

    public interface RequestListCallback {
        void onSuccess(List<Object> requests);
    }

    public interface GetSeatListCallback {
        void onSuccess(List<Object> seats);
    }
}
