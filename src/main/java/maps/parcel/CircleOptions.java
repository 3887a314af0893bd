/*
 * Mutable circle settings with public fields and only the implicit no-argument constructor, so
 * every field starts at Java's default (null, 0, false) until the creator sets it.
 */
package maps.parcel;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** Circle options, filled field by field by MapParcelCreator kind 17. */
public final class CircleOptions {
    public static final Parcelable.Creator<CircleOptions> CREATOR = new MapParcelCreator(17);

    public LatLng center;
    public double radius;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public float zIndex;
    public boolean visible;
    public boolean clickable;
    public List<PatternItem> strokePattern;
}
