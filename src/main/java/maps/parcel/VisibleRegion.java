/*
 * Immutable snapshot of the visible map area: four corner LatLngs named near or far and left or
 * right, plus their LatLngBounds. The constructor takes nearLeft, nearRight, farLeft, farRight,
 * then bounds, and swapping two LatLng arguments still compiles.
 */
package maps.parcel;

import android.os.Parcelable;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** The four corners of the visible map area and their bounds. */
public final class VisibleRegion {
    public static final Parcelable.Creator<VisibleRegion> CREATOR = new MapParcelCreator(15);

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
