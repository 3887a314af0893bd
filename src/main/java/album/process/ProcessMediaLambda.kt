/*
 * Wraps one call to SelectedMediaProcessor.processChannel as a suspending function object that
 * takes a CoroutineScope, so it can be passed where a coroutine body is expected.
 */
package album.process

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Coroutine body that hands the channel and the compression settings to
 * [SelectedMediaProcessor.processChannel].
 */
internal class ProcessMediaLambda(
    private val processor: SelectedMediaProcessor,
    private val channel: Channel<AlbumMediaModel>,
    private val quality: CompressQuality,
    private val maxFileSizeMb: Int,
    private val listener: AlbumPickerMediaProcessListener,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the call runs in the calling coroutine and returns when
     * processChannel returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        processor.processChannel(channel, quality, maxFileSizeMb, listener)
    }
}
