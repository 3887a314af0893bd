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
        out.writeInt(0xFFFF0000 | 0x4F45);
        int sizeAt = out.dataPosition();
        out.writeInt(0);
        int start = out.dataPosition();
        out.writeInt(2 | (4 << 16));
        out.writeInt(alwaysShow ? 1 : 0);
        out.writeInt(3 | (4 << 16));
        out.writeInt(needBle ? 1 : 0);
        int end = out.dataPosition();
        out.setDataPosition(sizeAt);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
