/*
 * Asks the store's source for a page with size argument 120 on Dispatchers.Default, so the caller
 * gets an early list; a null page becomes an empty list.
 */
package album.process

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MediaListLoadAction(
    private val store: AlbumPickerViewModel,
    private val isFullReload: Boolean,
    private val includeVideos: Boolean
) {
    suspend fun run(): List<AlbumMediaModel> {
        val source = store.loaderLazy.value
        return withContext(Dispatchers.Default) {
            source.loadMediaPage(includeVideos, 120, isFullReload)
        } ?: emptyList()
    }
}
