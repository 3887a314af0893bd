package androidx.core.view

import android.net.Uri
import android.os.Bundle

/** Builds a ContentInfoCompat: [b] sets the link URI and [i] the flags. */
interface ContentInfoBuilder {
    fun b(uri: Uri?)

    fun i(flags: Int)

    fun setExtras(extras: Bundle?)

    fun build(): ContentInfoCompat
}
