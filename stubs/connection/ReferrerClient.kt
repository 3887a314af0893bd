// Stand-in for the install-referrer client: there is no install-referrer service on this host, so a connection
// finishes at once with code 1 (service unavailable).
package connection

import android.content.Context
import listener.ReferrerStateListener

class ReferrerClient(val context: Context) {
    fun startConnection(listener: ReferrerStateListener) {
        listener.onSetupFinished(1)
    }
}
