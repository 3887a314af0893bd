package app.album.grid

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import album.process.AlbumFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ThumbnailMediaLoader {
    /**
     * The grid cell's thumbnail, at least size px on each side where the source allows, decoded
     * on the IO dispatcher. The MediaStore thumbnail comes first; without one, a video gives its
     * first frame and an image a power-of-two sampled decode. Null when nothing can be read.
     */
    suspend fun getMediaThumbnail(uri: Uri, id: String, size: Int, context: Context, isVideo: Boolean): Bitmap? =
        withContext(Dispatchers.IO) {
            val resolver = context.contentResolver
            val thumb = try {
                if (Build.VERSION.SDK_INT >= 29) {
                    resolver.loadThumbnail(uri, Size(size, size), null)
                } else if (isVideo) {
                    MediaStore.Video.Thumbnails.getThumbnail(resolver, id.toLong(), MediaStore.Video.Thumbnails.MINI_KIND, null)
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(resolver, id.toLong(), MediaStore.Images.Thumbnails.MINI_KIND, null)
                }
            } catch (e: Exception) {
                null
            }
            when {
                thumb != null -> thumb
                isVideo -> AlbumFileUtils.getVideoFrame(context, uri, 0L)
                else -> try {
                    AlbumFileUtils.decodeSampled(context, uri, size)
                } catch (e: Exception) {
                    null
                }
            }
        }
}
