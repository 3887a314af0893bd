package pager

import android.content.Context
import android.widget.FrameLayout

/** A view that shows one page at a time; user input can be switched off. */
open class PagedView(context: Context) : FrameLayout(context) {
    var currentItem = 0
        private set
    var userInputEnabled = true

    fun scrollToItem(item: Int, smoothScroll: Boolean) {
        currentItem = item
    }
}
