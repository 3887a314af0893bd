// Stand-in for the install-referrer library's connection state listener.
package listener

interface ReferrerStateListener {
    fun onSetupFinished(code: Int)

    fun onServiceDisconnected()
}
