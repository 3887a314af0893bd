/*
 * Stores the new album list in state and then re-selects the current album by name from it. If no
 * album is selected yet, the first album is chosen.
 */
package album.process

import io.trtc.tuikit.albumpickercore.api.AlbumModel

internal class UpdateAlbumsAction(
    private val store: AlbumPickerViewModel,
    private val albumList: ArrayList<AlbumModel>
) {

    fun run() {
        val state = store.state
        state.updateAllAlbums(albumList)

        val currentAlbum = state.currentAlbum.value
        val currentId = currentAlbum.name
        // If the current name is missing from the new list, or the list is empty, the current
        // album is left unchanged.
        val defaultAlbum = if (currentId.isNotEmpty()) {
            albumList.find { it.name == currentId }
        } else {
            albumList.firstOrNull()
        }

        defaultAlbum?.let { state.updateCurrentAlbum(it) }
    }
}
