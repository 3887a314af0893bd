/*
 * Loads 256×256 preview thumbnails for MediaStore URIs and keeps them in a memory LRU cache keyed
 * by the caller's string. loadThumbnailAsync holds a semaphore permit, checks cancellation and the
 * cache, and calls loadThumbnail2 on loadDispatcher only on a miss. Only successful results are
 * cached. loadThumbnail2 uses ContentResolver.loadThumbnail on API 29+ and MediaStore mini
 * thumbnails below that. When those fail for an image, it falls back to a downsampled decode of
 * the full file. For a video, a failure ends the load with FAILED.
 */
package album.process

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.LruCache
import android.util.Size
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/**
 * This is the target size for platform thumbnails and the lower bound used when picking the decode
 * sample size.
 */
private val PRELOAD_THUMBNAIL_SIZE = Size(256, 256)
private const val MAX_CONCURRENCY = 4
private const val MIN_CONCURRENCY = 2


class ThumbnailLoader(val context: Context) {
    private val contentResolver = context.applicationContext.contentResolver
    /**
     * The watcher coroutines in loadThumbnailAsync run in this scope. SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The core count is clamped to 4..8. For example, 2 cores give 4 threads and 16 cores give 8.
     */
    val decodeDispatcher = Dispatchers.IO.limitedParallelism(
        parallelism = Runtime.getRuntime().availableProcessors().coerceIn(4, 8)
    )
    /**
     * Thumbnail loads run here, with the same 4..8 parallelism clamp as decodeDispatcher.
     */
    private val loadDispatcher = Dispatchers.IO.limitedParallelism(
        parallelism = Runtime.getRuntime().availableProcessors().coerceIn(4, 8)
    )
    // Caps how many thumbnail loads run at the same time
    val concurrencyLimiter = Semaphore((Runtime.getRuntime().availableProcessors() / 2).coerceIn(MIN_CONCURRENCY, MAX_CONCURRENCY))
    @JvmField val pendingUris: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    /**
     * The budget is one eighth of the max heap, in KB to match sizeOf. For example, a 256 MB heap
     * gives 262144 KB / 8 = 32768 KB.
     */
    @JvmField val thumbnailCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(calculateCacheSize() / 8) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.byteCount / 1024
        }
    }

    fun setThumbCache(key: String, bitmap: Bitmap) {
        thumbnailCache.put(key, bitmap)
    }

    private fun calculateCacheSize(): Int {
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024
        return maxMemory.toInt()
    }

    /**
     * The permit is released by whichever runs first: the 200 ms watcher or the finally block. The
     * justStarted flag makes the other one skip its release. A slow load therefore gives up its
     * permit early while it keeps running.
     */
    suspend fun loadThumbnailAsync(
        key: String,
        uri: Uri,
        mediaType: AlbumPickerMediaType,
        signal: CancellationSignal,
    ): LoadResult {
        concurrencyLimiter.acquire()
        val justStarted = Ref.BooleanRef()
        val timeoutWatcher = scope.launch {
            // Frees the permit early when a single load takes too long
            delay(200L)
            if (!justStarted.element) {
                justStarted.element = true
                concurrencyLimiter.release()
            }
        }

        return try {
            withContext(loadDispatcher) {
                // A load cancelled while waiting for a permit returns CANCELED before any cache or
                // disk work.
                if (signal.isCanceled) return@withContext LoadOutcome.CANCELED

                val cachedBitmap = thumbnailCache[key]
                if (cachedBitmap != null) {
                    LoadSuccess(cachedBitmap)
                } else {
                    val outcome = loadThumbnail2(uri, mediaType, signal)
                    if (outcome is LoadSuccess) {
                        // Failed and cancelled outcomes are not cached, so the next request for
                        // the same key tries again.
                        thumbnailCache.put(key, outcome.bitmap)
                    }
                    outcome
                }
            }
        } finally {
            timeoutWatcher.cancel()
            if (!justStarted.element) {
                justStarted.element = true
                concurrencyLimiter.release()
            }
        }
    }

    /**
     * This runs blocking I/O, so callers run it off the main thread, as loadThumbnailAsync does.
     * It returns FAILED when no route yields a bitmap.
     */
    fun loadThumbnail2(
        uri: Uri,
        type: AlbumPickerMediaType,
        signal: CancellationSignal,
    ): LoadResult {
        val resolver = contentResolver
        var result: LoadResult = LoadOutcome.FAILED

        val isVideo = type == AlbumPickerMediaType.VIDEO
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            try {
                val thumbnail = resolver.loadThumbnail(uri, PRELOAD_THUMBNAIL_SIZE, signal)
                return LoadSuccess(thumbnail)
            } catch (e: Exception) {
                // A cancelled signal wins over the media type. A failed video ends here with
                // FAILED, and a failed image falls through to the manual decode below.
                if (signal.isCanceled) {
                    return LoadOutcome.CANCELED
                } else if (isVideo) {
                    return result
                }
            }
        } else {
            val imageId = try {
                // parseId throws when the URI's last segment is not a numeric id. The null then
                // skips the legacy thumbnail lookup.
                ContentUris.parseId(uri)
            } catch (e: Throwable) {
                null
            }
            
            if (imageId != null) {
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                val thumbnail = if (type == AlbumPickerMediaType.VIDEO) {
                    MediaStore.Video.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, options)
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, options)
                }
                if (thumbnail != null) {
                    return LoadSuccess(thumbnail)
                }
            }
            
            // Videos cannot use the BitmapFactory fallback, so they stop here with FAILED.
            if (isVideo) {
                return result
            }
        }

        // This first pass reads only the dimensions, without allocating pixels. If the stream
        // cannot be opened or decoded, width or height stays non-positive and FAILED is returned.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        
        resolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, options)
        }

        val width = options.outWidth
        val height = options.outHeight
        if (width <= 0 || height <= 0) {
            return result
        }

        // Largest power-of-two sample size that keeps both sides at or above the target size
        var sampleSize = 1
        // For example, 4000×3000 halves to 2000×1500, then 1000×750, then 500×375, then 250×187,
        // which is below 256. The sample size reaches 8, so the decoded bitmap is 500×375.
        var halfWidth = width / 2
        var halfHeight = height / 2
        while (halfWidth >= PRELOAD_THUMBNAIL_SIZE.width && halfHeight >= PRELOAD_THUMBNAIL_SIZE.height) {
            sampleSize *= 2
            halfWidth /= 2
            halfHeight /= 2
        }

        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            // RGB_565 uses 2 bytes per pixel, which halves memory compared with ARGB_8888 but
            // drops alpha.
            inPreferredConfig = Bitmap.Config.RGB_565
        }

        val bitmap = resolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, decodeOptions)
        }

        if (bitmap != null) {
            result = LoadSuccess(bitmap)
        }
        return result
    }
}
