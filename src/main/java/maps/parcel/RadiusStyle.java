package maps.parcel;

import android.os.Parcelable;

/** A styled span: a stroke style over a number of segments. */
public final class RadiusStyle {
    public static final Parcelable.Creator<RadiusStyle> CREATOR = new MapParcelCreator(12);

    public final StyleSpan style;
    public final double segments;

    public RadiusStyle(StyleSpan style, double segments) {
        this.style = style;
        this.segments = segments;
    }
}
