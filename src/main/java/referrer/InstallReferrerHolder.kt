package referrer

import android.content.Context
import android.util.Log
import connection.ReferrerClient

/** Owns the install-referrer connection and keeps the result code of its last setup. */
class InstallReferrerHolder(val context: Context) {
    var client: ReferrerClient? = null
    var responseCode: Int? = null

    companion object {
        @JvmStatic
        fun handleSetupFinished(holder: InstallReferrerHolder, code: Int) {
            holder.responseCode = code
            if (code != 0) {
                Log.w("InstallReferrer", "Install referrer setup finished with code $code")
            }
        }
    }
}
