/*
 * Prepares a picked video for sending. It fills in a missing duration, saves a first-frame
 * thumbnail and picks a target resolution and bitrate from the compress quality and size limit. It
 * then either copies the source into the app cache or transcodes it to an MP4 there. processVideo
 * drives the flow, shouldCompress and evaluateCompressNeed decide whether transcoding is needed,
 * and copyMedia is the shared fallback. The AlbumMediaModel is changed in place (duration,
 * thumbnail, mediaPath, origin), and listener callbacks run on the main dispatcher, except
 * transcode progress, which is forwarded straight from the transcoder callback.
 */
package album.process

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.callback.ContinuationHolder
import app.transcode.CustomHandler
import com.google.android.gms.internal.mlkit_vision_barcode.TrackSelector
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaProcessor(private val context: Context) {

    companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Copies the source Uri into the cache, then points mediaPath at the copy and sets origin to
     * true. If the copy returns null, the model is left unchanged and onMediaProcessFinished is
     * reported instead of onMediaProcessCompleted.
     */
    suspend fun copyMedia(model: AlbumMediaModel, listener: AlbumPickerMediaProcessListener?) {
        val cacheFile = AlbumFileUtils.copyToCache(context, model.uri, model.mediaName)
        if (cacheFile == null) {
            android.util.Log.e("AlbumPicker", "Copy media to cache failed, name=${model.mediaName}")
            withContext(Dispatchers.Main) { listener?.onMediaProcessFinished(model) }
            return
        }
        model.mediaPath = cacheFile.absolutePath
        model.origin = true
        withContext(Dispatchers.Main) { listener?.onMediaProcessCompleted(model) }
    }

    /**
     * Every path ends in exactly one terminal listener call: completed after a successful
     * transcode, otherwise whatever copyMedia reports. A maxFileSize (in MB) of zero or less means
     * there is no size limit.
     */
    suspend fun processVideo(
        model: AlbumMediaModel,
        quality: CompressQuality?,
        maxFileSize: Int,
        listener: AlbumPickerMediaProcessListener?,
    ) {
        android.util.Log.i(
            "AlbumPicker",
            "Video processing started: name=${model.mediaName}, duration = ${model.duration}",
        )
        // A non-positive duration is re-read from the container metadata. If that fails it stays
        // 0, which later turns off the size-based bitrate cap.
        if (model.duration <= 0) {
            val uri = model.uri
            android.util.Log.i("AlbumPicker", "retrieveVideoDuration: uri=$uri")
            val retriever = MediaMetadataRetriever()
            val retrievedDuration =
                try {
                    retriever.setDataSource(context, uri)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
                } catch (e: Throwable) {
                    android.util.Log.w("AlbumPicker", "retrieveVideoDuration failed: ${e.message}")
                    0
                } finally {
                    // runCatching keeps a failing release from throwing out of the finally block
                    // and replacing the duration result.
                    runCatching { retriever.release() }
                }
            model.duration = retrievedDuration
            android.util.Log.i(
                "AlbumPicker",
                "Video duration updated: name=${model.mediaName}, duration=${model.duration}",
            )
        }
        // The thumbnail is the frame at time 0, saved with a _thumb.jpg suffix. The bitmap is
        // recycled once written, and a null frame leaves videoThumbnailPath null.
        val thumbPath =
            AlbumFileUtils.getVideoFrame(context, model.uri, 0)?.let {
                val p = AlbumFileUtils.saveBitmap(it, model.mediaName, context, "_thumb.jpg")
                it.recycle()
                p
            }
        model.videoThumbnailPath = thumbPath
        // onMediaProcessStart fires only after videoThumbnailPath is set.
        withContext(Dispatchers.Main) { listener?.onMediaProcessStart(model) }

        if (quality == null) {
            android.util.Log.i(
                "AlbumPicker",
                "No compress quality provided, fallback to copy: ${model.mediaName}",
            )
            copyMedia(model, listener)
            return
        }

        val durationMs = model.duration
        val baseConfig =
            when (quality) {
                CompressQuality.STANDARD ->
                    VideoCompressionConfig(720, 1_200_000)
                CompressQuality.HIGH ->
                    VideoCompressionConfig(1080, 2_500_000)
            }
        // With a size limit and a known duration, the cap is the bitrate that fills maxFileSize
        // over the duration, minus 64 kbps for audio, times 0.8. Example: 10 MB over 60000 ms
        // gives 10485760*8/60 ≈ 1398101 bps. Subtracting 64000 and multiplying by 0.8 gives ≈
        // 1067281, which is below STANDARD's 1200000, so the config becomes 720 at 1067281.
        val qualityConfig =
            if (maxFileSize > 0 && durationMs > 0) {
                val maxBytes = maxFileSize * 1024L * 1024L
                val maxRate = maxBytes * 8.0 / (durationMs / 1000.0)
                val targetBitrate = maxOf((maxRate - 64_000) * 0.80, 0.0)
                // Only lower the bitrate, never raise it
                if (targetBitrate >= baseConfig.videoBitrate) {
                    baseConfig
                } else {
                    VideoCompressionConfig(
                            when {
                                // Resolution steps down with the capped bitrate: below 600000 uses
                                // 360, below 1200000 uses 720, otherwise 1080. A cap clamped to 0
                                // gives 360 at bitrate 0.
                                targetBitrate < 600_000 -> 360
                                targetBitrate < 1_200_000 -> 720
                                else -> 1080
                            },
                        targetBitrate.toInt(),
                    )
                }
            } else {
                baseConfig
            }

        val needCompress = shouldCompress(context, model.uri, qualityConfig, maxFileSize)
        if (!needCompress) {
            android.util.Log.i(
                "AlbumPicker",
                "Video transcoding not needed, fallback to copy: ${model.mediaName}",
            )
            copyMedia(model, listener)
            return
        }

        val transcoder = MediaTranscoder(context)
        val cacheDir = File(context.cacheDir, "album_picker_cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // The name joins a timestamp, the media name without its extension (or media if that is
        // empty) and a random UUID, which keeps names from repeated runs on the same source
        // distinct.
        val timestamp = AlbumFileUtils.dateFormat.format(Date())
        val rawName = model.mediaName.substringBeforeLast('.')
        val safeName = rawName.ifEmpty { "media" }
        val outputFileName = "${timestamp}_${safeName}_${UUID.randomUUID()}.mp4"
        val outputFile = File(cacheDir, outputFileName)

        // Resumed exactly once, either from the transcoder's finish or from the duplicate-start branch. A
        // second resume on suspendCoroutine throws.
        val result = suspendCoroutine<TranscodeResult> { continuation ->
            val inputUri = model.uri
            val callback =
                object : TranscodeCallback {
                    override fun onProgress(progress: Int, finished: Boolean) {
                        // Progress reports the cache path if one is already set, otherwise the
                        // source Uri string.
                        val inputPath = model.mediaPath.ifEmpty { model.uri.toString() }
                        listener?.onMediaTranscodeProgress(model, inputPath, progress, finished)
                    }

                    override fun onComplete(transcodeResult: TranscodeResult) {
                        continuation.resume(transcodeResult)
                    }
                }
            // isStarted is flipped atomically, so this transcoder starts at most once. A second
            // start resolves at once with a failed result, which takes the copy fallback below.
            if (!transcoder.isStarted.compareAndSet(false, true)) {
                android.util.Log.e("AlbumPicker", "transcode already started, ignore duplicate call")
                continuation.resume(TranscodeResult(outputFile, "transcode already started", false))
            } else {
                // All transcoder fields are assigned before runTranscode is posted to the new
                // handler thread.
                transcoder.inputUri = inputUri
                transcoder.outputFile = outputFile
                transcoder.callback = callback
                transcoder.progressListener = ContinuationHolder(listener, model, continuation)
                // Transcoding runs on its own handler thread
                val thread = HandlerThread("VideoTranscoderThread")
                thread.start()
                transcoder.customHandler = CustomHandler(thread.looper)
                android.util.Log.i(
                    "AlbumPicker",
                    "Transcode started: inputUri=$inputUri, outputFile=${outputFile.absolutePath}",
                )
                transcoder.customHandler.postTask { transcoder.runTranscode(qualityConfig) }
            }
        }

        // On success mediaPath points at the transcoded file and origin is false, the opposite of
        // the copy path.
        if (result.success) {
            model.mediaPath = result.file.absolutePath
            model.origin = false
            android.util.Log.i(
                "AlbumPicker",
                "Video compress succeeded: outputPath=${model.mediaPath}, name=${model.mediaName}",
            )
            withContext(Dispatchers.Main) { listener?.onMediaProcessCompleted(model) }
        } else {
            android.util.Log.w(
                "AlbumPicker",
                "Video compress failed: ${result.error}, fallback to copy, name=${model.mediaName}",
            )
            // This is the same album_picker_cache directory the output file was created under,
            // rebuilt here for the containment check.
            val targetDir = File(context.cacheDir, "album_picker_cache")
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            // Delete the failed output file if it lies inside the cache directory
            if (outputFile.absolutePath.startsWith(targetDir.absolutePath, false)) {
                outputFile.delete()
            }
            // A failed transcode falls back to a plain copy, so the caller still gets a file
            // unless the copy also fails.
            copyMedia(model, listener)
        }

        android.util.Log.i(
            "AlbumPicker",
            "Video processing completed: name=${model.mediaName}",
        )
    }

    /**
     * Checks whether the video at [uri] needs transcoding. Returns true when the check itself
     * fails.
     */
    private fun shouldCompress(
        context: Context,
        uri: Uri,
        videoConfig: VideoCompressionConfig,
        maxFileSize: Int,
    ): Boolean {
        // extractor is declared outside try so finally can release it even when setDataSource
        // throws.
        var extractor: MediaExtractor? = null
        return try {
            extractor = MediaExtractor()
            extractor.setDataSource(context, uri, null)

            // A source with no video track is never transcoded; it is copied as is.
            val videoTrackIndex = TrackSelector.findTrack(extractor, "video/")
            if (videoTrackIndex < 0) {
                android.util.Log.i(
                    "AlbumPicker",
                    "No video track found, skip transcoding",
                )
                return false
            }

            // Any type other than video/mp4, including an unknown type read as empty, forces
            // transcoding to MP4 without looking at bitrate or size.
            val mime = context.contentResolver.getType(uri) ?: ""
            if (mime != "video/mp4") {
                android.util.Log.i(
                    "AlbumPicker",
                    "Format conversion needed: mime=$mime",
                )
                return true
            }

            evaluateCompressNeed(extractor, videoTrackIndex, uri, videoConfig, maxFileSize)
        } catch (e: Throwable) {
            android.util.Log.w(
                "AlbumPicker",
                "needCompress check failed: ${e.message}",
            )
            true
        } finally {
            runCatching { extractor?.release() }
        }
    }

    /**
     * Compares the content bitrate of the given track against the target bitrate of
     * [videoConfig], and the raw file size against [maxFileSize] (in MB).
     */
    fun evaluateCompressNeed(
        extractor: MediaExtractor,
        videoTrackIndex: Int,
        uri: Uri,
        videoConfig: VideoCompressionConfig,
        maxFileSize: Int,
    ): Boolean {
        val format = extractor.getTrackFormat(videoTrackIndex)
        // durationUs is converted to milliseconds. A missing key gives 0, which zeroes the bitrate
        // and leaves only the file size check.
        val duration = (if (format.containsKey("durationUs")) format.getLong("durationUs") else 0L) / 1000
        val fileSize =
            try {
                // The size comes from the file descriptor. A null descriptor or any exception
                // reads as 0, and then neither check can be true.
                context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L
            } catch (e: Throwable) {
                0L
            }
        // This is the average bitrate over the whole file in bits per second, clamped to
        // Int.MAX_VALUE. Example: 31457280 bytes over 60000 ms gives 31457280*8*1000/60000 =
        // 4194304.
        val bitrate = if (duration > 0 && fileSize > 0) {
            (fileSize * 8L * 1000L / duration).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        } else {
            0
        }

        // Include audio overhead (64kbps) when comparing against target bitrate
        val targetBitrate = videoConfig.videoBitrate + 64_000
        // The file bitrate must exceed the target by more than 20%. With a 1200000 video target
        // the threshold is 1264000*1.2 = 1516800, so 4194304 needs compression.
        val exceedsBitRate = bitrate > 0 && targetBitrate * 1.2 < bitrate
        val exceedsFileSize = maxFileSize > 0 && fileSize > maxFileSize * 1024L * 1024L

        val result = exceedsBitRate || exceedsFileSize
        android.util.Log.i(
            "AlbumPicker",
            "Evaluate compress need: bitrate=$bitrate, targetBitrate=$targetBitrate, " +
                "fileSize=${fileSize / 1024}KB, maxFileSize=${maxFileSize}MB " +
                "→ exceedsBitRate=$exceedsBitRate, exceedsFileSize=$exceedsFileSize " +
                "→ needCompress=$result",
        )
        return result
    }
}
