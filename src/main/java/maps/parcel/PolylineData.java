/*
 * Immutable filled-shape description: an outer LatLng path, a list of holes of unspecified element
 * type, stroke width and colour, fill colour, z order, visibility, geodesic and click flags, joint
 * type and a dash pattern. Unlike PolygonData it has no caps or spans. Each list is stored by
 * reference without copying, so a later change to a passed list shows here.
 */
package maps.parcel;

import android.os.Parcelable;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

/** Polygon fields decoded by MapParcelCreator kind 0 (the class name says polyline). */
public final class PolylineData {
    public static final Parcelable.Creator<PolylineData> CREATOR = new MapParcelCreator(0);

    public final List<LatLng> points;
    public final List<?> holes;
    public final float strokeWidth;
    public final int strokeColor;
    public final int fillColor;
    public final float zIndex;
    public final boolean visible;
    public final boolean geodesic;
    public final boolean clickable;
    public final int jointType;
    public final List<PatternItem> pattern;

    public PolylineData(List<LatLng> points, List<?> holes, float strokeWidth, int strokeColor, int fillColor, float zIndex, boolean visible, boolean geodesic, boolean clickable, int jointType, List<PatternItem> pattern) {
        this.points = points;
        this.holes = holes;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.jointType = jointType;
        this.pattern = pattern;
    }
}
