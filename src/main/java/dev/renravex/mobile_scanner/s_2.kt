package dev.renravex.mobile_scanner

import app.platform.ChannelReply

/** A single-image analysis request: [h] is its reply, answered once. */
class s_2(var h: ChannelReply?)
