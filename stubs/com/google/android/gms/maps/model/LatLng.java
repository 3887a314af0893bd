// Stand-in for the Maps SDK LatLng: a latitude/longitude pair decoded by MapParcelCreator kind 20.
package com.google.android.gms.maps.model;

import android.os.Parcelable;

import maps.parcel.MapParcelCreator;

public final class LatLng {
    public static final Parcelable.Creator<LatLng> CREATOR = new MapParcelCreator(20);

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
