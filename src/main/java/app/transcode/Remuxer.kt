package app.transcode

import album.process.DelayedCallbackRunnable
import album.process.EncodedFrame
import album.process.TrackType
import album.process.TranscodeListener
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.HandlerThread
import android.util.Log

/**
 * Writes the encoded tracks into an MP4 at outputPath. The muxer starts once every expected track
 * has its format (samples that come earlier wait), and stops once every track has ended, which
 * ends the transcode with success.
 */
class Remuxer(val outputPath: String) {
    var handler: CustomHandler? = null
    private lateinit var listener: TranscodeListener
    private var muxer: MediaMuxer? = null
    private var expectedTracks = 0
    private val trackIndex = HashMap<TrackType, Int>()
    private val endedTracks = HashSet<TrackType>()
    private val waiting = ArrayList<EncodedFrame>()
    private var started = false
    private var stopped = false

    fun init(listener: TranscodeListener, hasAudio: Boolean) {
        this.listener = listener
        expectedTracks = if (hasAudio) 2 else 1
        muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val thread = HandlerThread("RemuxerThread")
        thread.start()
        handler = CustomHandler(thread.looper)
    }

    @Synchronized
    fun addTrack(format: MediaFormat, type: TrackType) {
        val m = muxer ?: return
        try {
            trackIndex[type] = m.addTrack(format)
            if (trackIndex.size == expectedTracks) {
                m.start()
                started = true
                waiting.forEach { write(m, it) }
                waiting.clear()
            }
        } catch (t: Throwable) {
            fail(t)
        }
    }

    @Synchronized
    fun writeSample(f: EncodedFrame) {
        val m = muxer ?: return
        try {
            if (started) write(m, f) else waiting.add(f)
        } catch (t: Throwable) {
            fail(t)
        }
    }

    private fun write(m: MediaMuxer, f: EncodedFrame) {
        if (stopped) return
        val info = f.bufferInfo
        // The codec-config buffer is already in the track format.
        if (info.size > 0 && (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            m.writeSampleData(trackIndex.getValue(f.trackType), f.data, info)
        }
        if (f.isEndOfStream) {
            endedTracks.add(f.trackType)
            if (endedTracks.size == expectedTracks) {
                m.stop()
                stopped = true
                Log.i("AlbumPicker", "Remuxer finished: $outputPath")
                val transcoder = listener.transcoder
                transcoder.customHandler.post(DelayedCallbackRunnable(transcoder, true, 0))
            }
        }
    }

    private fun fail(t: Throwable) {
        Log.e("AlbumPicker", "Remuxer failed: ${t.message}")
        listener.onError(t.message ?: "Remuxer failed")
    }

    /** Idempotent; stops the muxer if it is still running, then ends the remuxer's thread. */
    @Synchronized
    fun release() {
        handler?.quit()
        handler = null
        val m = muxer ?: return
        muxer = null
        if (started && !stopped) try { m.stop() } catch (ignored: Throwable) {}
        try { m.release() } catch (ignored: Throwable) {}
    }
}
