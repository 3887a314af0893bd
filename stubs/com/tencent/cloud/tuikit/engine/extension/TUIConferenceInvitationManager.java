// Stand-in for the room engine SDK's conference-invitation API: the reasons a call is rejected.
package com.tencent.cloud.tuikit.engine.extension;

public interface TUIConferenceInvitationManager {
    enum RejectedReason { REJECT_TO_ENTER, IN_OTHER_CONFERENCE }
}
