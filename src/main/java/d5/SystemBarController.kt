package d5

import android.content.Context

/** The system-bar state saved on attach and restored on detach by the editor. */
class SystemBarController(val context: Context) {
  var saved: Boolean = false
  var savedStatusBarColor: Int? = null
  var savedNavigationBarColor: Int? = null
  var savedLightStatusBars: Boolean? = null
  var savedLightNavigationBars: Boolean? = null
}
