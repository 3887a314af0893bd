/*
 * Suspend block that starts media processing as a separate child coroutine: it receives a
 * CoroutineScope as its first argument and launches a ProcessMediaLambda on Dispatchers.IO with
 * the captured processor, channel of album media models, compress quality, maximum size and
 * listener. create stores the scope in L$0, invoke runs the block and returns Unit, and
 * invokeSuspend returns right after the launch instead of waiting for processing to finish.
 */
package album.process;

import kotlin.ResultKt;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.Channel;

public final class MediaLaunchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from its first argument and cast to CoroutineScope in invokeSuspend.
     */
    public Object L$0;
    public final SelectedMediaProcessor $processor;
    public final Channel<AlbumMediaModel> $channel;
    public final CompressQuality $quality;
    public final int $maxSize;
    public final AlbumPickerMediaProcessListener $listener;

    public MediaLaunchLambda(SelectedMediaProcessor selectedMediaProcessor, Channel<AlbumMediaModel> channel, CompressQuality compressQuality, int maxSize, AlbumPickerMediaProcessListener albumPickerMediaProcessListener, Continuation continuation) {
        super(2, continuation);
        this.$processor = selectedMediaProcessor;
        this.$channel = channel;
        this.$quality = compressQuality;
        this.$maxSize = maxSize;
        this.$listener = albumPickerMediaProcessListener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MediaLaunchLambda mediaLaunchLambda = new MediaLaunchLambda(this.$processor, this.$channel, this.$quality, this.$maxSize, this.$listener, continuation);
        // Without this assignment invokeSuspend would read null as the scope.
        mediaLaunchLambda.L$0 = value;
        return mediaLaunchLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MediaLaunchLambda mediaLaunchLambda = (MediaLaunchLambda) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is discarded; invoke always returns Unit.
        mediaLaunchLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        SelectedMediaProcessor selectedMediaProcessor = this.$processor;
        Channel<AlbumMediaModel> channel = this.$channel;
        CompressQuality compressQuality = this.$quality;
        int maxSize = this.$maxSize;
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.$listener;
        // The new job is a child of the received scope, so cancelling that scope also cancels
        // processing; DEFAULT start schedules it immediately.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ProcessMediaLambda(selectedMediaProcessor, channel, compressQuality, maxSize, albumPickerMediaProcessListener));
        return Unit.INSTANCE;
    }
}
