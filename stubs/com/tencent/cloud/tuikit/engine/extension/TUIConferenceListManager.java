// Stand-in for the room engine SDK's conference-list API: the conference description.
package com.tencent.cloud.tuikit.engine.extension;

public interface TUIConferenceListManager {
    class ConferenceInfo {
    }
}
