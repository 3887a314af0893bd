/*
 * Suspend block that signals the captured listener that processing is over by calling
 * onMediaProcessed, with no media model or progress value. invoke builds a new instance through
 * create, ignoring the first argument, and runs it with Unit; invokeSuspend completes without
 * suspending.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaDoneNotifyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumPickerMediaProcessListener $listener;

    public MediaDoneNotifyLambda(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, Continuation continuation) {
        super(2, continuation);
        this.$listener = albumPickerMediaProcessListener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaDoneNotifyLambda(this.$listener, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaDoneNotifyLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown before the notification.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$listener;
        // Null listener: no notification, and null is returned instead of Unit.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessed();
            return Unit.INSTANCE;
        }
        return null;
    }
}
