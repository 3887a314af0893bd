// Stand-in for the Maps SDK LatLngBounds: two corners, decoded by MapParcelCreator kind 19.
package com.google.android.gms.maps.model;

import android.os.Parcelable;

import maps.parcel.MapParcelCreator;

public final class LatLngBounds {
    public static final Parcelable.Creator<LatLngBounds> CREATOR = new MapParcelCreator(19);

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
