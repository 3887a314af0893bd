package album.process

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Turns one picked item into a file in the cache: videos through MediaProcessor, images copied or compressed here. */
class MediaRepository(private val context: Context) {

    suspend fun transcode(media: AlbumMediaModel, quality: CompressQuality, maxSize: Int, listener: AlbumPickerMediaProcessListener) {
        if (media.type == AlbumPickerMediaType.VIDEO) {
            MediaProcessor(context).processVideo(media, quality, maxSize, listener)
        } else {
            processMedia(media, quality, listener)
        }
    }

    /** One image: Start, progress 0.1 and 0.5, then 1.0 and Completed, or Finished with mediaPath unchanged; last 1.0 final. */
    suspend fun processMedia(media: AlbumMediaModel, quality: CompressQuality, listener: AlbumPickerMediaProcessListener) {
        withContext(Dispatchers.Main) { listener.onMediaProcessStart(media) }
        onMain(ProgressStartNotifier(listener, media, null))
        val path = resolveUri(media, if (quality == CompressQuality.STANDARD) ImageCompressionConfig(1080) else null)
        onMain(ProgressHalfNotifier(listener, media, null))
        if (path == null) {
            Log.e("AlbumPicker", "Image processing failed, name=${media.mediaName}")
            withContext(Dispatchers.Main) { listener.onMediaProcessFinished(media) }
        } else {
            media.mediaPath = path
            onMain(ProgressDoneNotifier(listener, media, null))
            withContext(Dispatchers.Main) { listener.onMediaProcessCompleted(media) }
        }
        onMain(ProgressFinalNotifier(listener, media, null))
    }

    /**
     * The image's output path: compressed when [config] is given and the short side exceeds it
     * (origin = false), otherwise an unmodified copy (origin = true). Null when it cannot be read.
     */
    suspend fun resolveUri(media: AlbumMediaModel, config: ImageCompressionConfig?): String? = withContext(Dispatchers.IO) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (config != null) runCatching { context.contentResolver.openInputStream(media.uri)?.use { BitmapFactory.decodeStream(it, null, bounds) } }
        if (config != null && minOf(bounds.outWidth, bounds.outHeight) > config.targetShortSide) {
            processMedias(context, media.uri, config, media.mediaName)?.also { media.origin = false }
        } else {
            AlbumFileUtils.copyToCache(context, media.uri, media.mediaName)?.also { media.origin = true }?.absolutePath
        }
    }

    /** Decodes the image at [uri] scaled to the config's short side and saves it as JPEG; returns the path or null. */
    suspend fun processMedias(context: Context, uri: Uri, config: ImageCompressionConfig, name: String): String? = withContext(Dispatchers.IO) {
        try {
            val decoded = AlbumFileUtils.decodeSampled(context, uri, config.targetShortSide) ?: return@withContext null
            val scale = config.targetShortSide.toFloat() / minOf(decoded.width, decoded.height)
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(decoded, Math.round(decoded.width * scale), Math.round(decoded.height * scale), true)
            } else decoded
            val path = AlbumFileUtils.saveBitmap(scaled, name, context, ".jpg")
            if (scaled !== decoded) scaled.recycle()
            decoded.recycle()
            path
        } catch (e: Exception) {
            Log.e("AlbumPicker", "Image compress failed: uri=$uri, ${e.message}")
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun onMain(notifier: Any) {
        withContext(Dispatchers.Main, notifier as suspend CoroutineScope.() -> Any?)
    }
}
