/*
 * An empty configuration type for the picker's store; it holds no settings.
 */
package io.trtc.tuikit.albumpickercore.api

class AlbumPickerStoreConfig
