package album.process

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.channels.Channel

/**
 * Coroutine body that hands the channel and the compression settings to
 * [MediaProcessor2.processChannel].
 */
internal class ProcessMediaLambda(
    private val processor: MediaProcessor2,
    private val channel: Channel<EncodedFrame>,
    private val quality: CompressQuality,
    private val maxFileSizeMb: Int,
    private val listener: AlbumPickerMediaProcessListener?,
) {
    /**
     * Suspends until processChannel returns. Quality and size limit are fixed when this object is
     * built.
     */
    suspend operator fun invoke() {
        processor.processChannel(channel, quality, maxFileSizeMb, listener)
    }
}
