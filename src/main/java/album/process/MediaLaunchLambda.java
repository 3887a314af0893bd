package album.process;

import com.google.android.gms.internal.mlkit_common.J4_2;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that passes its channel, quality, maxSize and listener to a new
 * ProcessMediaLambda, using the scope it was invoked with.
 */
public final class MediaLaunchLambda extends SuspendLambda implements Function2 {
    public Object L$0;
    public final MediaProcessor2 $processor;
    public final kotlinx.coroutines.channels.m_2 $channel;
    public final CompressQuality $quality;
    public final int $maxSize;
    public final AlbumPickerMediaProcessListener $listener;

    public MediaLaunchLambda(MediaProcessor2 mediaProcessor2, kotlinx.coroutines.channels.m_2 channel, CompressQuality compressQuality, int maxSize, AlbumPickerMediaProcessListener albumPickerMediaProcessListener, Continuation continuation) {
        super(2, continuation);
        this.$processor = mediaProcessor2;
        this.$channel = channel;
        this.$quality = compressQuality;
        this.$maxSize = maxSize;
        this.$listener = albumPickerMediaProcessListener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MediaLaunchLambda mediaLaunchLambda = new MediaLaunchLambda(this.$processor, this.$channel, this.$quality, this.$maxSize, this.$listener, continuation);
        // The receiving scope is stored in L$0 because invokeSuspend reads it from there. Create
        // is the only place it is set.
        mediaLaunchLambda.L$0 = value;
        return mediaLaunchLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MediaLaunchLambda mediaLaunchLambda = (MediaLaunchLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mediaLaunchLambda.invokeSuspend(unit);
        // Invoke always returns Unit, whatever invokeSuspend produced.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        J4_2.b(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        MediaProcessor2 mediaProcessor2 = this.$processor;
        kotlinx.coroutines.channels.m_2 channel = this.$channel;
        CompressQuality compressQuality = this.$quality;
        int maxSize = this.$maxSize;
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$listener;
        D6.f_2 defaultDispatcher = kotlinx.coroutines.O_2.a;
        // This block does not wait on the ProcessMediaLambda. It returns Unit as soon as this call
        // returns.
        kotlinx.coroutines.E_2.t(scope, D6.e_2.a, null, new ProcessMediaLambda(mediaProcessor2, channel, compressQuality, maxSize, albumPickerMediaProcessListener, null), 2);
        return Unit.INSTANCE;
    }
}
