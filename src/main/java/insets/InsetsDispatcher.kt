package insets

import androidx.core.graphics.Insets

/** Keeps the last bar insets, visible and raw, and the listeners told when they change. */
class InsetsDispatcher {
    val listeners = ArrayList<InsetsListener>()
    var insets: Insets = Insets.NONE
    var rawInsets: Insets = Insets.NONE
}

interface InsetsListener {
    var insets: Insets
    var rawInsets: Insets

    fun onInsetsChanged()
}
