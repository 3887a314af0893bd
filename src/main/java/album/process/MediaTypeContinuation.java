package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ThumbnailLoader.loadThumbnailAsync. On resume it saves the result in value and re-enters it
 * with itself, passing null for the other four arguments.
 */
public final class MediaTypeContinuation extends ContinuationImpl {

    public final ThumbnailLoader source;
    public Object resultA;
    public int labelBits;
    public Object value;
    public Object resultB;
    public ThumbnailLoader owner;
    public AlbumPickerMediaType mediaType;
    public Serializable serialKey;

    public MediaTypeContinuation(ThumbnailLoader thumbnailLoader, ContinuationImpl completion) {
        super(completion);
        this.source = thumbnailLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Flag the call as resumed before re-entering it.
        this.labelBits |= Integer.MIN_VALUE;
        return this.source.loadThumbnailAsync(null, null, null, null, this);
    }
}
