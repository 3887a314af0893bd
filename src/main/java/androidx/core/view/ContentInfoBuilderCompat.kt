package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** The content-info builder below API 31: [b] is the clip and [c] the source. */
class ContentInfoBuilderCompat(val kind: Int) : ContentInfoBuilder {
    var b: ClipData? = null
    var c: Int = 0
    private var linkUri: Uri? = null
    private var flags = 0
    private var extras: Bundle? = null

    override fun b(uri: Uri?) {
        linkUri = uri
    }

    override fun i(flags: Int) {
        this.flags = flags
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): ContentInfoCompat =
        ContentInfoCompat.Builder(b!!, c).setLinkUri(linkUri).setFlags(flags).setExtras(extras).build()
}
