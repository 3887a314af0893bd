/*
 * Suspension frame for MediaRepository.processMedias: its fields keep the call's context, URI,
 * projection, compress quality, listener and a timeout in milliseconds, together with the last
 * delivered result and the state label, so the function can continue from where it suspended.
 */
package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimedContinuation extends ContinuationImpl {
    public Object context;
    public Object uri;
    public Object projection;
    public CompressQuality quality;
    public AlbumPickerMediaProcessListener listener;
    public long timeoutMs;
    public Object result;
    public int label;
    public final MediaRepository processor;

    public TimedContinuation(MediaRepository mediaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.processor = mediaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        // All arguments are null on re-entry, so processMedias must take its inputs from this
        // frame.
        return this.processor.processMedias(null, null, null, null, this);
    }
}
