package dev.renravex.mobile_scanner

import app.platform.ChannelReply

/** A single-image analysis request and its [reply], answered once. */
class AnalyzeImageRequest(var reply: ChannelReply?)
