package album.process

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Files of the picker's output in cacheDir/album_picker_cache. */
object AlbumFileUtils {
    val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)

    fun cacheDir(context: Context): File = File(context.cacheDir, "album_picker_cache").apply { mkdirs() }

    /** A new file name in the cache: timestamp, a random part (repeated names must not collide) and [name]. */
    fun newCacheFile(context: Context, name: String): File =
        File(cacheDir(context), "${dateFormat.format(Date())}_${UUID.randomUUID().toString().take(8)}_${name.ifEmpty { "media" }}")

    /** Copies the content at [uri] into the cache; null when it cannot be read. */
    fun copyToCache(context: Context, uri: Uri, name: String): File? {
        val file = newCacheFile(context, name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { i -> file.outputStream().use { i.copyTo(it) } }
            file
        } catch (e: Exception) {
            Log.e("AlbumPicker", "copyToCache failed: uri=$uri, ${e.message}")
            file.delete()
            null
        }
    }

    /** Decodes the image at [uri], power-of-two sampled down while its short side stays at least [minShortSide]; null when unreadable. */
    fun decodeSampled(context: Context, uri: Uri, minShortSide: Int): Bitmap? {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val shortSide = minOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        while (shortSide / (sample * 2) >= minShortSide) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /** The video frame nearest [timeUs], or null. */
    fun getVideoFrame(context: Context, uri: Uri, timeUs: Long): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.getFrameAtTime(timeUs)
        } catch (e: Exception) {
            Log.w("AlbumPicker", "getVideoFrame failed: uri=$uri, ${e.message}")
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    /** Saves [bitmap] as JPEG into the cache, named after [name] without its extension plus [suffix]; returns the path or null. */
    fun saveBitmap(bitmap: Bitmap, name: String, context: Context, suffix: String): String? {
        val file = newCacheFile(context, name.substringBeforeLast('.') + suffix)
        return try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            Log.e("AlbumPicker", "saveBitmap failed: ${e.message}")
            null
        }
    }
}
