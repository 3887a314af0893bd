package maps.parcel;

import android.os.Parcelable;

/** One stroke pattern item: its type and optional length. */
public final class PatternItem {
    public static final Parcelable.Creator<PatternItem> CREATOR = new MapParcelCreator(23);

    public final int type;
    public final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }
}
