package androidx.core.view

import android.app.Activity
import android.os.Build
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observer of several kinds. Kind 2: once the activity in [second] is created, on API 33
 * and above, the back dispatcher in [first] takes the activity's OnBackInvokedDispatcher, so system
 * back gestures reach it.
 */
class BackInvokedDispatcherObserver(val first: Any?, val second: Any?, val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            (first as OnBackPressedDispatcher).setOnBackInvokedDispatcher((second as Activity).onBackInvokedDispatcher)
        }
    }
}
