// Stand-in for the Play services client identity: reads the uid and package name of its safe-parcel form.
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.g1_2;

public final class k {
    public static final Parcelable.Creator<k> CREATOR = new Parcelable.Creator<k>() {
        @Override
        public k createFromParcel(Parcel parcel) {
            int end = g1_2.s(parcel);
            int uid = 0;
            String packageName = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    uid = g1_2.o(parcel, header);
                } else if ((char) header == 2) {
                    packageName = g1_2.d(parcel, header);
                } else {
                    g1_2.r(parcel, header);
                }
            }
            g1_2.h(parcel, end);
            return new k(uid, packageName);
        }

        @Override
        public k[] newArray(int size) {
            return new k[size];
        }
    };

    public final int uid;
    public final String packageName;

    public k(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }
}
