/*
 * Transcodes the selected media one at a time and reports the results to a listener.
 * processSelectedMedias unwraps the items and queues them in a closed channel through
 * produceMedias. It then runs MediaLaunchLambda inside coroutineScope, and the done callback is
 * sent on the main thread after that scope finishes. processChannel drains a channel through
 * MediaRepository and turns a thrown error into a failure callback for that item on the main
 * thread.
 */
package album.process

import android.content.Context
import android.util.Log
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

//转码、通知等逻辑
@Suppress("UNCHECKED_CAST")
class SelectedMediaProcessor(context: Context) {

    val transcoder: MediaRepository = MediaRepository(context)

    suspend fun processChannel(channel: Channel<AlbumMediaModel>, quality: CompressQuality, maxSize: Int, listener: AlbumPickerMediaProcessListener
    ) {
        // The loop ends once the channel is closed and empty.
        for (media in channel) {
            try {
                transcoder.transcode(media, quality, maxSize, listener)
            } catch (e: Throwable) {
                // Catching Throwable keeps one bad item from ending the batch; that item's failure
                // goes to the listener on the main thread, and the loop continues.
                Log.e("AlbumPicker", "processSelectedMedias: media processing failed, id=${media.id}, name=${media.mediaName}: ${e.message}")
                withContext(Dispatchers.Main) {
                    (MediaFinishedAltLambda(listener, media, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
        }
    }

    /** 生产者：将选中媒体逐个发送入 Channel */
    suspend fun produceMedias(selectedMedias: ArrayList<AlbumMediaModel>): Channel<AlbumMediaModel> {
        // With UNLIMITED capacity, send never suspends, so every item is buffered before close
        // even if no consumer is running.
        val channel = Channel<AlbumMediaModel>(Channel.UNLIMITED)
        selectedMedias.forEach { media -> channel.send(media) }
        // Closing the channel lets a consumer's for-loop end after it drains the buffered items.
        channel.close()
        return channel
    }

    suspend fun processSelectedMedias(list: List<SelectedMediaItem>, quality: CompressQuality, maxSize: Int, listener: AlbumPickerMediaProcessListener
    ) {
        val selectedMedias: ArrayList<AlbumMediaModel> = ArrayList<AlbumMediaModel>(list.size)
        for (item in list) {
            selectedMedias.add(item.media)
        }
        Log.i("AlbumPicker", "Process selected medias started: mediaCount=${selectedMedias.size}, transcodeQuality=$quality")

        val channel = produceMedias(selectedMedias)

        // coroutineScope returns only after every coroutine launched in it has finished, so the
        // final log and the done callback come last.
        coroutineScope {
            (MediaLaunchLambda(this@SelectedMediaProcessor, channel, quality, maxSize, listener, null) as suspend CoroutineScope.() -> Unit)(this)
        }

        Log.i("AlbumPicker", "All medias processed: count=${selectedMedias.size}")
        withContext(Dispatchers.Main) {
            (MediaDoneNotifyLambda(listener, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
}
