package album.process

internal class AlbumSourceLoadAction(
    private val store: AlbumPickerViewModel,
    private val isFullReload: Boolean,
    private val includeVideos: Boolean
) {

    /**
     * Loads every media item in one pass, with no page limit.
     */
    suspend fun run(): List<AlbumMediaModel> {
        val source = store.processorLazy.value
        return source.loadAllMedia(isFullReload, includeVideos)
    }
}
