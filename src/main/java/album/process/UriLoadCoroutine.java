/*
 * Coroutine body that loads one thumbnail for a uri and records the outcome in the owning
 * ThumbnailLoader. A success puts the bitmap into thumbnailCache under key; a failure adds key to
 * pendingUris; any other outcome records nothing. If the scope is no longer active it returns
 * CANCELED at once. Any throwable from loadThumbnail2 becomes CANCELED or FAILED depending on the
 * cancellation signal, so the load itself never throws out of this body, which runs without
 * suspending.
 */
package album.process;

import android.net.Uri;
import android.os.CancellationSignal;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType;

public final class UriLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final ThumbnailLoader owner;
    public final String key;
    public final Uri uri;
    public final AlbumPickerMediaType mediaType;
    public final CancellationSignal signal;

    public UriLoadCoroutine(ThumbnailLoader thumbnailLoader, String str, Uri uri, AlbumPickerMediaType albumPickerMediaType, CancellationSignal cancellationSignal, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = thumbnailLoader;
        this.key = str;
        this.uri = uri;
        this.mediaType = albumPickerMediaType;
        this.signal = cancellationSignal;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        UriLoadCoroutine uriLoadCoroutine = new UriLoadCoroutine(this.owner, this.key, this.uri, this.mediaType, this.signal, continuation);
        // Keeps the scope passed to create, because invokeSuspend reads it to check whether the
        // scope is still active.
        uriLoadCoroutine.scope = obj;
        return uriLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LoadOutcome failed = LoadOutcome.FAILED;
        LoadOutcome cancelled = LoadOutcome.CANCELED;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        // An inactive scope skips the load entirely, so nothing is cached or added to pendingUris.
        if (!kotlinx.coroutines.CoroutineScopeKt.isActive(coroutineScope)) {
            return cancelled;
        }
        ThumbnailLoader thumbnailLoader = this.owner;
        Uri uri = this.uri;
        AlbumPickerMediaType albumPickerMediaType = this.mediaType;
        CancellationSignal cancellationSignal = this.signal;
        Object obj2;
        // Any throwable from loadThumbnail2 is caught and mapped to CANCELED or FAILED instead of
        // letting it propagate.
        try {
            obj2 = thumbnailLoader.loadThumbnail2(uri, albumPickerMediaType, cancellationSignal);
        } catch (Throwable th) {
            CancellationSignal cancellationSignal2 = this.signal;
            // A failed load counts as cancelled when the signal was cancelled.
            if (cancellationSignal2.isCanceled()) {
                obj2 = cancelled;
            } else {
                obj2 = failed;
            }
        }
        // The cast requires loadThumbnail2's result and both LoadOutcome values to be LoadResult
        // instances.
        LoadResult loadResult = (LoadResult) obj2;
        ThumbnailLoader thumbnailLoader2 = this.owner;
        String str = this.key;
        // Example: a load that throws after the signal was cancelled yields CANCELED, so key is
        // neither cached nor added to pendingUris; the same throw with an uncancelled signal
        // yields FAILED and adds key.
        if (loadResult instanceof LoadSuccess) {
            thumbnailLoader2.thumbnailCache.put(str, ((LoadSuccess) loadResult).getBitmap());
        } else if (loadResult.equals(failed)) {
            thumbnailLoader2.pendingUris.add(str);
        } else {
            loadResult.equals(cancelled);
        }
        // The caller gets the same LoadResult after the side effects, whichever branch ran.
        return loadResult;
    }
}
