// Stand-in for a device's media store: a ContentProvider for the "media" authority answering MediaStore image/video queries from the files under external storage.
package album.mediastore

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

/**
 * Every file under external storage with a known image or video extension is one row; its folder is
 * the bucket. Collections are content://media/external/{images,video}/media, an item adds /<id>.
 * Honours the Bundle sort columns and direction, limit and offset; openFile opens an item read-only.
 */
class FileMediaStoreProvider : ContentProvider() {
    private class Row(val id: Long, val file: File, val mime: String)

    private val ids = HashMap<String, Long>()

    override fun onCreate() = true

    @Synchronized
    private fun rows(uri: Uri): List<Row> {
        val kind = if (uri.pathSegments.getOrNull(1) == "video") "video/" else "image/"
        val files = Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile }.sortedBy { it.path }
        val all = files.mapNotNull { f ->
            MIME[f.extension.lowercase()]?.takeIf { it.startsWith(kind) }
                ?.let { Row(ids.getOrPut(f.path) { ids.size + 1L }, f, it) }
        }.toList()
        val id = uri.pathSegments.getOrNull(3)?.toLongOrNull() ?: return all
        return all.filter { it.id == id }
    }

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val columns = projection ?: arrayOf("_id", "_display_name", "bucket_display_name", "date_modified", "mime_type", "_size", "_data")
        val args = queryArgs ?: Bundle()
        var list = rows(uri)
        args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.firstOrNull()?.let { col ->
            list = list.sortedWith(compareBy { value(it, col) as Comparable<*>? })
            if (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, 0) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) list = list.reversed()
        }
        val offset = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0)
        val limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT, Int.MAX_VALUE)
        return MatrixCursor(columns).apply { list.drop(offset).take(limit).forEach { row -> addRow(columns.map { value(row, it) }) } }
    }

    /**
     * Selection, its arguments and sortOrder are ignored here, so every file in the collection
     * comes back in path order; Android's MediaStore filters and sorts by them.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        query(uri, projection, null as Bundle?, null)

    private fun value(row: Row, column: String): Any? = when (column) {
        "_id" -> row.id
        "_display_name" -> row.file.name
        "bucket_display_name" -> row.file.parentFile?.name
        "date_modified" -> row.file.lastModified() / 1000
        "mime_type" -> row.mime
        "_size" -> row.file.length()
        "_data" -> row.file.path
        "duration" -> if (row.mime.startsWith("video/")) duration(row.file) else null
        else -> null
    }

    private fun duration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            runCatching { retriever.release() }
        }
    }

    override fun getType(uri: Uri): String? = rows(uri).singleOrNull()?.mime

    /**
     * Any mode gives a read-only descriptor here, while MediaStore opens an item for writing when
     * mode asks for it.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = rows(uri).singleOrNull() ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * Insert, delete and update change nothing here; MediaStore applies them.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    private companion object {
        val MIME = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif", "webp" to "image/webp",
            "mp4" to "video/mp4", "3gp" to "video/3gpp", "webm" to "video/webm", "mkv" to "video/x-matroska",
        )
    }
}
