package dev.renravex.mobile_scanner

import app.platform.ChannelReply

/** A single-image analysis request: [h] is its reply, answered once. */
class AnalyzeImageRequest(var h: ChannelReply?)
