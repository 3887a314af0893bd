/*
 * Coroutine body that tells a process listener one media model has reached progress 1.0, with the
 * flag false, and finishes without suspending. invoke makes a new instance through create and
 * starts it with Unit, so every run works from the captured listener and model. The scope passed
 * to create is not kept.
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

public final class ProgressDoneNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumMediaModel model;
    public final AlbumPickerMediaProcessListener listener;

    public ProgressDoneNotifier(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = albumPickerMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProgressDoneNotifier(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starting with Unit means the body runs once, straight through.
        return ((ProgressDoneNotifier) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the listener is touched.
        ResultKt.throwOnFailure(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.listener;
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.model, 1.0f, false);
            return Unit.INSTANCE;
        }
        // A null listener leaves the call silent, and the body returns null instead of Unit.
        return null;
    }
}
