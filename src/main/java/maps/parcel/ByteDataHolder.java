/*
 * Stores width, height and bytes exactly as passed; the constructor neither copies nor checks the
 * array, so the caller and holder share it.
 */
package maps.parcel;

import android.os.Parcelable;

/** A map tile: its size and image bytes. */
public final class ByteDataHolder {
    public static final Parcelable.Creator<ByteDataHolder> CREATOR = new MapParcelCreator(13);

    public final int width;
    public final int height;
    public final byte[] data;

    public ByteDataHolder(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
