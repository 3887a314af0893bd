// Stand-in for an opaque Play services parcelable: its fields are skipped, only the object's bounds are read.
package base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.g1_2;

public final class ParcelableTileInfo {
    public static final Parcelable.Creator<ParcelableTileInfo> CREATOR = new Parcelable.Creator<ParcelableTileInfo>() {
        @Override
        public ParcelableTileInfo createFromParcel(Parcel parcel) {
            parcel.setDataPosition(g1_2.s(parcel));
            return new ParcelableTileInfo();
        }

        @Override
        public ParcelableTileInfo[] newArray(int size) {
            return new ParcelableTileInfo[size];
        }
    };
}
