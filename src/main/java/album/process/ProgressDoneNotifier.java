package album.process;

import com.google.android.gms.internal.mlkit_common.J4_2;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

/**
 * Coroutine body that reports 1.0 for model to listener with the last flag false. It sends the
 * same values as ProgressCompleteNotifier.
 */
public final class ProgressDoneNotifier extends f6.i_2 implements n6.e_2 {
    public final AlbumMediaModel model;
    public final AlbumPickerMediaProcessListener listener;

    public ProgressDoneNotifier(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, e6.d_2 continuation) {
        this.listener = albumPickerMediaProcessListener;
        this.model = albumMediaModel;
        super(2, continuation);
    }

    @Override
    public final e6.d_2 create(Object obj, e6.d_2 continuation) {
        return new ProgressDoneNotifier(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built through create and run with the unit value. The scope argument
        // is not kept.
        return ((ProgressDoneNotifier) create((kotlinx.coroutines.A_2) obj, (e6.d_2) obj2)).invokeSuspend(a6.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.a_2 suspended = kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED;
        J4_2.b(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.listener;
        // With no listener nothing is reported, and the body returns null instead of the unit
        // value.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.model, 1.0f, false);
            return a6.C_2.a;
        }
        return null;
    }
}
