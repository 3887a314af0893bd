package io.trtc.tuikit.albumpickercore.api

import android.graphics.Bitmap
import android.net.Uri

/** One gallery item. mediaPath is "" until the item is processed into a file. */
class AlbumMediaModel(
    val id: String,
    val uri: Uri,
    val mediaName: String,
    val type: AlbumPickerMediaType,
    val albumName: String = "",
    var duration: Int = 0,
) {
    var mediaPath: String = ""
    var origin: Boolean = false
    var videoThumbnailPath: String? = null
    var editedBitmap: Bitmap? = null

    override fun toString() = "AlbumMediaModel(id=$id, name=$mediaName, type=$type, album=$albumName, duration=$duration, mediaPath=$mediaPath)"
}
