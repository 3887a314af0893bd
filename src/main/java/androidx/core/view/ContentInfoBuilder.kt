/*
 * Declares the setters of a ContentInfoCompat builder, then build to produce the result.
 */
package androidx.core.view

import android.net.Uri
import android.os.Bundle

/** Builds a ContentInfoCompat. */
interface ContentInfoBuilder {
    fun setLinkUri(uri: Uri?)

    fun setFlags(flags: Int)

    fun setExtras(extras: Bundle?)

    fun build(): ContentInfoCompat
}
