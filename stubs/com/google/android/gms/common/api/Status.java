// Stand-in for the Play services Status: reads the status code and message of its safe-parcel form.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.g1_2;

/**
 * Unlike the Play services Status, this class implements neither Parcelable nor Result, and it
 * keeps no pending intent.
 */
public final class Status {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            int end = g1_2.s(parcel);
            int code = 0;
            String message = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    code = g1_2.o(parcel, header);
                } else if ((char) header == 2) {
                    message = g1_2.d(parcel, header);
                } else {
                    g1_2.r(parcel, header);
                }
            }
            g1_2.h(parcel, end);
            return new Status(code, message);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
