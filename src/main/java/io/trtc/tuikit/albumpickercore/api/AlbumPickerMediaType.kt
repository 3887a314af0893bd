/*
 * The two kinds of gallery item the picker handles: images and videos.
 */
package io.trtc.tuikit.albumpickercore.api

enum class AlbumPickerMediaType { IMAGE, VIDEO }
