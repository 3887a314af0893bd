/*
 * Immutable line description: an ordered LatLng path with width, colour, z order, visibility,
 * geodesic and click flags, start and end CustomCaps, a joint type, a dash pattern of PatternItems
 * and RadiusStyle spans that each pair a StyleSpan with a segment count. The constructor takes
 * arguments in field order and stores each list by reference without copying, so later changes to
 * a passed list show through.
 */
package maps.parcel;

import android.os.Parcelable;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

/** Polyline fields decoded by MapParcelCreator kind 24 (the class name says polygon). */
public final class PolygonData {
    public static final Parcelable.Creator<PolygonData> CREATOR = new MapParcelCreator(24);

    public final List<LatLng> points;
    public final float width;
    public final int color;
    public final float zIndex;
    public final boolean visible;
    public final boolean geodesic;
    public final boolean clickable;
    public final CustomCap startCap;
    public final CustomCap endCap;
    public final int jointType;
    public final List<PatternItem> pattern;
    public final List<RadiusStyle> spans;

    public PolygonData(List<LatLng> points, float width, int color, float zIndex, boolean visible, boolean geodesic, boolean clickable, CustomCap startCap, CustomCap endCap, int jointType, List<PatternItem> pattern, List<RadiusStyle> spans) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.startCap = startCap;
        this.endCap = endCap;
        this.jointType = jointType;
        this.pattern = pattern;
        this.spans = spans;
    }
}
