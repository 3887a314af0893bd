/*
 * Collects link URI, flags and extras in fields, then build passes them with clip and source to
 * ContentInfoCompat.Builder.
 */
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** The content-info builder below API 31. */
class ContentInfoBuilderCompat(val kind: Int) : ContentInfoBuilder {
    var clip: ClipData? = null
    var source: Int = 0
    private var linkUri: Uri? = null
    private var flags = 0
    private var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setFlags(flags: Int) {
        this.flags = flags
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    /**
     * clip must be set before build, else the !! throws NullPointerException; source stays 0
     * unless set.
     */
    override fun build(): ContentInfoCompat =
        ContentInfoCompat.Builder(clip!!, source).setLinkUri(linkUri).setFlags(flags).setExtras(extras).build()
}
