package album.process;

import com.google.android.gms.internal.mlkit_common.J4_2;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

/**
 * Coroutine body that reports 1.0 for model to listener with the last flag true. This is the only
 * notifier here that passes true.
 */
public final class ProgressFinalNotifier extends f6.i_2 implements n6.e_2 {
    public final AlbumMediaModel model;
    public final AlbumPickerMediaProcessListener listener;

    public ProgressFinalNotifier(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, e6.d_2 continuation) {
        this.listener = albumPickerMediaProcessListener;
        this.model = albumMediaModel;
        super(2, continuation);
    }

    @Override
    public final e6.d_2 create(Object obj, e6.d_2 continuation) {
        return new ProgressFinalNotifier(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built through create and run with the unit value. The scope argument
        // is not kept.
        return ((ProgressFinalNotifier) create((kotlinx.coroutines.A_2) obj, (e6.d_2) obj2)).invokeSuspend(a6.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.a_2 suspended = kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED;
        J4_2.b(obj);
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.listener;
        // With no listener nothing is reported, and the body returns null instead of the unit
        // value.
        if (albumPickerMediaProcessListener != null) {
            albumPickerMediaProcessListener.onMediaProcessing(this.model, 1.0f, true);
            return a6.C_2.a;
        }
        return null;
    }
}
