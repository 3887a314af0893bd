// Stand-in for the Play services LocationResult, decoded by MapParcelCreator kind 4.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import maps.parcel.MapParcelCreator;

public final class LocationResult {
    public static final Parcelable.Creator<LocationResult> CREATOR = new MapParcelCreator(4);

    /** The shared empty list a result without locations holds. */
    public static final List<Location> b = Collections.emptyList();

    public final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }
}
