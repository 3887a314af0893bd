package album.process;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for SelectedMediaProcessor.produceMedias. The channel and iterator are kept here so
 * iteration continues from where it suspended.
 */
public final class IteratorContinuation extends ContinuationImpl {
    public kotlinx.coroutines.channels.Channel channel;
    public Iterator iterator;
    public Object result;
    public int label;
    public final SelectedMediaProcessor this$0;

    public IteratorContinuation(SelectedMediaProcessor selectedMediaProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = selectedMediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        return this.this$0.produceMedias(null, this);
    }
}
