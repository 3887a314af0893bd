// Stand-in for the Play services parcel helper: writes a nullable Parcelable behind a presence flag.
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class d_2 {
    private d_2() {}

    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
