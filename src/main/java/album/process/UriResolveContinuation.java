/*
 * Continuation object for MediaRepository.resolveUri: on resume it stores the value and calls
 * resolveUri again with itself, passing null for both other arguments, so the method continues
 * from its saved state.
 */
package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UriResolveContinuation extends ContinuationImpl {

    public final MediaRepository source;
    public int labelBits;
    public Object value;
    public AlbumMediaModel media;

    public UriResolveContinuation(MediaRepository mediaRepository, ContinuationImpl completion) {
        super(completion);
        this.source = mediaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Flag the call as resumed before re-entering it.
        this.labelBits |= Integer.MIN_VALUE;
        return this.source.resolveUri(null, null, this);
    }
}
