/*
 * Suspend block that reports completion of one media model to the captured listener: progress 1.0
 * with the third onMediaProcessing argument false. invoke makes a new instance through create,
 * which ignores its first argument, and runs it with Unit; invokeSuspend performs the one callback
 * and never suspends.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaCompletedCopyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumPickerMediaProcessListener $originalListener;
    public final AlbumMediaModel $model;

    public MediaCompletedCopyLambda(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.$originalListener = albumPickerMediaProcessListener;
        this.$model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaCompletedCopyLambda(this.$originalListener, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaCompletedCopyLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the delivered result is a failure, so no callback follows a failed resume.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$originalListener;
        // Returns Unit after the callback, or null when no listener was captured.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.$model, 1.0f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
