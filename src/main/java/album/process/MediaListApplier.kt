package album.process

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumModel

/** Puts a loaded list (newest first) into the state, replacing the one before, and refreshes the albums, one per folder. */
fun AlbumPickerViewModel.applyMediaList(list: List<AlbumMediaModel>, isFullReload: Boolean, includeVideos: Boolean) {
    state.updateMediaList(list)
    val albums = list.groupBy { it.albumName }.mapTo(ArrayList()) { (name, media) -> AlbumModel(name, media) }
    UpdateAlbumsAction(this, albums).run()
}
