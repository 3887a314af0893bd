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
class BoundTask(val a: Any?, val b: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (a as AudioTranscoder).release()
            7 -> (a as AudioTranscoder).run {
                listener = b as TaggedHolder
                pump()
            }
            11 -> (a as Remuxer).writeSample(b as EncodedFrame)
            12 -> (a as VideoTranscoder).release()
            13 -> (a as VideoTranscoder).run {
                listener = b as TranscodeListener
                // Arms the stall check from the pump's start, so an encoder that never outputs also ends.
                lastOutputMs = SystemClock.elapsedRealtime()
                pumpFrames()
            }
        }
    }
}
