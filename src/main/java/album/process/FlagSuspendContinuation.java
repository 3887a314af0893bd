package album.process;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for AlbumSource.loadMedia. It holds the resumed value and the state label
 * between suspensions.
 */
public final class FlagSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlbumSource this$0;

    public FlagSuspendContinuation(AlbumSource albumSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadMedia(false, false, this);
    }
}
