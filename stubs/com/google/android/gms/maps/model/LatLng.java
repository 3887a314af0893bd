// Stand-in for the Maps SDK LatLng: a latitude/longitude pair, written in the safe-parcel form that MapParcelCreator kind 20 reads.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import maps.parcel.MapParcelCreator;

public final class LatLng implements Parcelable {
    public static final Parcelable.Creator<LatLng> CREATOR = new MapParcelCreator(20);

    public final double latitude;
    public final double longitude;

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
        out.writeInt(0xFFFF0000 | 0x4F45);
        int sizeAt = out.dataPosition();
        out.writeInt(0);
        int start = out.dataPosition();
        out.writeInt(2 | (8 << 16));
        out.writeDouble(latitude);
        out.writeInt(3 | (8 << 16));
        out.writeDouble(longitude);
        int end = out.dataPosition();
        out.setDataPosition(sizeAt);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
