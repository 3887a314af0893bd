// Stand-in for the Maps SDK GoogleMapOptions with the fields MapParcelCreator kind 9 fills (unset flags are null).
package com.google.android.gms.maps;

import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import maps.parcel.MapParcelCreator;

public final class GoogleMapOptions {
    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new MapParcelCreator(9);

    /** zOrderOnTop, useViewLifecycle. */
    public Boolean a, b;
    /** mapType. */
    public int c;
    public CameraPosition d;
    /** zoomControls, compass, scrollGestures, zoomGestures, tiltGestures, rotateGestures, liteMode, mapToolbar, ambient. */
    public Boolean e, f, g, h, i, j, k, l, m;
    /** minZoom, maxZoom. */
    public Float n, o;
    public LatLngBounds p;
    /** scrollGesturesDuringRotateOrZoom. */
    public Boolean q;
    /** backgroundColor. */
    public Integer r;
    /** mapId. */
    public String s;
    /** mapColorScheme. */
    public int t;

    public GoogleMapOptions(int unused) {
    }
}
