/*
 * Wraps one picked gallery item as an entry in the selection.
 */
package io.trtc.tuikit.albumpickercore.api

class SelectedMediaItem(val media: AlbumMediaModel)
