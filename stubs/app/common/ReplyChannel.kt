// Stand-in for the Flutter engine's basic message channel: encodes with the codec and sends through the messenger.
package app.common

import app.channel.Messenger
import app.channel.StandardMessageCodec

class ReplyChannel(
    val messenger: Messenger,
    val name: String,
    val codec: StandardMessageCodec,
    val taskQueue: Any?,
) {
    fun interface Reply {
        fun reply(reply: Any?)
    }

    fun send(message: Any?, reply: Reply?) {
        messenger.send(
            name,
            codec.encodeMessage(message),
            if (reply == null) null else { bytes -> reply.reply(codec.decodeMessage(bytes)) },
        )
    }
}
