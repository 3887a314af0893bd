/*
 * Forwards one encoder's output format to the remuxer's handler thread as an AddTrackRunnable,
 * marking it as the audio track for index 0 and as the video track for every other index.
 */
package album.process

import android.media.MediaFormat

import com.tencent.cloud.tuikit.engine.impl.room.AddTrackRunnable

/**
 * Posts the encoder output format of one track to the remuxer's handler.
 */
class TrackTask(
    val transcoder: MediaTranscoder,
    val format: MediaFormat,
    val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            // 0: audio track
            0 -> {
                val remuxer = transcoder.remuxer
                val trackType = TrackType.AUDIO
                // If the remuxer has no handler, the format is dropped and that track is never
                // added.
                remuxer.handler?.submit(
                    AddTrackRunnable(remuxer, format, trackType, 12)
                )
            }
            // otherwise: video track
            else -> {
                val remuxer = transcoder.remuxer
                val trackType = TrackType.VIDEO
                remuxer.handler?.submit(
                    AddTrackRunnable(remuxer, format, trackType, 12)
                )
            }
        }
    }
}
