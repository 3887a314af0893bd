package io.trtc.tuikit.albumpickercore.api

/** Implemented by the picker's host to follow the processing of the picked media. */
interface AlbumPickerMediaProcessListener {
    fun onMediaProcessStart(media: AlbumMediaModel)
    fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isFinal: Boolean)
    fun onMediaTranscodeProgress(media: AlbumMediaModel, inputPath: String, progress: Int, finished: Boolean)
    fun onMediaProcessCompleted(media: AlbumMediaModel)
    fun onMediaProcessFinished(media: AlbumMediaModel)
    fun onMediaProcessed()
}
