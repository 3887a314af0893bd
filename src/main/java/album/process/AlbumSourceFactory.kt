/*
 * Builds a fresh AlbumSource from the view model's appContext on every invocation.
 */
package album.process

internal class AlbumSourceFactory(
    private val store: AlbumPickerViewModel
) : () -> AlbumSource {
    override fun invoke(): AlbumSource {
        return AlbumSource(store.appContext)
    }
}
