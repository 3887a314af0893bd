/*
 * Immutable stroke style with a width, color and toColor, a gradient flag and a BinderHolder
 * stamp. Instances sit inside RadiusStyle, which adds a segment count.
 */
package maps.parcel;

import android.os.Parcelable;

/** A stroke style: width, colours, gradient flag and an optional stamp. */
public final class StyleSpan {
    public static final Parcelable.Creator<StyleSpan> CREATOR = new MapParcelCreator(11);

    public final float width;
    public final int color;
    public final int toColor;
    public final boolean gradient;
    public final BinderHolder stamp;

    public StyleSpan(float width, int color, int toColor, boolean gradient, BinderHolder stamp) {
        this.width = width;
        this.color = color;
        this.toColor = toColor;
        this.gradient = gradient;
        this.stamp = stamp;
    }
}
