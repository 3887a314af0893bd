package app.reply

import app.common.ReplyChannel
import io.flutter.plugins.googlemaps.G0_2
import io.flutter.plugins.googlemaps.w_2
import maps.parcel.ByteDataHolder

/**
 * The reply callback of a maps callback channel. Kind 19 hands a tile reply to its worker [owner]:
 * a list of size > 1 is an error (code, message, details), a null first item is a null-result error.
 */
class ReplyHandler(val owner: Any, val channelName: String, val kind: Int) : ReplyChannel.Reply {
    override fun reply(reply: Any?) {
        val worker = owner as G0_2
        if (reply !is List<*>) {
            worker.error(w_2("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
        } else if (reply.size > 1) {
            worker.error(w_2(reply[0] as String, reply[1] as String?, reply[2]))
        } else if (reply[0] == null) {
            worker.error(w_2("null-error", "The tile reply was null.", ""))
        } else {
            worker.success(reply[0] as ByteDataHolder)
        }
    }
}
