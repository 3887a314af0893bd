/*
 * Loads media for the picker in two passes. The quick page from MediaListLoadAction is applied
 * only on the first run per store. Every run then waits 500 ms and applies the full list from
 * AlbumSourceLoadAction. Reads run on IO and applyMediaList runs on Default.
 */
package album.process

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class LoadMediaJob(
    val store: AlbumPickerViewModel,
    val isFullReload: Boolean,
    val includeVideos: Boolean
) {

    suspend fun run() {
        try {
            if (!store.isLoaded) {
                // The flag is set before loading, so a failed first load is not retried on later
                // runs.
                store.isLoaded = true
                val mediaModelList = withContext(Dispatchers.IO) {
                    MediaListLoadAction(store, isFullReload, includeVideos).run()
                }
                withContext(Dispatchers.Default) {
                    store.applyMediaList(mediaModelList, isFullReload, includeVideos)
                }
            }
            // Short pause before the full media load
            delay(500)

            val dataList = withContext(Dispatchers.IO) {
                AlbumSourceLoadAction(store, isFullReload, includeVideos).run()
            }

            withContext(Dispatchers.Default) {
                store.applyMediaList(dataList, isFullReload, includeVideos)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops. Any other error is only
            // logged, and whatever was applied stays in place.
            if (e is CancellationException) throw e
            Log.e("AlbumPickerStoreImpl", "Load media failed: ${e.message}")
        }
    }
}
