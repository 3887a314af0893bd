/*
 * Runs an audio transcode as a chain of short steps on handler's thread: configure opens the
 * decoder, then each pump runs feedDecoder, feedEncoder and drainEncoder and requeues itself. The
 * encoder is created on demand from the decoder's output format, a partly copied PCM buffer is
 * carried across pumps in pcmIndex, pcm, pcmPtsUs and pcmFlags, and encoded frames go to the
 * MediaTranscoder held in listener.value. listener must be set before the first pump, and release
 * frees both codecs and the extractor.
 */
package app.transcode

import album.process.EncodedFrame
import album.process.MediaTranscoder
import album.process.ProgressTask
import album.process.TrackTask
import album.process.TrackType
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import app.holder.TaggedHolder
import avsync.AvSyncer
import com.google.android.gms.internal.mlkit_vision_barcode.TrackSelector
import java.nio.ByteBuffer

/**
 * Decodes the source audio track to PCM and re-encodes it as AAC LC at 64 kbps, with the sample
 * rate and channel count of the decoded PCM. Each pump moves
 * one extractor sample into the decoder, one chunk of PCM into the encoder and one encoder
 * output to the transcoder, then reposts itself on handler until the encoder's end of stream.
 */
class AudioTranscoder(val extractor: MediaExtractor, val avSyncer: AvSyncer) {
    var handler: CustomHandler? = null
    lateinit var listener: TaggedHolder
    var decoder: MediaCodec? = null
    var encoder: MediaCodec? = null
    private var configError: String? = null
    /**
     * Holds queueSample's answer; once true, feedDecoder queues nothing more.
     */
    private var inputDone = false
    /**
     * Set when the decoded buffer carrying end of stream has been fully copied into the encoder.
     */
    private var decoderDone = false
    /**
     * Set once the encoder emits end of stream; later pumps return at once.
     */
    private var finished = false
    /**
     * Defaults until startEncoder reads the decoded format; both scale the pcmPtsUs step.
     */
    private var sampleRate = 44_100
    private var channels = 2
    private val info = MediaCodec.BufferInfo()
    /**
     * -1 means no decoded buffer is held; otherwise the decoder output index still owed a release.
     */
    private var pcmIndex = -1
    private var pcm: ByteBuffer? = null
    private var pcmPtsUs = 0L
    private var pcmFlags = 0

    /** Sets up the decoder; never throws: a failure is kept and reported by the first pump. */
    fun configure() {
        try {
            val track = TrackSelector.findTrack(extractor, "audio/")
            // A negative index means no audio track; check throws IllegalStateException into the
            // catch below.
            check(track >= 0) { "No audio track found in extractor" }
            extractor.selectTrack(track)
            val inFormat = extractor.getTrackFormat(track)
            val dec = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME)!!)
            decoder = dec
            dec.configure(inFormat, null, null, 0)
            dec.start()
        } catch (t: Throwable) {
            Log.e("AlbumPicker", "Audio codec setup failed: ${t.message}", t)
            // The first pump throws with this message, so the failure reaches listener.showError.
            configError = t.message ?: "Audio codec setup failed"
        }
    }

    /** The encoder takes the sample rate and channel count of the decoded PCM. */
    private fun startEncoder(pcmFormat: MediaFormat): MediaCodec {
        sampleRate = pcmFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        channels = pcmFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        val outFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels)
        outFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64_000)
        outFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        val enc = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        encoder = enc
        enc.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        enc.start()
        return enc
    }

    fun pump() {
        try {
            if (finished) return
            val dec = decoder
            // Also covers pump running before configure, or after release has nulled the decoder.
            if (configError != null || dec == null) {
                throw IllegalStateException(configError ?: "Audio decoder is not configured")
            }
            // The non-short-circuit or runs all three stages every pass; with || a decoder that
            // accepted input would keep the encoder stages from running.
            val moved = feedDecoder(dec) or feedEncoder(dec) or drainEncoder()
            // drainEncoder may have just seen end of stream, and then nothing is reposted.
            if (finished) return
            val next = AudioDrainRunnable(this, 1)
            // A pass that moved data resubmits at once; one that moved nothing goes through
            // postDelayed instead.
            if (moved) handler?.submit(next) else handler?.postDelayed(next, 1L)
        } catch (t: Throwable) {
            val msg = t.message ?: "Unknown error"
            Log.e("AlbumPicker", "Audio transcoding failed: $msg")
            // The catch reposts nothing, so an error ends the chain.
            listener.showError(msg)
        }
    }

    private fun feedDecoder(dec: MediaCodec): Boolean {
        if (inputDone) return false
        // A null from queueSample means nothing was queued this pass; any Boolean is stored as the
        // input-done flag.
        inputDone = queueSample(dec, extractor) ?: return false
        return true
    }

    /** Copies decoded PCM into encoder input, split over several input buffers when it is larger. */
    private fun feedEncoder(dec: MediaCodec): Boolean {
        if (pcmIndex < 0) {
            if (decoderDone) return false
            val index = dec.dequeueOutputBuffer(info, 1000L)
            // The first format change creates the encoder from the decoded PCM format; later ones
            // only count as progress.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (encoder == null) startEncoder(dec.outputFormat)
                return true
            }
            if (index < 0) return false
            pcmIndex = index
            pcmPtsUs = info.presentationTimeUs
            pcmFlags = info.flags
            pcm = dec.getOutputBuffer(index)!!.apply {
                position(info.offset)
                limit(info.offset + info.size)
            }
        }
        // Fallback for data that arrives before any format change: the encoder is built from the
        // decoder's current output format.
        val enc = encoder ?: startEncoder(dec.outputFormat)
        val index = enc.dequeueInputBuffer(1000L)
        if (index < 0) return false
        val src = pcm!!
        val dst = enc.getInputBuffer(index)!!
        // Copies as much as fits; 8192 bytes of PCM into a 4096-byte input buffer takes two
        // passes, with pcm keeping its position in between.
        val n = minOf(src.remaining(), dst.remaining())
        dst.put(src.duplicate().apply { limit(position() + n) })
        src.position(src.position() + n)
        val last = !src.hasRemaining()
        // End of stream is flagged only on the input buffer holding the last bytes of an
        // end-marked decoder output.
        val end = last && (pcmFlags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
        enc.queueInputBuffer(index, 0, n, pcmPtsUs, if (end) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
        // Advances by the frames copied at 2 bytes per sample per channel: 4096 bytes, 2 channels,
        // 44100 Hz gives 1024 frames, 1024 * 1000000 / 44100 = 23219 µs.
        pcmPtsUs += n / (2L * channels) * 1_000_000L / sampleRate
        if (last) {
            // The decoder buffer is released only once fully copied, since pcm points into it.
            dec.releaseOutputBuffer(pcmIndex, false)
            pcmIndex = -1
            pcm = null
            decoderDone = end
        }
        return true
    }

    private fun drainEncoder(): Boolean {
        val enc = encoder ?: return false
        // listener.value must hold the MediaTranscoder that receives the frames, or the cast
        // throws.
        val t = listener.value as MediaTranscoder
        val index = enc.dequeueOutputBuffer(info, 1000L)
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The encoder's output format reaches the transcoder as a TrackTask on its handler.
            t.customHandler.post(TrackTask(t, enc.outputFormat, 0))
            return true
        }
        if (index < 0) return false
        val end = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
        if (info.size > 0) {
            val buffer = enc.getOutputBuffer(index)!!
            buffer.position(info.offset)
            buffer.limit(info.offset + info.size)
            // Copied out because the codec buffer is released below while the frame is handled
            // later on the transcoder's handler.
            val copy = ByteBuffer.allocateDirect(info.size)
            copy.put(buffer)
            copy.flip()
            val copyInfo = MediaCodec.BufferInfo()
            copyInfo.set(0, info.size, info.presentationTimeUs, info.flags)
            val frame = EncodedFrame(copy, copyInfo, end, TrackType.AUDIO, info.presentationTimeUs / 1000)
            // Publishes audio's latest time in ms to AvSyncer; 1500000 µs becomes 1500.
            avSyncer.audioTimeMs.set(frame.timestampMs)
            t.customHandler.post(ProgressTask(frame, t, 0))
        } else if (end) {
            t.customHandler.post(ProgressTask(EncodedFrame.audioEndOfStream, t, 0))
        }
        enc.releaseOutputBuffer(index, false)
        if (end) {
            finished = true
            // Video is no longer paced against audio that has ended.
            avSyncer.audioTimeMs.set(Long.MIN_VALUE)
        }
        return true
    }

    fun release() {
        decoder?.let {
            // Each stop and release is tried on its own, so one failure doesn't skip the rest.
            try { it.stop() } catch (ignored: Throwable) {}
            try { it.release() } catch (ignored: Throwable) {}
        }
        encoder?.let {
            try { it.stop() } catch (ignored: Throwable) {}
            try { it.release() } catch (ignored: Throwable) {}
        }
        // With both nulled, a later pump fails with the not-configured error instead of touching a
        // released codec.
        decoder = null
        encoder = null
        try { extractor.release() } catch (ignored: Throwable) {}
    }
}
