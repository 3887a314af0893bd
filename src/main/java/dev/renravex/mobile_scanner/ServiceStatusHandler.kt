package dev.renravex.mobile_scanner

import app.platform.ChannelReply

/** The pending reply to "is the location service enabled". */
class ServiceStatusHandler(val result: ChannelReply)
