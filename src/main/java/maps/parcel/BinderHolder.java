/*
 * Holds a single IBinder, such as a StyleSpan stamp; CREATOR delegates to the shared
 * MapParcelCreator.
 */
package maps.parcel;

import android.os.IBinder;
import android.os.Parcelable;

/** One binder carried in a parcel. */
public final class BinderHolder {
    public static final Parcelable.Creator<BinderHolder> CREATOR = new MapParcelCreator(25);

    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }
}
