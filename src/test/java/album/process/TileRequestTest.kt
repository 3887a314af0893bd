/*
 * Sends a tile request through DispatchTask kind 26 over a fake Messenger. The Messenger decodes
 * the outgoing message with C_2.d's codec, records the channel and arguments, and replies with an
 * encoded answer. The G0_2 worker ends up holding either the tile or a w_2 error, whose code
 * depends on the shape of the reply.
 */
package album.process

import app.channel.Messenger
import app.common.CallbackApi
import com.google.android.gms.internal.mlkit_vision_common.TileProviderController
import io.flutter.plugins.googlemaps.C_2
import io.flutter.plugins.googlemaps.G0_2
import io.flutter.plugins.googlemaps.q0_2
import io.flutter.plugins.googlemaps.w_2
import java.nio.ByteBuffer
import maps.parcel.ByteDataHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TileRequestTest {
    private val sent = ArrayList<Any?>()

    /** Runs DispatchTask 26 against a messenger that records the message and answers [answer]. */
    private fun requestTile(answer: Any?): G0_2 {
        val messenger = object : Messenger {
            override fun send(channel: String, message: ByteBuffer?, reply: ((ByteBuffer?) -> Unit)?) {
                sent += channel
                sent += C_2.d.decodeMessage(message)
                // The answer is encoded with the same codec the messenger decodes with; a null
                // answer is still sent, encoded.
                reply!!(C_2.d.encodeMessage(answer))
            }
        }
        // ".map7" is appended to the channel name, and the 5 goes out in the message as the Long
        // 5L.
        val worker = G0_2(TileProviderController("overlay-1", CallbackApi(messenger, ".map7")), 5)
        DispatchTask(worker, q0_2(3, 4), 26).run()
        return worker
    }

    @Test
    fun tileRequestSendsIdPositionAndZoomThenHandsTheTileToTheWorker() {
        val worker = requestTile(listOf(ByteDataHolder(256, 128, byteArrayOf(1, 2, 3))))
        assertEquals(
            "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile.map7",
            sent[0],
        )
        assertEquals(listOf("overlay-1", q0_2(3, 4), 5L), sent[1])
        // A done count of 0 shows that the reply released the worker.
        assertEquals(0L, worker.done.count)
        assertEquals(256 to 128, worker.tile!!.width to worker.tile!!.height)
        assertArrayEquals(byteArrayOf(1, 2, 3), worker.tile!!.data)
    }

    @Test
    fun errorNullAndMissingRepliesFailTheWorker() {
        // A three-item list is read as code, message and details. A one-item list holding null
        // gives "null-error". A null reply gives "channel-error".
        assertEquals("bad-tile", (requestTile(listOf("bad-tile", "no tile", null)).error as w_2).code)
        assertEquals("null-error", (requestTile(listOf(null)).error as w_2).code)
        assertEquals("channel-error", (requestTile(null).error as w_2).code)
    }
}
