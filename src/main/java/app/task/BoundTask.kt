package app.task

import album.process.EncodedFrame
import album.process.TranscodeListener
import android.os.SystemClock
import app.holder.TaggedHolder
import app.transcode.AudioTranscoder
import app.transcode.Remuxer
import app.transcode.VideoTranscoder

/**
 * A transcode step run on its owner's thread. 6: release the audio transcoder; 7: attach the
 * audio listener and start pumping; 11: write a sample to the remuxer; 12: release the video
 * transcoder; 13: attach the video listener and start pumping.
 */
class BoundTask(val owner: Any?, val value: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (owner as AudioTranscoder).release()
            7 -> (owner as AudioTranscoder).run {
                listener = value as TaggedHolder
                pump()
            }
            11 -> (owner as Remuxer).writeSample(value as EncodedFrame)
            12 -> (owner as VideoTranscoder).release()
            13 -> (owner as VideoTranscoder).run {
                listener = value as TranscodeListener
                // Arms the stall check from the pump's start, so an encoder that never outputs also ends.
                lastOutputMs = SystemClock.elapsedRealtime()
                pumpFrames()
            }
        }
    }
}
