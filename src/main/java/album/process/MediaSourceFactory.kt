/*
 * Builds a fresh MediaProcessor from the view model's appContext on every invocation.
 */
package album.process

internal class MediaSourceFactory(
    private val store: AlbumPickerViewModel
) : () -> MediaProcessor {
    override fun invoke(): MediaProcessor {
        return MediaProcessor(store.appContext)
    }
}
