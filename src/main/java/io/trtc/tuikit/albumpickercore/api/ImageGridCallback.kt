/*
 * Events from the image grid: the camera tile, and an item's tap, preview or selection.
 */
package io.trtc.tuikit.albumpickercore.api

interface ImageGridCallback {
    fun onCameraClick()
    fun onImageClick(media: AlbumMediaModel)
    fun onImagePreviewClick(media: AlbumMediaModel)
    fun onImageSelectClick(media: AlbumMediaModel)
}
