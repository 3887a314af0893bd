/*
 * Keeps the picker's UI state in three state flows. Each is exposed read-only and replaced whole
 * through its update method, so collectors receive every new album list, album or media list as
 * one value.
 */
package io.trtc.tuikit.albumpickercore.api

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The picker's UI state: all albums, the current album ("" = none chosen) and the loaded media. */
class AlbumPickerState {
    private val _allAlbums = MutableStateFlow<List<AlbumModel>>(emptyList())
    private val _currentAlbum = MutableStateFlow(AlbumModel(""))
    private val _mediaList = MutableStateFlow<List<AlbumMediaModel>>(emptyList())
    val allAlbums: StateFlow<List<AlbumModel>> = _allAlbums
    val currentAlbum: StateFlow<AlbumModel> = _currentAlbum
    val mediaList: StateFlow<List<AlbumMediaModel>> = _mediaList

    /**
     * A StateFlow does not emit again when the new value equals the current one, so passing an
     * equal list changes nothing for collectors.
     */
    fun updateAllAlbums(albums: List<AlbumModel>) { _allAlbums.value = albums }
    fun updateCurrentAlbum(album: AlbumModel) { _currentAlbum.value = album }
    fun updateMediaList(list: List<AlbumMediaModel>) { _mediaList.value = list }
}
