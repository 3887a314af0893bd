// Stand-in for the Maps SDK LatLng: a latitude/longitude pair, written in the safe-parcel form that MapParcelCreator kind 20 reads.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import maps.parcel.MapParcelCreator;

import request.SafeParcelRecords;

public final class LatLng implements Parcelable {
    public static final Parcelable.Creator<LatLng> CREATOR = new MapParcelCreator(20);

    public final double latitude;
    public final double longitude;

    /**
     * Stored as given, whereas the Maps SDK clamps latitude to ±90 and wraps longitude into -180
     * to 180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        SafeParcelRecords.writeSized(out, SafeParcelRecords.OBJECT, parcel -> {
            parcel.writeInt(2 | (8 << 16));
            parcel.writeDouble(latitude);
            parcel.writeInt(3 | (8 << 16));
            parcel.writeDouble(longitude);
        });
    }
}
