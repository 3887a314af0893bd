/*
 * Suspend block whose one action is onMediaProcessing(model, 1.0f, true) on the captured listener,
 * for the media model captured at construction. invoke goes through create, which ignores its
 * first argument and binds a new instance to the continuation, then runs it with Unit;
 * invokeSuspend never suspends.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaFinishedCopyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumPickerMediaProcessListener $originalListener;
    public final AlbumMediaModel $model;

    public MediaFinishedCopyLambda(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.$originalListener = albumPickerMediaProcessListener;
        this.$model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaFinishedCopyLambda(this.$originalListener, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaFinishedCopyLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure in the delivered result is rethrown, so the callback only runs after a
        // successful resume.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$originalListener;
        // Returns Unit after the callback, or null when the listener is absent.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.$model, 1.0f, true);
            return Unit.INSTANCE;
        }
        return null;
    }
}
