package ui

import android.view.View

/** A sheet anchored to the bottom of the window; [contentView] is lifted above the keyboard. */
class BottomSheet(val contentView: View)
