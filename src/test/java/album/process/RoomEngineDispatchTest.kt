/*
 * Runs a batch of DeferredCall, DeferredLongCall and DispatchTask objects, each pairing a kind
 * number with a target and arguments, and checks what reached each target. Every target records
 * its calls in a public calls list. The expected string gives, per target, each call's short name
 * followed by its arguments. The test also checks that a LoginUserInfo task sets
 * TUIRoomEngineImpl.selfInfo, and counts the callbacks that fired.
 */
package album.process

import androidx.camera.camera2.impl.DeferredCall
import androidx.camera.camera2.impl.DeferredLongCall
import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager.RejectedReason
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager.ConferenceInfo
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager.StopLiveCallback
import com.tencent.cloud.tuikit.engine.extension.internal.*
import com.tencent.cloud.tuikit.engine.impl.room.*
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomEngineDispatchTest {
    @Test
    fun deferredCallsReachTheEngineWithTheirArguments() {
        // Every callback appends to answers, so its final size counts the callbacks invoked across
        // the whole batch.
        val answers = ArrayList<Any?>()
        val ok = ActionCallback { answers.add("ok") }
        val users = GetUserListCallback { answers.add(it) }
        val view = TUIVideoView(RuntimeEnvironment.getApplication())
        val jni = TUIRoomEngineJni()
        val ids = listOf("u1")
        val info = ConferenceInfo()
        val login = LoginUserInfo()
        val inv = TUIConferenceInvitationManagerImpl()
        val conf = TUIConferenceListManagerImpl()
        val battle = TUILiveBattleManagerImpl()
        val layout = TUILiveLayoutManagerImpl()
        val live = TUILiveListManagerImpl()
        val songs = TUISongListManagerImpl()
        val link = TUILiveConnectionManagerImpl()
        val e = TUIRoomEngineImpl()
        // A kind number means different methods for different task classes and targets. For
        // example, 4 is [b, r, IN_OTHER_CONFERENCE] as a DeferredCall on inv, [q, 9] as a
        // DeferredLongCall on e, and [i] as a DispatchTask on link.
        listOf(
            DeferredCall(3, inv, "r", ids, ok), DeferredCall(4, inv, "r", RejectedReason.IN_OTHER_CONFERENCE, ok), DeferredCall(5, conf, "r", "x", ok),
            DeferredCall(6, conf, info, ids, ok), DeferredCall(7, battle, "b", ids, ok), DeferredCall(8, layout, "r", "{}", ok),
            DeferredCall(9, e, "u", MediaDevice.CAMERA, ok), DeferredCall(10, e, "api", "{}", JsonAPIResponseCallback { answers.add(it) }),
            DeferredCall(11, e, "u", Role.MANAGER, ok), DeferredCall(12, e, "u", hashMapOf("k" to 1), ok), DeferredCall(13, e, "u", VideoStreamType.SCREEN_STREAM, view),
            DeferredCall(14, e, "u", "card", ok), DeferredCall(15, e, "u", VideoStreamType.CAMERA_STREAM, PlayCallback { answers.add(it) }),
            DeferredLongCall(live, 7L, jni, 2), DeferredLongCall(songs, 8L, jni, 3), DeferredLongCall(e, 9L, users, 4),
            DispatchTask(link, ok, 4), DispatchTask(live, StopLiveCallback { answers.add(0) }, 5), DispatchTask(live, ok, 6),
            DispatchTask(songs, ok, 7), DispatchTask(e, VideoQuality.Q_720P, 8), DispatchTask(e, GetRoomInfoCallback { answers.add(it) }, 9),
            DispatchTask(login, ok, 10), DispatchTask(e, RequestListCallback { answers.add(it) }, 11), DispatchTask(e, users, 12),
            DispatchTask(e, view, 13), DispatchTask(e, GetSeatListCallback { answers.add(it) }, 14), DispatchTask(e, AudioQuality.MUSIC, 15),
        ).forEach { it.run() }

        // The manager targets share no common type here, so calls is read by reflection; on e it
        // is read directly. The replace calls swap the default toString of info, jni and view for
        // short names, so the expected text does not depend on identity hashes.
        val all = listOf(inv, conf, battle, layout, live, songs, link).map { it.javaClass.getField("calls").get(it) } + listOf(e.calls)
        assertEquals(
            "[[[h, r, [u1]], [b, r, IN_OTHER_CONFERENCE]], [[g, r, x], [h, info, [u1]]], [[g, b, [u1]]], [[b, r, {}]], " +
                "[[q, 7, jni], [i], [d]], [[g, 8, jni], [i]], [[i]], [[r0, u, CAMERA], [C, api, {}], [h, u, MANAGER], " +
                "[T, u, {k=1}], [k0, u, SCREEN_STREAM, view], [v, u, card], [n, u, CAMERA_STREAM], [q, 9], [w, Q_720P], " +
                "[b0], [V], [h0], [m0, view], [Q], [F, MUSIC]]]",
            all.toString().replace("$info", "info").replace("$jni", "jni").replace("$view", "view")
        )
        // Kind 10 on a LoginUserInfo stores that very instance as the engine's static selfInfo;
        // assertSame checks identity, not equality.
        assertSame(login, TUIRoomEngineImpl.selfInfo)
        // Across the batch the callbacks add 22 entries in total.
        assertEquals(22, answers.size)
    }
}
