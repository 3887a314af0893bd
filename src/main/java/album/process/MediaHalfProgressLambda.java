/*
 * Suspend block that reports an intermediate progress of 0.5 for the captured media model to the
 * captured listener, with false as the third onMediaProcessing argument. create makes a new
 * instance bound to the supplied continuation, invoke runs it with Unit, and invokeSuspend does
 * the callback without suspending.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaHalfProgressLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumPickerMediaProcessListener $originalListener;
    public final AlbumMediaModel $model;

    public MediaHalfProgressLambda(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.$originalListener = albumPickerMediaProcessListener;
        this.$model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaHalfProgressLambda(this.$originalListener, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored by create; only the continuation is used.
        return ((MediaHalfProgressLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown before progress is reported.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$originalListener;
        // No listener means no report and a null return instead of Unit.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.$model, 0.5f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
