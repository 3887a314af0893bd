package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType;

import java.io.Serializable;

/**
 * Continuation for ThumbnailLoader.load. On resume it saves the result in value and re-enters load
 * with itself, passing null for the other four arguments.
 */
public final class MediaTypeContinuation extends f6.c_2 {

    public final ThumbnailLoader source;
    public Object resultA;
    public int labelBits;
    public Object value;
    public Object resultB;
    public ThumbnailLoader owner;
    public AlbumPickerMediaType mediaType;
    public Serializable serialKey;

    public MediaTypeContinuation(ThumbnailLoader thumbnailLoader, f6.c_2 completion) {
        this.source = thumbnailLoader;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Flag the call as resumed before re-entering it.
        this.labelBits |= Integer.MIN_VALUE;
        return ThumbnailLoader.load(this.source, null, null, null, null, this);
    }
}
