package io.trtc.tuikit.albumpickercore.api

/** An album (a folder of the media store) and its media, newest first. */
class AlbumModel(val name: String, val mediaList: List<AlbumMediaModel> = emptyList()) {
    override fun toString() = "AlbumModel(name=$name, count=${mediaList.size})"
}
