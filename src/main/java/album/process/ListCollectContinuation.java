package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for SelectedMediaProcessor.processSelectedMedias. The resumed call gets null and 0 as
 * arguments, so results, index and the inputs are held here across suspensions.
 */
public final class ListCollectContinuation extends ContinuationImpl {
    public Object medias;
    public Object quality;
    public AlbumPickerMediaProcessListener listener;
    public ArrayList results;
    public int index;
    public Object result;
    public int label;
    public final SelectedMediaProcessor this$0;

    public ListCollectContinuation(SelectedMediaProcessor selectedMediaProcessor, Continuation continuation) {
        super(continuation);
        this.this$0 = selectedMediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processSelectedMedias(null, null, 0, null, this);
    }
}
