/*
 * Suspend block that reports one media model at progress 1.0 to the captured listener with true as
 * the third onMediaProcessing argument. create returns a fresh instance bound to the given
 * continuation, invoke runs that instance with Unit, and invokeSuspend makes the single callback
 * without ever suspending.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaFinishedAltLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumPickerMediaProcessListener $originalListener;
    public final AlbumMediaModel $model;

    public MediaFinishedAltLambda(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.$originalListener = albumPickerMediaProcessListener;
        this.$model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaFinishedAltLambda(this.$originalListener, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance; the first argument is not used.
        return ((MediaFinishedAltLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws the failure held in the incoming result, if any, before reporting.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$originalListener;
        // With a null listener the block reports nothing and returns null.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.$model, 1.0f, true);
            return Unit.INSTANCE;
        }
        return null;
    }
}
