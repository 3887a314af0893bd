/*
 * Decodes a source video track and re-encodes it as H.264 at a reduced size and bitrate, routing
 * each decoded frame through OpenGL so it can be resized. configureCodecs sets up the chain in
 * order: an EGL context, an AVC encoder whose input Surface becomes the EGL window surface, a
 * shader program that samples an external texture, and a decoder that renders into a
 * SurfaceTexture bound to that texture. pumpFrames then runs repeatedly on handler; each
 * call feeds the decoder, renders at most one frame, drains the encoder through drainEncoder, and
 * reschedules itself. The encoder's output format and samples go to the listener's transcoder, and
 * the latest video timestamp is written to avSyncer, which also throttles pumping while video runs
 * ahead of audio.
 */
package app.transcode

import album.process.EncodedFrame
import album.process.ProgressTask
import album.process.TrackTask
import album.process.TrackType
import album.process.TranscodeListener
import album.process.VideoCompressionConfig
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import androidx.compose.ui.graphics.layer.VideoEncoderState
import avsync.AvSyncer
import com.google.android.gms.internal.mlkit_vision_barcode.CodecProfiles
import com.google.android.gms.internal.mlkit_vision_barcode.TrackSelector
import com.google.android.gms.internal.mlkit_vision_barcode.EncoderDrainResult
import egl.EglHolder
import java.nio.ByteBuffer
import kotlin.math.min
import kotlin.math.roundToLong
import util.SizePair

/**
 * Owns every codec, GL and EGL object it creates, plus the extractor passed in, which release also
 * frees; configureCodecs has to run before pumpFrames or drainEncoder.
 */
class VideoTranscoder(
  val extractor: MediaExtractor,
  val settings: VideoCompressionConfig,
  val avSyncer: AvSyncer,
) {
  /**
   * Queue that pumpFrames reposts itself to; while it is null, a pumpFrames call runs only once
   * and schedules nothing further.
   */
  var handler: CustomHandler? = null
  var mimeType: String? = null
  /**
   * Must be assigned before pumpFrames runs, since drainEncoder posts through it and the error
   * path calls onError on it.
   */
  lateinit var listener: TranscodeListener
  var eglHolder: EglHolder? = null
  /**
   * Becomes true only once the encoder returns its end-of-stream sample; from then on pumpFrames
   * returns at once and stops rescheduling.
   */
  var finished: Boolean = false
  /**
   * Elapsed-realtime of the latest encoder sample; BoundTask 13 sets it when pumping starts, so the
   * stall check in pumpFrames also fires when encoding never produces output.
   */
  var lastOutputMs: Long = 0L
  /**
   * Holds the encoder state; the BufferInfo placed in e here is reused by every
   * dequeueOutputBuffer call in drainEncoder.
   */
  val encoderState = VideoEncoderState().apply {
    bufferInfo = MediaCodec.BufferInfo()
  }
  /**
   * Receives decoded frames through its SurfaceTexture listener and serves them to pumpFrames via
   * feedInput and pollFrame.
   */
  val decoderState = DecoderState()
  /**
   * Stays -1 until configureCodecs finds a video track.
   */
  var videoTrack = -1
  /**
   * Set when the source declares more than 30 fps, which switches pumpFrames to resampling toward
   * a 30 fps schedule.
   */
  var highFrameRate = false
  /**
   * Next scheduled timestamp for high-frame-rate resampling; null until the first decoded frame
   * seeds it.
   */
  var nextFrameTimeMs: Long? = null

  /**
   * Dequeues up to 10 encoder outputs per call and returns true if it handled at least one, so
   * pumpFrames can tell whether progress was made. It stops early when nothing is ready within the
   * 1 ms timeout, when a buffer yields no frame, or once the end-of-stream sample has been
   * forwarded.
   */
  fun drainEncoder(): Boolean {
    var didWork = false
    repeat(10) {
      val bufferInfo = encoderState.bufferInfo as MediaCodec.BufferInfo
      var encoderOutputAvailable: EncoderDrainResult? = null
      // After end of stream has been seen, the encoder is not dequeued again, so the loop falls
      // through to the null result and returns.
      if (!encoderState.endOfStream) {
        val encoder = encoderState.encoder as MediaCodec
        // The timeout is in microseconds, so each call waits at most 1 ms; negative status codes
        // other than a format change leave the result null and end the loop.
        val outputIndex = encoder.dequeueOutputBuffer(bufferInfo, 1000L)
        if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          encoderOutputAvailable = FormatOutput(encoder.outputFormat)
        } else if (outputIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && outputIndex >= 0) {
          val outputBuffer = encoder.getOutputBuffer(outputIndex)
          if (outputBuffer == null) {
            encoder.releaseOutputBuffer(outputIndex, false)
          } else {
            // The flag is recorded before the buffer is released, so the next iteration and later
            // calls skip the encoder entirely.
            val endOfStream = (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
            encoderState.endOfStream = endOfStream
            // A zero-size buffer becomes the videoEndOfStream marker only when it carries the end
            // flag; otherwise it is released without producing a frame.
            val frame = if (bufferInfo.size <= 0) {
              if (endOfStream) EncodedFrame.videoEndOfStream else null
            } else {
              // Copy the encoded bytes out of the codec's buffer
              outputBuffer.position(bufferInfo.offset)
              outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
              // The bytes go into a separate direct buffer because releaseOutputBuffer hands the
              // codec buffer back to the encoder, which may then overwrite it.
              val copy = ByteBuffer.allocateDirect(bufferInfo.size)
              copy.put(outputBuffer)
              copy.flip()
              val info = MediaCodec.BufferInfo()
              // The offset is reset to 0 because the copy begins at position 0, while size,
              // timestamp and flags keep the codec's values.
              info.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags)
              // The millisecond timestamp uses integer division, e.g. 1_033_333 µs becomes 1033
              // ms.
              EncodedFrame(copy, info, endOfStream, TrackType.VIDEO, info.presentationTimeUs / 1000)
            }
            // Every dequeued buffer is released, including zero-size ones, so the encoder never
            // runs short of output buffers.
            encoder.releaseOutputBuffer(outputIndex, false)
            if (encoderState.endOfStream) {
              Log.i("AlbumPicker", "Video encoder drained to end of stream")
            }
            if (frame != null) {
              encoderOutputAvailable = SampleOutput(frame)
            }
          }
        }
      }
      // Returning here ends the drain as soon as one dequeue gives nothing usable, even if fewer
      // than 10 passes have run.
      if (encoderOutputAvailable == null) return didWork
      didWork = true
      when (encoderOutputAvailable) {
        is FormatOutput -> {
          val fmt = encoderOutputAvailable.format
          Log.i("AlbumPicker", "Received video encoder output format: $fmt")
          // The format is posted to the transcoder's handler rather than handled here, so whatever
          // consumes it runs on that queue.
          val transcoder = listener.transcoder
          transcoder.customHandler.postTask(TrackTask(transcoder, fmt, 1))
        }
        is SampleOutput -> {
          // Refreshing this on every sample is what keeps the 10-second stall check in pumpFrames
          // from firing.
          lastOutputMs = SystemClock.elapsedRealtime()
          val outputFrame = encoderOutputAvailable.frame
          if (outputFrame.isEndOfStream) finished = true
          // The end-of-stream marker is skipped so its timestamp never becomes the video position
          // used for audio/video pacing.
          if (!outputFrame.isEndOfStream) avSyncer.videoTimeMs.set(outputFrame.timestampMs)
          val transcoder = listener.transcoder
          transcoder.customHandler.postTask(ProgressTask(outputFrame, transcoder, 1))
        }
      }
      // Stops draining at once after end of stream so nothing else is dequeued from the finished
      // encoder.
      if (finished) return true
    }
    return didWork
  }

  /**
   * Builds the whole decode–render–encode pipeline and must run exactly once before pumping. It
   * leaves the EGL context current on the calling thread, and release issues GL calls directly, so
   * pumping and cleanup depend on that same thread. Any failed check throws, leaving partly
   * created objects that release can clean up.
   */
  fun configureCodecs() {
    // pick video track
    videoTrack = TrackSelector.findTrack(extractor, "video/")
    // A negative track index means no track matched, and configuration stops here.
    check(videoTrack >= 0) { "No video track found in extractor" }

    extractor.selectTrack(videoTrack)
    val inFormat = extractor.getTrackFormat(videoTrack)
    val srcW = inFormat.getInteger(MediaFormat.KEY_WIDTH)
    val srcH = inFormat.getInteger(MediaFormat.KEY_HEIGHT)
    // Rotation is optional in the track format; when it is missing the video is treated as
    // unrotated.
    val rotationDegrees = if (inFormat.containsKey("rotation-degrees")) {
      inFormat.getInteger("rotation-degrees")
    } else 0
    // For 90 or 270 degrees the stored width and height are swapped, so the size limit applies to
    // the upright frame, e.g. a 1920x1080 track rotated 90 degrees is handled as 1080x1920.
    val isRotated = rotationDegrees == 90 || rotationDegrees == 270
    val displayWidth = if (isRotated) srcH else srcW
    val displayHeight = if (isRotated) srcW else srcH
    val shortEdge = min(displayWidth, displayHeight)

    val maxShortEdgePx = settings.targetShortSide
    // When already small enough, the size is kept but masked down to even values, e.g. 1081
    // becomes 1080.
    val size = if (shortEdge <= maxShortEdgePx) {
      SizePair(
        displayWidth and 0x7ffffffe,
        displayHeight and 0x7ffffffe
      )
    } else {
      // Scales both edges by the same factor so the short edge lands on the limit, e.g. 1920x1080
      // with a 720 limit gives scale 0.6667 and 1280x720, then masked to even numbers.
      val scale = maxShortEdgePx.toFloat() / shortEdge.toFloat()
      SizePair(
        (displayWidth * scale).toInt() and 0x7ffffffe,
        (displayHeight * scale).toInt() and 0x7ffffffe
      )
    }
    val (targetWidth, targetHeight) = size
    val encTargetBitrate = settings.videoBitrate

    // A missing frame-rate key counts as 0, so such sources are never treated as high frame rate.
    val frameRate = if (inFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
      inFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
    } else {
      0
    }
    // Only rates above 30 switch on resampling, matching the fixed 30 fps the encoder is
    // configured with below.
    val isHighFrameRate = frameRate > 30
    highFrameRate = isHighFrameRate

    // create EGL context
    val holder = EglHolder()
    holder.eglDisplay = EGL14.EGL_NO_DISPLAY
    holder.eglContext = EGL14.EGL_NO_CONTEXT
    holder.eglSurface = EGL14.EGL_NO_SURFACE
    // Initialization fails with an exception instead of returning a status; eglInitialize fills
    // the two version slots of one array.
    holder.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    check(holder.eglDisplay != EGL14.EGL_NO_DISPLAY) { "Unable to get EGL14 display" }
    val version = IntArray(2)
    if (!EGL14.eglInitialize(holder.eglDisplay, version, 0, version, 1))
        throw IllegalStateException("Unable to initialize EGL14")
    val configAttribs = intArrayOf(
        EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_ALPHA_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
        EGL14.EGL_NONE
    )
    val configs = arrayOfNulls<EGLConfig>(1)
    val numConfigs = IntArray(1)
    if (!EGL14.eglChooseConfig(holder.eglDisplay, configAttribs, 0, configs, 0, configs.size, numConfigs, 0))
        throw IllegalStateException("Unable to find a suitable EGLConfig")
    if (numConfigs[0] <= 0) throw IllegalStateException("No EGLConfig available")
    holder.eglConfig = configs[0]

    val contextAttribs = intArrayOf(0x3098, 2, EGL14.EGL_NONE)
    holder.eglContext = EGL14.eglCreateContext(holder.eglDisplay, holder.eglConfig,
        EGL14.EGL_NO_CONTEXT,
        contextAttribs, 0
    )
    EglHolder.checkEglError("eglCreateContext")
    eglHolder = holder

    // create encoder
    encoderState.eglHolder = holder

    val encoder = MediaCodec.createEncoderByType("video/avc")
    encoderState.encoder = encoder

    // Prepare output MediaFormat for encoder
    val outFormat: MediaFormat? = if (targetWidth != 0 && targetHeight != 0 && encTargetBitrate != 0)
    // If width, height or bitrate is 0 the format stays null, e.g. a 1x1 source masks down to 0x0,
    // and the checkNotNull below then throws.
    MediaFormat.createVideoFormat("video/avc", targetWidth, targetHeight) else null
    outFormat?.apply {
        setInteger(MediaFormat.KEY_BIT_RATE, encTargetBitrate)
        setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
    }

    // Tunes the format against encoder capabilities, clamps the bitrate, then runs the three size
    // corrections in a fixed order.
    outFormat?.also { format ->
        val avcCapabilities = findAvcCapabilities()
        avcCapabilities?.also { caps ->
            // Use the highest supported complexity
            caps.encoderCapabilities?.complexityRange?.also { r ->
                format.setInteger(MediaFormat.KEY_COMPLEXITY, r.upper)
            }
            // Profile/level: choose highest supported
            var chosenProfile = 0
            // Starts at 0, so when no profile/level entry passes the filter both keys are written
            // as 0.
            var chosenLevel = 0
            // Keeps the highest profile among the filtered entries, using the higher level to
            // break ties, and caps the stored level before it is compared with later entries.
            caps.profileLevels.forEach { pl ->
                if (pl.level >= 0x100 && pl.profile <= 8) {
                    // best effort: higher profile, then higher level
                    if (pl.profile > chosenProfile || (pl.profile == chosenProfile && pl.level > chosenLevel)) {
                        chosenProfile = pl.profile
                        chosenLevel = minOf(pl.level, 0x8000)
                    }
                }
            }
            // Both keys are always written once capabilities exist, including when they are still
            // 0.
            format.setInteger(MediaFormat.KEY_PROFILE, chosenProfile)
            format.setInteger(MediaFormat.KEY_LEVEL,   chosenLevel)

            // VBR is used when offered, CBR otherwise, and the encoder default when neither is
            // supported.
            caps.encoderCapabilities?.also { ec ->
                when {
                    ec.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR) ->
                        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                    ec.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR) ->
                        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)
                    else -> { /* leave default */ }
                }
            }
        }

        // Bitrate range clamp
        val bitrateProfileLevel = CodecProfiles.profileAndLevel(format)
        // Capabilities are looked up for the profile and level read from the format; when that
        // lookup gives null, those of the first AVC encoder listed are used instead.
        val caps2 = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
            "video/avc", bitrateProfileLevel.first as Int, bitrateProfileLevel.second as Int
        ) ?: avcCapabilities
        // Without video capabilities the requested bitrate goes to the encoder unclamped.
        caps2?.videoCapabilities?.also { vidCaps ->
            val brRange = vidCaps.bitrateRange
            val bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE)
            // Clamps into the advertised range, e.g. 20 Mbps against an upper bound of 14 Mbps
            // becomes 14 Mbps.
            val clampBitrate = brRange.clamp(bitrate)
            Log.i(
                "AlbumPicker",
                String.format(
                    "bitrateRange=(%d, %d), bitrate=%d, clampBitrate=%d",
                    brRange.lower,
                    brRange.upper,
                    bitrate,
                    clampBitrate
                )
            )
            // Rewrites the key only when clamping changed the value.
            if (bitrate != clampBitrate)
                format.setInteger(MediaFormat.KEY_BIT_RATE, clampBitrate)
        }

        // Profile and level are read once here and captured by the three size helpers below.
        val profileLevel = CodecProfiles.profileAndLevel(format)
        val profile = profileLevel.first as Int
        val level = profileLevel.second as Int

        // Shrinks the size proportionally when it exceeds the largest width or height supported at
        // this profile and level. It returns without change when no capabilities are found.
        fun updateMediaFormatToUpperSize(format: MediaFormat) {
            // Look up codec capabilities for "video/avc" with given profile & level
            val capabilities = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
                "video/avc", profile, level
            )
            val videoCaps = capabilities?.videoCapabilities ?: return

            // Supported width/height ranges from capabilities
            val widthRange = videoCaps.supportedWidths ?: return
            val heightRange = videoCaps.supportedHeights ?: return

            // Start with maximum supported dimensions
            var upperWidth = widthRange.upper
            var upperHeight = heightRange.upper

            // Current format dimensions
            val srcWidth = format.getInteger(MediaFormat.KEY_WIDTH)
            val srcHeight = format.getInteger(MediaFormat.KEY_HEIGHT)

            // Swap if orientation differs from current format orientation
            if ((srcWidth > srcHeight && upperWidth < upperHeight)
                || (srcWidth < srcHeight && upperWidth > upperHeight)
            ) {
                // Swaps the limits so a portrait frame is checked against portrait limits, e.g.
                // 1080x1920 against 1920x1088 limits is checked against 1088x1920.
                upperWidth = heightRange.upper
                upperHeight = widthRange.upper
            }

            // If the source size exceeds the supported upper size, scale down proportionally
            if (upperWidth < srcWidth || upperHeight < srcHeight) {
                // The smaller ratio makes both edges fit, e.g. 4096x2160 against 1920x1088 gives
                // ratios 0.469 and 0.504, so 0.469 and 1920x1012.
                val ratio = upperWidth.toFloat() / (srcWidth.toFloat() * 1.0f)
                val ratio2 = upperHeight.toFloat() / (srcHeight.toFloat() * 1.0f)
                val scale = min(ratio, ratio2)
                val newW = (scale * srcWidth).toInt()
                val newH = (scale * srcHeight).toInt()
                format.setInteger(MediaFormat.KEY_WIDTH, newW)
                format.setInteger(MediaFormat.KEY_HEIGHT, newH)
                Log.i(
                    TAG,
                    String.format(
                        "updateMediaFormatToUpperSize: srcWidth=%d, srcHeight=%d, upperW=%d, upperH=%d",
                        srcWidth, srcHeight, upperWidth, upperHeight
                    )
                )
            }
        }

        // Enlarges the size proportionally when it falls below the minimum width or height, taking
        // the stricter of the profile-level minimum and the created encoder's own minimum.
        fun updateMediaFormatToLowerSize(format: MediaFormat) {
            val capabilities = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
                "video/avc", profile, level
            )
            val videoCaps = capabilities?.videoCapabilities ?: return

            val widthRange = videoCaps.supportedWidths ?: return
            val heightRange = videoCaps.supportedHeights ?: return

            var lowerWidth = widthRange.lower
            var lowerHeight = heightRange.lower

            // Use the codec's advertised minimums for this MIME type if available
            val infoForMime = encoder.codecInfo.getCapabilitiesForType("video/avc")
            // The encoder's own minimums can only raise the bounds, because maxOf is applied to
            // each edge.
            val encoderVideoCaps = infoForMime?.videoCapabilities
            if (encoderVideoCaps != null) {
                val encWidthRange = encoderVideoCaps.supportedWidths
                val encHeightRange = encoderVideoCaps.supportedHeights
                if (encWidthRange != null && encHeightRange != null) {
                    lowerWidth = maxOf(lowerWidth, encWidthRange.lower)
                    lowerHeight = maxOf(lowerHeight, encHeightRange.lower)
                }
            }

            // A negative bound means no usable minimum, and the format stays unchanged.
            if (lowerWidth < 0 || lowerHeight < 0) return

            val srcWidth = format.getInteger(MediaFormat.KEY_WIDTH)
            val srcHeight = format.getInteger(MediaFormat.KEY_HEIGHT)

            // The larger ratio is used so both edges reach their minimum, e.g. 100x60 with
            // minimums 128x128 gives ratios 1.28 and 2.13, so 213x128.
            if (lowerWidth > srcWidth || lowerHeight > srcHeight) {
                val ratio = lowerWidth.toFloat() / (srcWidth.toFloat() * 1.0f)
                val ratio2 = lowerHeight.toFloat() / (1.0f * srcHeight.toFloat())
                val scale = maxOf(ratio, ratio2)

                val newW = (scale * srcWidth).toInt()
                val newH = (scale * srcHeight).toInt()
                format.setInteger(MediaFormat.KEY_WIDTH, newW)
                format.setInteger(MediaFormat.KEY_HEIGHT, newH)
                Log.i(TAG, String.format("updateMediaFormatToLowerSize: lowerW=%d, lowerH=%d", lowerWidth, lowerHeight))
            }
        }

        // Rounds each edge down to a multiple of the codec's alignment, provided both alignments
        // are even and at least 2.
        fun updateMediaFormatToFixSize(format: MediaFormat) {
            val capabilities = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
                "video/avc", profile, level
            )
            val videoCaps = capabilities?.videoCapabilities ?: return

            val widthAlignment = videoCaps.widthAlignment
            val heightAlignment = videoCaps.heightAlignment

            Log.i(TAG, String.format("widthAlignment=%d, heightAlignment=%d", widthAlignment, heightAlignment))

            // Only even alignments of at least 2 are applied
            if (widthAlignment < 2 || heightAlignment < 2) return
            // An odd alignment returns early, so these rounded values always stay even.
            if (widthAlignment % 2 != 0 || heightAlignment % 2 != 0) return

            val srcWidth = format.getInteger(MediaFormat.KEY_WIDTH)
            val srcHeight = format.getInteger(MediaFormat.KEY_HEIGHT)

            // Integer division rounds down, e.g. 1012 with alignment 16 gives 63*16 = 1008.
            val fixW = (srcWidth / widthAlignment) * widthAlignment
            val fixH = (srcHeight / heightAlignment) * heightAlignment

            if (srcWidth != fixW || srcHeight != fixH) {
                format.setInteger(MediaFormat.KEY_WIDTH, fixW)
                format.setInteger(MediaFormat.KEY_HEIGHT, fixH)
                Log.i(
                    TAG,
                    String.format(
                        "updateMediaFormatWithAlignment: srcSize=(%d x %d), fixSize=(%d x %d), widthAlignment=%d, heightAlignment=%d",
                        srcWidth, srcHeight, fixW, fixH, widthAlignment, heightAlignment
                    )
                )
            }
        }

        // The order matters: fitting under the maximum and raising to the minimum happen first,
        // and alignment is applied last to the final size.
        updateMediaFormatToUpperSize(format)
        updateMediaFormatToLowerSize(format)
        updateMediaFormatToFixSize(format)
    }
    // Throws when the size or bitrate checks above left the format null.
    checkNotNull(outFormat) { "MediaFormatBuilder.build() returned null" }
    // The encoder is configured before createInputSurface, because MediaCodec only provides an
    // input surface between configure and start.
    encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

    // create EGL surface for encoder input
    val inputSurface = encoder.createInputSurface()
    // Fails if this holder already has a window surface.
    check(holder.eglSurface == EGL14.EGL_NO_SURFACE) { "WindowSurface already attached" }
    holder.surface = inputSurface
    val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)
    // The EGL window surface wraps the encoder's input Surface, so whatever is drawn and swapped
    // on it becomes encoder input.
    holder.eglSurface = EGL14.eglCreateWindowSurface(
        holder.eglDisplay, holder.eglConfig, inputSurface, surfaceAttribs, 0
    )
    EglHolder.checkEglError("eglCreateWindowSurface")
    // The context becomes current on this thread; all GL setup below depends on it.
    val madeCurrent = EGL14.eglMakeCurrent(
        holder.eglDisplay, holder.eglSurface, holder.eglSurface, holder.eglContext
    )
    EglHolder.checkEglError("eglMakeCurrent")
    check(madeCurrent) { "eglMakeCurrent failed" }

    // create GL program
    val shaderProgram = ShaderProgram()
    // The vertex shader applies uMVPMatrix to positions and uSTMatrix to texture coordinates
    // before passing them on.
    val vertexCode = """
            uniform mat4 uMVPMatrix;
            uniform mat4 uSTMatrix;
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = (uSTMatrix * aTextureCoord).xy;
            }
        """
    // Samples an external OES texture, the kind a SurfaceTexture fills with decoded frames.
    val fragmentCode = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }
        """
    val vertex = ShaderProgram.loadShader(GLES20.GL_VERTEX_SHADER, vertexCode)
    val fragment = ShaderProgram.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode)
    // Each GL step is checked right away, so a failure reports the exact call that failed.
    val program = GLES20.glCreateProgram().apply {
      ShaderProgram.checkGlError("glCreateProgram")
      GLES20.glAttachShader(this, vertex)
      ShaderProgram.checkGlError("glAttachShader vertex")
      GLES20.glAttachShader(this, fragment)
      ShaderProgram.checkGlError("glAttachShader fragment")
      GLES20.glLinkProgram(this)
      // Shaders are deleted after linking; GL keeps them alive as long as the program they are
      // attached to exists.
      GLES20.glDeleteShader(vertex)
      GLES20.glDeleteShader(fragment)
      val linkStatus = IntArray(1)
      GLES20.glGetProgramiv(this, GLES20.GL_LINK_STATUS, linkStatus, 0)
      // On a failed link the log is read first, then the program is deleted, and the message goes
      // into the thrown exception.
      check(linkStatus[0] == GLES20.GL_TRUE) {
        val error = GLES20.glGetProgramInfoLog(this)
        GLES20.glDeleteProgram(this)
        "Could not link program: $error"
      }
    }
    shaderProgram.program = program
    shaderProgram.positionHandle = GLES20.glGetAttribLocation(shaderProgram.program, "aPosition")
    shaderProgram.textureCoordHandle = GLES20.glGetAttribLocation(shaderProgram.program, "aTextureCoord")
    shaderProgram.mvpMatrixHandle = GLES20.glGetUniformLocation(shaderProgram.program, "uMVPMatrix")
    shaderProgram.stMatrixHandle = GLES20.glGetUniformLocation(shaderProgram.program, "uSTMatrix")
    encoderState.shaderProgram = shaderProgram

    // The encoder starts only after its input surface and drawing program are ready, and before
    // the decoder that produces frames for it exists.
    encoder.start()

    // prepare decoder output: external texture fed by a SurfaceTexture
    decoderState.extractor = extractor
    // Frame-available callbacks arrive on this separate thread, not on the pumping thread, and
    // release quits its looper.
    val callbackThread = HandlerThread("FrameCallback")
    callbackThread.start()
    val callbackHandler = Handler(callbackThread.looper)
    decoderState.frameAvailableCallbackHandler = callbackHandler
    val textures = IntArray(1)
    GLES20.glGenTextures(1, textures, 0)
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    decoderState.textureId = textures[0]
    val surfaceTexture = SurfaceTexture(decoderState.textureId)
    // decoderState is the listener and receives each new decoded frame on callbackHandler's
    // thread.
    surfaceTexture.setOnFrameAvailableListener(decoderState, callbackHandler)
    decoderState.surfaceTexture = surfaceTexture
    val outputSurface = Surface(surfaceTexture)
    decoderState.outputSurface = outputSurface

    // The format is read again from the extractor for the decoder, independent of the one used for
    // sizing above.
    val trackFormat = extractor.getTrackFormat(videoTrack)
    val sourceMime = trackFormat.getString(MediaFormat.KEY_MIME)
        ?: throw IllegalStateException("Source video has no MIME type")
    // The decoder is chosen by the source's own MIME type, so any decodable input codec can be
    // used.
    val decoder = MediaCodec.createDecoderByType(sourceMime)
    decoderState.decoder = decoder
    // Decoder output goes to the Surface backed by the external texture, not into byte buffers.
    decoder.configure(trackFormat, outputSurface, null, 0)
    decoder.start()
    Log.i("AlbumPicker", "Start decoding video: sourceMime=$sourceMime")
  }

  /**
   * Returns capabilities of the first encoder, in MediaCodecList order, that lists video/avc,
   * compared ignoring case, or null when none does; that may not be the same codec
   * createEncoderByType picked.
   */
  private fun findAvcCapabilities(): MediaCodecInfo.CodecCapabilities? {
    for (j in 0 until MediaCodecList.getCodecCount()) {
      val info = MediaCodecList.getCodecInfoAt(j)
      if (!info.isEncoder) continue
      for (type in info.supportedTypes) {
        if (type.equals("video/avc", true)) return info.getCapabilitiesForType("video/avc")
      }
    }
    return null
  }

  // Pump one frame per call
  fun pumpFrames() {
    // Any exception here, including the stall check, is logged and passed to listener.onError, and
    // then no further pump is scheduled.
    try {
      // Once finished, it returns without rescheduling, which ends the pump loop.
      if (this.finished) {
        Log.i("AlbumPicker", "Video transcoding completed")
        return
      }
      // Time since the last encoder sample, e.g. a last sample at 5000 ms and now 15001 ms gives
      // 10001 ms, which is over the limit.
      val stuckMs = lastOutputMs.let { prev -> if (prev == 0L) 0L else (SystemClock.elapsedRealtime() - prev) }
      if (stuckMs > 10_000L) {
        throw IllegalStateException("Video encoder stuck: no output for ${stuckMs}ms")
      }
      // Backpressure (AV sync): sleep if video is ahead of audio by more than 500ms
      run {
        val v = avSyncer.videoTimeMs.get()
        val a = avSyncer.audioTimeMs.get()
        // Pauses only when both clocks are set and video leads audio by more than 500 ms; a lead
        // of 800 ms passes (800-500)/100 = 3 to coerceIn(1, 50).
        val sleepMs = if (v != Long.MIN_VALUE && a != Long.MIN_VALUE && (v - a) > 500) ((v - a - 500) / 100).coerceIn(1L, 50L) else 0L
        if (sleepMs > 0L) try { Thread.sleep(sleepMs) } catch (t: Throwable) { /* ignored */ }
      }
      var workedOnce = false
      // Both calls happen on every pump, so input keeps flowing even when no decoded frame is
      // ready.
      val decoderOutputAvailable = decoderState.feedInput()
      val decoderFrame = decoderState.pollFrame()
      if (decoderFrame != null) {
        // Frames whose textureId is already 0, and all frames at normal frame rates, pass through
        // unchanged.
        val renderFrame = when {
          decoderFrame.textureId == 0 -> decoderFrame
          !highFrameRate -> decoderFrame
          else -> {
            // Resample high frame rate input onto a 30 fps schedule
            val targetInterval = 1000.0 / 30.0
            // Frames are scheduled about 33 ms apart; each frame's timestamp is compared with the
            // next scheduled time.
            val timestamp = decoderFrame.timestampMs
            val nextFrameTime = nextFrameTimeMs
            // The first frame sets the schedule to its own time without advancing it, so the next
            // frame within 20 ms is also kept.
            if (nextFrameTime == null) {
              nextFrameTimeMs = timestamp
              decoderFrame
            } else {
              val delta = (timestamp - nextFrameTime).toDouble()
              when {
                // A frame more than 20 ms early is replaced by a FrameSample whose textureId is 0,
                // keeping its matrix, timestamp and end flag, and the schedule is not moved; e.g.
                // a frame at 67 ms against a schedule of 99 ms, delta -32.
                delta < -20.0 -> FrameSample(0, decoderFrame.transformMatrix, decoderFrame.timestampMs, decoderFrame.endOfStream)
                // A frame more than 20 ms late resets the schedule to its own time plus 33 ms, so
                // a gap never leads to a burst of catch-up frames.
                delta > 20.0 -> {
                  nextFrameTimeMs = timestamp
                  nextFrameTimeMs = nextFrameTimeMs!! + targetInterval.roundToLong()
                  decoderFrame
                }
                else -> {
                  // A frame within 20 ms of the schedule is kept and the schedule advances by 33
                  // ms, e.g. a frame at 50 ms against 66 ms moves the schedule to 99 ms.
                  nextFrameTimeMs = nextFrameTimeMs!! + targetInterval.roundToLong()
                  decoderFrame
                }
              }
            }
          }
        }
        // Every polled frame, kept or replaced, is passed to encoderState, so end-of-stream flags
        // still go through.
        encoderState.drawFrame(renderFrame)
        workedOnce = true
      }
      // The encoder is drained on every pump so its output buffers do not fill up while input
      // keeps being fed.
      val drainedSomething = drainEncoder()
      // With no progress from feeding, rendering or draining, the next pump waits 1 ms; otherwise
      // it is posted immediately.
      if (!(decoderOutputAvailable || workedOnce || drainedSomething)) {
        // Avoid a busy loop when decoder momentarily has no data.
        handler?.let { handler ->
          val pumpTask = Runnable { pumpFrames() }
          try {
            // A failure to post is only logged, and that leaves the pump loop stopped.
            handler.postDelayed(pumpTask, 1L)
          } catch (t: Throwable) {
            Log.e("CustomHandler", "postDelayedTask failed.", t)
          }
        }
      } else {
        handler?.postTask(Runnable { pumpFrames() })
      }
    } catch (t: Throwable) {
      // Exceptions without a message still reach the listener, as "Unknown error".
      val msg = t.message ?: "Unknown error"
      Log.e("AlbumPicker", "Video transcoding failed: $msg")
      listener.onError(msg)
    }
  }

  /**
   * Frees everything in dependency order: decoder side first, then encoder, program and EGL, and
   * the extractor last. Each codec's stop and release is wrapped separately so one failure does
   * not skip the rest, and GL objects are deleted while the EGL context is still current.
   */
  fun release() {
    // Release decoder
    run {
      // The decoder is stopped before its output Surface and SurfaceTexture are released, so it no
      // longer renders into them.
      val dh = decoderState
      dh.decoder?.let {
        try { it.stop() } catch (ignored: Throwable) {}
        try { dh.decoder!!.release() } catch (ignored: Throwable) {}
      }
      dh.outputSurface?.release()
      dh.surfaceTexture?.release()
      // textureId is reset to 0 so a repeated call does not delete the texture again.
      if (dh.textureId != 0) { GLES20.glDeleteTextures(1, intArrayOf(dh.textureId), 0); dh.textureId = 0 }
      // quitSafely lets callbacks already queued finish before the callback thread exits.
      dh.frameAvailableCallbackHandler?.looper?.quitSafely()
    }
    // Release encoder
    (encoderState.encoder as MediaCodec?)?.let {
      try { it.stop() } catch (ignored: Throwable) {}
      // release runs even when stop threw, so the encoder is always freed.
      try { (encoderState.encoder as MediaCodec).release() } catch (ignored: Throwable) {}
    }

    // Delete shader program
    (encoderState.shaderProgram as ShaderProgram?)?.let { sp -> if (sp.program != 0) { GLES20.glDeleteProgram(sp.program); sp.program = 0 } }

    // EGL cleanup
    eglHolder?.let { holder ->
      if (holder.eglDisplay != EGL14.EGL_NO_DISPLAY) {
        // The context is detached from this thread before the surface and context are destroyed,
        // and the display is terminated last.
        EGL14.eglMakeCurrent(holder.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        if (holder.eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(holder.eglDisplay, holder.eglSurface)
        if (holder.eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(holder.eglDisplay, holder.eglContext)
        EGL14.eglReleaseThread()
        EGL14.eglTerminate(holder.eglDisplay)
      }
      holder.eglDisplay = EGL14.EGL_NO_DISPLAY
      holder.eglContext = EGL14.EGL_NO_CONTEXT
      holder.eglSurface = EGL14.EGL_NO_SURFACE
      // The encoder's input Surface is released only after the EGL surface wrapping it has been
      // destroyed.
      holder.surface?.release(); holder.surface = null
    }

    // Release extractor
    try { extractor.release() } catch (ignored: Throwable) {}
  }

  companion object {
    private const val TAG = "AlbumPicker"
  }
}
