// Stand-in for the room engine SDK's live-list manager API: the stop-live callback.
package com.tencent.cloud.tuikit.engine.extension;

public interface TUILiveListManager {
    interface StopLiveCallback {
        void onSuccess();
    }
}
