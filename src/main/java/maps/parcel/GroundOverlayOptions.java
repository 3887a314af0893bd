/*
 * Mutable ground overlay settings: an image, both a location with width and height and a bounds
 * field, plus bearing, anchor, transparency and z order. Fields start at Java defaults, so visible
 * is false until set.
 */
package maps.parcel;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Ground overlay options, filled field by field by MapParcelCreator kind 18. */
public final class GroundOverlayOptions {
    public static final Parcelable.Creator<GroundOverlayOptions> CREATOR = new MapParcelCreator(18);

    public BitmapDescriptorImpl image;
    public LatLng location;
    public float width;
    public float height;
    public float bearing;
    public float zIndex;
    public float transparency;
    public float anchorU;
    public float anchorV;
    public LatLngBounds bounds;
    public boolean visible;
    public boolean clickable;
}
