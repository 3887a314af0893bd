package album.process;

import android.net.Uri;
import android.os.CancellationSignal;

import com.google.android.gms.internal.mlkit_common.J4_2;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType;

/**
 * Loads one thumbnail from uri and records the outcome in owner. Success is cached under key,
 * FAILED adds key to pendingUris, and CANCELLED records nothing.
 */
public final class UriLoadCoroutine extends f6.i_2 implements n6.e_2 {
    public Object scope;
    public final ThumbnailLoader owner;
    public final String key;
    public final Uri uri;
    public final AlbumPickerMediaType mediaType;
    public final CancellationSignal signal;

    public UriLoadCoroutine(ThumbnailLoader thumbnailLoader, String str, Uri uri, AlbumPickerMediaType albumPickerMediaType, CancellationSignal cancellationSignal, e6.d_2 continuation) {
        this.owner = thumbnailLoader;
        this.key = str;
        this.uri = uri;
        this.mediaType = albumPickerMediaType;
        this.signal = cancellationSignal;
        super(2, continuation);
    }

    @Override
    public final e6.d_2 create(Object obj, e6.d_2 continuation) {
        UriLoadCoroutine uriLoadCoroutine = new UriLoadCoroutine(this.owner, this.key, this.uri, this.mediaType, this.signal, continuation);
        // The scope is kept so invokeSuspend can test it before loading. When that test fails, the
        // body returns CANCELLED without touching the loader.
        uriLoadCoroutine.scope = obj;
        return uriLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriLoadCoroutine) create((kotlinx.coroutines.A_2) obj, (e6.d_2) obj2)).invokeSuspend(a6.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LoadFailure failed = LoadFailure.FAILED;
        LoadFailure cancelled = LoadFailure.CANCELLED;
        kotlin.coroutines.intrinsics.a_2 suspended = kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED;
        J4_2.b(obj);
        kotlinx.coroutines.A_2 coroutineScope = (kotlinx.coroutines.A_2) this.scope;
        if (!kotlinx.coroutines.E_2.r(coroutineScope)) {
            return cancelled;
        }
        ThumbnailLoader thumbnailLoader = this.owner;
        Uri uri = this.uri;
        AlbumPickerMediaType albumPickerMediaType = this.mediaType;
        CancellationSignal cancellationSignal = this.signal;
        Object obj2;
        // Any throwable from loadFromUri is caught and held as a value, so the check below can map
        // it to CANCELLED or FAILED instead of letting it propagate.
        try {
            obj2 = ThumbnailLoader.loadFromUri(thumbnailLoader, uri, albumPickerMediaType, cancellationSignal);
        } catch (Throwable th) {
            obj2 = J4_2.a(th);
        }
        CancellationSignal cancellationSignal2 = this.signal;
        // A failed load counts as cancelled when the signal was cancelled.
        if (a6.p_2.a(obj2) != null) {
            if (cancellationSignal2.isCanceled()) {
                obj2 = cancelled;
            } else {
                obj2 = failed;
            }
        }
        // Past the mapping, obj2 is either the loader's own LoadResult or one of the two failure
        // constants, so the cast holds.
        LoadResult loadResult = (LoadResult) obj2;
        ThumbnailLoader thumbnailLoader2 = this.owner;
        String str = this.key;
        if (loadResult instanceof LoadSuccess) {
            thumbnailLoader2.thumbnailCache.put(str, ((LoadSuccess) loadResult).value);
        } else if (loadResult.equals(failed)) {
            // Only real failures are queued in pendingUris. Cancelled loads are left out.
            thumbnailLoader2.pendingUris.add(str);
        } else {
            loadResult.equals(cancelled);
        }
        return loadResult;
    }
}
