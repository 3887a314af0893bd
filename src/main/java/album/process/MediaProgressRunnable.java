/*
 * Runnable that forwards one progress value for a media model to a listener when run is called,
 * always passing false as the third onMediaProcessing argument; listener, model and progress are
 * fixed at construction.
 */
package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaProcessListener;

public final class MediaProgressRunnable implements Runnable {
    public final AlbumPickerMediaProcessListener listener;
    public final AlbumMediaModel model;
    public final float progress;

    public MediaProgressRunnable(AlbumPickerMediaProcessListener albumPickerMediaProcessListener, AlbumMediaModel albumMediaModel, float progress) {
        this.listener = albumPickerMediaProcessListener;
        this.model = albumMediaModel;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlbumPickerMediaProcessListener albumPickerMediaProcessListener = this.listener;
        // A null listener makes run do nothing.
        if (albumPickerMediaProcessListener != null) {
            float value = this.progress;
            albumPickerMediaProcessListener.onMediaProcessing(this.model, value, false);
        }
    }
}
