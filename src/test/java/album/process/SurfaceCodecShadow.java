/*
 * Makes the MediaCodec shadow carry frames through surfaces. A decoder registered by
 * addRenderingDecoder remembers its output surface, and releasing a rendered buffer posts a canvas
 * to that surface. The EGL presentation-time hook then queues input into whichever encoder last
 * asked for an input surface. The two volatile statics are shared between codec threads and the
 * test thread; VideoTranscodeTest resets renderSurface before each test.
 */
package album.process;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import java.nio.ByteBuffer;

/**
 * Test shadow: an output buffer released with render = true posts a frame to renderSurface; an
 * encoder gets an input surface, and each presented frame becomes 16 bytes of its input.
 */
@Implements(MediaCodec.class)
public class SurfaceCodecShadow extends ShadowMediaCodec {
    /**
     * Set by createInputSurface, so only the most recently created encoder receives presented
     * frames.
     */
    static volatile MediaCodec surfaceEncoder;
    static volatile Surface renderSurface;
    @RealObject private MediaCodec codec;

    @Implementation
    protected Surface createInputSurface() {
        surfaceEncoder = codec;
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected void signalEndOfInputStream() {
        // Queues an empty input buffer flagged end-of-stream, so the encoder sees the end through
        // its normal input path.
        queue(codec, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        Surface s = renderSurface;
        // Without a rendering decoder renderSurface stays null, nothing is posted, and no frame
        // ever reaches the encoder.
        if (render && s != null) s.unlockCanvasAndPost(s.lockCanvas(null));
        super.releaseOutputBuffer(index, render);
    }

    /** Registers a decoder for mime whose rendered output reaches the SurfaceTexture. */
    public static void addRenderingDecoder(String mime) {
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(512, 512, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override public void onConfigured(MediaFormat f, Surface s, MediaCrypto c, int flags) { renderSurface = s; }
            // Decoding copies the input bytes unchanged into the output buffer.
            @Override public void process(ByteBuffer in, ByteBuffer out) { out.put(in); }
        }));
    }

    static void queue(MediaCodec c, int size, long ptsUs, int flags) {
        // The timeout is in microseconds, so this waits up to 100 ms for a free input buffer.
        int index = c.dequeueInputBuffer(100_000);
        // The bytes are zeros; only size matters, because it sets how many bytes the encoder
        // emits.
        c.getInputBuffer(index).put(new byte[size]);
        c.queueInputBuffer(index, 0, size, ptsUs, flags);
    }

    @Implements(EGLExt.class)
    public static class Presenter {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay d, EGLSurface s, long ns) {
            // EGL gives nanoseconds and queueInputBuffer takes microseconds, so 33_000_000 ns
            // becomes a pts of 33_000.
            queue(surfaceEncoder, 16, ns / 1000, 0);
            return true;
        }
    }
}
