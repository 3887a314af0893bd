// Stand-in for the host's binary messenger (the Flutter engine's): the host implements it to carry channel messages.
package app.channel

import java.nio.ByteBuffer

interface Messenger {
    fun send(channel: String, message: ByteBuffer?, reply: ((ByteBuffer?) -> Unit)?)
}
