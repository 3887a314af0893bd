// Stand-in for the Maps SDK CameraPosition, decoded by MapParcelCreator kind 10.
package com.google.android.gms.maps.model;

import android.os.Parcelable;

import maps.parcel.MapParcelCreator;

/**
 * Unlike the Maps SDK class, it is not Parcelable.
 */
public final class CameraPosition {
    public static final Parcelable.Creator<CameraPosition> CREATOR = new MapParcelCreator(10);

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
