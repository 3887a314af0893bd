// Stand-in for the host's event sink (like Flutter's EventChannel.EventSink): the host implements it to receive events.
package app.channel

interface StreamSink {
    fun success(event: Any?)

    fun error(code: String, message: String?, details: Any? = null)
}
