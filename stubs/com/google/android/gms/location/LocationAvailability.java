// Stand-in for the Play services LocationAvailability, decoded by MapParcelCreator kind 2.
package com.google.android.gms.location;

import android.os.Parcelable;

import location.TimeWindow;

import maps.parcel.MapParcelCreator;

public final class LocationAvailability {
    public static final Parcelable.Creator<LocationAvailability> CREATOR = new MapParcelCreator(2);

    /** The location status; 1000 or more means location is unavailable. */
    public final int d;
    public final int cellStatus;
    public final int wifiStatus;
    public final long elapsedRealtimeNanos;
    public final TimeWindow[] batchedStatus;

    public LocationAvailability(int locationStatus, int cellStatus, int wifiStatus, long elapsedRealtimeNanos,
            TimeWindow[] batchedStatus) {
        this.d = locationStatus;
        this.cellStatus = cellStatus;
        this.wifiStatus = wifiStatus;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.batchedStatus = batchedStatus;
    }
}
