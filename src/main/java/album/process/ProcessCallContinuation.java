/*
 * Continuation object for MediaRepository.processMedia: on resume it stores the value and calls
 * processMedia again with itself, passing null for the other three arguments, so the method
 * continues from the state saved here.
 */
package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessCallContinuation extends ContinuationImpl {

    public final MediaRepository source;
    /**
     * The other fields keep the state processMedia saves across a suspension; this class writes
     * only resultValue and labelBits.
     */
    public Object pendingResult;
    public int labelBits;
    public Object callResult;
    public Object resultValue;
    public MediaRepository nextStep;
    public AlbumMediaModel media;

    public ProcessCallContinuation(MediaRepository mediaRepository, ContinuationImpl completion) {
        super(completion);
        this.source = mediaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // Flag the call as resumed before re-entering it.
        this.labelBits |= Integer.MIN_VALUE;
        return this.source.processMedia(null, null, null, this);
    }
}
