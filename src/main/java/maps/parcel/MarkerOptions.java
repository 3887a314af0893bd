/*
 * Mutable marker settings whose icon may be a BitmapDescriptorImpl or a View. The int constructor
 * argument is never read, so every field, including visible, draggable and alpha, starts at Java's
 * default (null, 0, false) until the creator fills it.
 */
package maps.parcel;

import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/** Marker options, filled field by field by MapParcelCreator kind 22. */
public final class MarkerOptions {
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MapParcelCreator(22);

    public LatLng position;
    public String title;
    public String snippet;
    public String contentDescription;
    public BitmapDescriptorImpl icon;
    public View iconView;
    public float anchorU;
    public float anchorV;
    public float rotation;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public float alpha;
    public float zIndex;
    public float altitude;
    public boolean draggable;
    public boolean visible;
    public boolean flat;
    public int markerType;
    public int collisionBehavior;

    public MarkerOptions(int unused) {
    }
}
