package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for SelectedMediaProcessor.processChannel. The resumed call passes null and 0 for its
 * arguments, so quality, listener, model, maxSize and producer live only in these fields.
 */
public final class ProcessorContinuation extends ContinuationImpl {
    public SelectedMediaProcessor processor;
    public CompressQuality quality;
    public AlbumPickerMediaProcessListener listener;
    public kotlinx.coroutines.channels.ChannelIterator producer;
    public AlbumMediaModel model;
    public int maxSize;
    public Object result;
    public int label;
    public final SelectedMediaProcessor this$0;

    public ProcessorContinuation(SelectedMediaProcessor selectedMediaProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = selectedMediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processChannel(null, null, 0, null, this);
    }
}
