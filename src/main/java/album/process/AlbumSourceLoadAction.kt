/*
 * Runs the full loadAllMedia pass on the store's loaderLazy source and returns its list, passing
 * the reload and video flags through unchanged.
 */
package album.process

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel

internal class AlbumSourceLoadAction(
    private val store: AlbumPickerViewModel,
    private val isFullReload: Boolean,
    private val includeVideos: Boolean
) {

    suspend fun run(): List<AlbumMediaModel> {
        val source = store.loaderLazy.value
        return source.loadAllMedia(isFullReload, includeVideos)
    }
}
