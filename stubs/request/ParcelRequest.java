// Stand-in for the Play services location settings request sent with call 63: writes its flags in the safe-parcel form.
package request;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelRequest implements Parcelable {
    public final boolean alwaysShow;
    public final boolean needBle;

    public ParcelRequest(boolean alwaysShow, boolean needBle) {
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        SafeParcelRecords.writeSized(out, SafeParcelRecords.OBJECT, parcel -> {
            parcel.writeInt(2 | (4 << 16));
            parcel.writeInt(alwaysShow ? 1 : 0);
            parcel.writeInt(3 | (4 << 16));
            parcel.writeInt(needBle ? 1 : 0);
        });
    }
}
