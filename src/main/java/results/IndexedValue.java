/*
 * An immutable holder of an index and a ParcelableVisibility; its CREATOR is a MapParcelCreator
 * built with 28.
 */
package results;

import android.os.Parcelable;
import common.ParcelableVisibility;
import maps.parcel.MapParcelCreator;

/** An indexed parcelable value. */
public final class IndexedValue {
    public static final Parcelable.Creator<IndexedValue> CREATOR = new MapParcelCreator(28);

    public final int index;
    public final ParcelableVisibility value;

    public IndexedValue(int index, ParcelableVisibility value) {
        this.index = index;
        this.value = value;
    }
}
