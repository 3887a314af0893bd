// Stand-in for an opaque Play services parcelable: its fields are skipped, only the object's bounds are read.
package common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.g1_2;

public final class ParcelableVisibility {
    public static final Parcelable.Creator<ParcelableVisibility> CREATOR = new Parcelable.Creator<ParcelableVisibility>() {
        @Override
        public ParcelableVisibility createFromParcel(Parcel parcel) {
            parcel.setDataPosition(g1_2.s(parcel));
            return new ParcelableVisibility();
        }

        @Override
        public ParcelableVisibility[] newArray(int size) {
            return new ParcelableVisibility[size];
        }
    };
}
