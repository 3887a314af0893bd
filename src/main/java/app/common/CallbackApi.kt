package app.common

/** The maps plug-in's callback API: the messenger and the suffix of its channel names. */
class CallbackApi(val messenger: Any?, val channelSuffix: Any?)
