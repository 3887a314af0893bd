/*
 * Each loader ends in loadMediaPage. It runs one media-store query per requested type, pairs each
 * row with its date_modified value, merges the pairs, sorts them and trims them, then returns only
 * the models. loadAllMedia just reorders its arguments for loadMedia, and loadMedia asks for every
 * row (limit 0), turning a null page into an empty list. Queries get their cursor on
 * Dispatchers.IO.
 */
package album.process

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the device's media store: images, plus videos when asked, newest first by date_modified. */
class AlbumSource(@JvmField val context: Context) {

    suspend fun loadAllMedia(isFullReload: Boolean, includeVideos: Boolean): List<AlbumMediaModel> =
        loadMedia(includeVideos, isFullReload)

    suspend fun loadMedia(includeVideos: Boolean, isFullReload: Boolean): List<AlbumMediaModel> =
        loadMediaPage(includeVideos, 0, isFullReload) ?: emptyList()

    /** The newest [limit] items (all when limit <= 0). A query that fails (no permission) gives no rows. */
    suspend fun loadMediaPage(includeVideos: Boolean, limit: Int, isFullReload: Boolean): List<AlbumMediaModel>? {
        // Each type's query gets the same limit. With limit 30, images and videos together can
        // give up to 60 rows before the take below keeps 30.
        val rows = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, AlbumPickerMediaType.IMAGE, limit)
        if (includeVideos) rows += query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AlbumPickerMediaType.VIDEO, limit)
        // Sorting on date_modified interleaves images and videos. The sort is stable, so on equal
        // times images stay ahead of videos.
        rows.sortByDescending { it.first }
        // For example, limit 5 with 4 images and 3 videos keeps the 5 newest of the 7 rows.
        return (if (limit > 0) rows.take(limit) else rows).map { it.second }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun query(uri: Uri, type: AlbumPickerMediaType, limit: Int): MutableList<Pair<Long, AlbumMediaModel>> {
        val video = type == AlbumPickerMediaType.VIDEO
        // Column positions follow this array: 0 id, 1 name, 2 bucket, 3 date_modified and, for
        // videos only, 4 duration.
        val projection = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED,
        ) + if (video) arrayOf(MediaStore.Video.VideoColumns.DURATION) else emptyArray()
        val rows = ArrayList<Pair<Long, AlbumMediaModel>>()
        val cursor = withContext(Dispatchers.IO, MediaQueryLambda(this, limit, uri, projection, null) as suspend CoroutineScope.() -> Cursor?)
        // A null cursor leaves rows empty.
        cursor?.use { c ->
            while (c.moveToNext()) {
                // The id becomes both the model's id string and the suffix of its content uri.
                val id = c.getLong(0)
                // Missing names or buckets become empty strings, and images get duration 0, so
                // column 4 is read only when it was projected.
                val model = AlbumMediaModel(
                    id.toString(), ContentUris.withAppendedId(uri, id), c.getString(1) ?: "", type,
                    c.getString(2) ?: "", if (video) c.getInt(4) else 0,
                )
                // The timestamp travels with the model only for the sort and is dropped when the
                // page is returned.
                rows += c.getLong(3) to model
            }
        }
        return rows
    }
}
