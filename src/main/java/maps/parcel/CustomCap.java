package maps.parcel;

import android.os.Parcelable;

/** A line cap: its type, optional bitmap and reference width. */
public final class CustomCap {
    public static final Parcelable.Creator<CustomCap> CREATOR = new MapParcelCreator(16);

    public final int capType;
    public final BitmapDescriptorImpl bitmap;
    public final Float refWidth;

    public CustomCap(int capType, BitmapDescriptorImpl bitmap, Float refWidth) {
        this.capType = capType;
        this.bitmap = bitmap;
        this.refWidth = refWidth;
    }
}
