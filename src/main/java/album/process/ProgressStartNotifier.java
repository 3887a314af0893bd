/*
 * Coroutine body that reports progress 0.1 with a false flag for one media model to a process
 * listener, then finishes without suspending. invoke obtains a fresh instance from create and runs
 * it right away, so each run reports only the captured listener and model. The scope argument is
 * unused.
 */
package album.process;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

public final class ProgressStartNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumMediaModel model;
    public final AlbumPickerMediaProcessListener listener;

    public ProgressStartNotifier(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = albumPickerMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProgressStartNotifier(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit is passed as the first result; the body does not read it except to check for
        // failure.
        return ((ProgressStartNotifier) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine resumed with a failure, that exception is rethrown and no report is
        // made.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.listener;
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.model, 0.1f, false);
            return Unit.INSTANCE;
        }
        // When the listener is null, nothing is reported and null is returned instead of Unit.
        return null;
    }
}
