/*
 * Loads one thumbnail and shows it in an ImageView if the coroutine is still active. The first
 * call uses the loader's async path, and later calls decode through UriLoadCoroutine on the
 * loader's decode dispatcher. A CancellationSignal tied to job completion stops decoding once the
 * coroutine ends.
 */
package album.process

import android.net.Uri
import android.os.CancellationSignal
import android.widget.ImageView
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.thumbnailLoadCoroutine(
    first: Boolean,
    loader: ThumbnailLoader,
    key: String,
    uri: Uri,
    mediaType: AlbumPickerMediaType,
    imageView: ImageView
) {
    val cancellationSignal = CancellationSignal()
    // 协程结束时取消解码
    coroutineContext[Job]?.invokeOnCompletion {
        cancellationSignal.cancel()
    }

    val result: LoadResult = if (first) {
        loader.loadThumbnailAsync(key, uri, mediaType, cancellationSignal)
    } else {
        withContext(loader.decodeDispatcher, UriLoadCoroutine(loader, key, uri, mediaType, cancellationSignal, null) as suspend CoroutineScope.() -> LoadResult)
    }

    // A cancelled coroutine or a failed load leaves the view unchanged.
    if (isActive && result is LoadSuccess) {
        imageView.setImageBitmap(result.bitmap)
    }
}
