/*
 * Holds the picker's state and store config and builds its media processor and album source lazily
 * from factories given this view model, so each is created only when its Lazy value is first read.
 */
package album.process;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerState;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerStoreConfig;

public final class AlbumPickerViewModel extends ViewModel {
    public final Context appContext;
    public final Lazy<AlbumSource> loaderLazy;
    public boolean isLoaded;
    public final Lazy<MediaProcessor> processorLazy;
    public final AlbumPickerState state = new AlbumPickerState();
    public AlbumPickerStoreConfig storeConfig = new AlbumPickerStoreConfig();

    public AlbumPickerViewModel(Context context) {
        // Keeps the application context, not the one passed in, so the view model does not hold on
        // to an activity that may be destroyed first.
        this.appContext = context.getApplicationContext();
        this.processorLazy = LazyKt.lazy(new MediaSourceFactory(this));
        this.loaderLazy = LazyKt.lazy(new AlbumSourceFactory(this));
    }
}
