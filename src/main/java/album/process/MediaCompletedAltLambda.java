/*
 * Suspend block that tells the captured listener one media model is fully processed, reporting
 * progress 1.0 with false as the third onMediaProcessing argument. create binds a fresh instance
 * to a new continuation, invoke builds one and runs it with Unit, and invokeSuspend makes the
 * single callback without suspending.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaCompletedAltLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumPickerMediaProcessListener $originalListener;
    public final AlbumMediaModel $model;

    public MediaCompletedAltLambda(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.$originalListener = albumPickerMediaProcessListener;
        this.$model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaCompletedAltLambda(this.$originalListener, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is dropped, since create keeps only the captured listener and model.
        return ((MediaCompletedAltLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown here, before the listener is touched.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$originalListener;
        // A null listener makes the block return null rather than Unit, with no callback.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.$model, 1.0f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
