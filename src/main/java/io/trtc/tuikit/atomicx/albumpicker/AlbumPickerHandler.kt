package io.trtc.tuikit.atomicx.albumpicker

import app.platform.ChannelReply

/** The picker's platform handler: it keeps the caller's pending reply and answers it once. */
class AlbumPickerHandler(private var reply: ChannelReply?) {
  fun answer(result: Any?) {
    val pending = reply ?: return
    reply = null
    pending.success(result)
  }
}
