// Stand-in for an opaque Play services parcelable: its fields are skipped, only the object's bounds are read.
package common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.g1_2;

public final class ParcelableAnchor {
    public static final Parcelable.Creator<ParcelableAnchor> CREATOR = new Parcelable.Creator<ParcelableAnchor>() {
        @Override
        public ParcelableAnchor createFromParcel(Parcel parcel) {
            parcel.setDataPosition(g1_2.s(parcel));
            return new ParcelableAnchor();
        }

        @Override
        public ParcelableAnchor[] newArray(int size) {
            return new ParcelableAnchor[size];
        }
    };
}
