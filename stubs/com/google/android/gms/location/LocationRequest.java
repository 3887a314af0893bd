// Stand-in for the Play services LocationRequest, decoded by MapParcelCreator kind 3.
package com.google.android.gms.location;

import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.internal.location.k;

import maps.parcel.MapParcelCreator;

/**
 * Unlike the Play services LocationRequest, this class is not Parcelable, has no builder or
 * getters, and exposes every setting as a public final field.
 */
public final class LocationRequest {
    public static final Parcelable.Creator<LocationRequest> CREATOR = new MapParcelCreator(3);

    public final int priority;
    public final long intervalMillis;
    public final long minUpdateIntervalMillis;
    public final long maxUpdateDelayMillis;
    public final long durationMillis;
    public final long maxUpdateAgeMillis;
    public final int maxUpdates;
    public final float minUpdateDistanceMeters;
    public final boolean waitForAccurateLocation;
    public final long expirationTime;
    public final int granularity;
    public final int throttleBehavior;
    public final boolean bypass;
    public final WorkSource workSource;
    public final k clientIdentity;

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, long maxUpdateDelayMillis,
            long durationMillis, long maxUpdateAgeMillis, int maxUpdates, float minUpdateDistanceMeters,
            boolean waitForAccurateLocation, long expirationTime, int granularity, int throttleBehavior, boolean bypass,
            WorkSource workSource, k clientIdentity) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        this.durationMillis = durationMillis;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.maxUpdates = maxUpdates;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.expirationTime = expirationTime;
        this.granularity = granularity;
        this.throttleBehavior = throttleBehavior;
        this.bypass = bypass;
        this.workSource = workSource;
        this.clientIdentity = clientIdentity;
    }
}
