/*
 * Carries one encoded audio or video sample with its codec buffer info, track type and millisecond
 * timestamp, and offers a shared end-of-stream marker per track.
 */
package album.process

import android.media.MediaCodec
import java.nio.ByteBuffer

/**
 * A single encoded audio or video frame. The end-of-stream markers carry an empty buffer.
 */
data class EncodedFrame(
    val data: ByteBuffer,
    val bufferInfo: MediaCodec.BufferInfo,
    val isEndOfStream: Boolean,
    val trackType: TrackType,
    val timestampMs: Long,
) {
    companion object {
        /**
         * Each marker is a single shared instance with a zero-capacity buffer and a default
         * BufferInfo. Long.MAX_VALUE is the largest possible timestamp, so no real frame's
         * timestamp can exceed it.
         */
        val videoEndOfStream =
            EncodedFrame(
                data = ByteBuffer.allocate(0),
                bufferInfo = MediaCodec.BufferInfo(),
                isEndOfStream = true,
                trackType = TrackType.VIDEO,
                timestampMs = Long.MAX_VALUE,
            )

        val audioEndOfStream =
            EncodedFrame(
                data = ByteBuffer.allocate(0),
                bufferInfo = MediaCodec.BufferInfo(),
                isEndOfStream = true,
                trackType = TrackType.AUDIO,
                timestampMs = Long.MAX_VALUE,
            )
    }
}
