package album.process;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.internal.mlkit_common.I4_2;

import io.trtc.tuikit.albumpickercore.api.AlbumPickerState;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerStoreConfig;

public final class AlbumPickerViewModel extends ViewModel {
    public final Context appContext;
    public final a6.r_2 loaderLazy;
    public boolean isLoaded;
    public final a6.r_2 processorLazy;
    public final AlbumPickerState state = new AlbumPickerState();
    public AlbumPickerStoreConfig storeConfig = new AlbumPickerStoreConfig(0, 0, 0, null, 15, null);

    public AlbumPickerViewModel(Context context) {
        // The application context is kept instead of the passed one, so the view model never holds
        // an activity past that activity's lifetime.
        this.appContext = context.getApplicationContext();
        this.processorLazy = I4_2.b(new ProcessorProvider(this));
        this.loaderLazy = I4_2.b(new LoaderProvider(this));
    }
}
