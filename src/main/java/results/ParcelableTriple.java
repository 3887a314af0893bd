/*
 * An immutable holder of a version number, a tile-info parcelable and an anchor parcelable. Its
 * fields are public and final, and its CREATOR is a shared MapParcelCreator constructed with 29.
 */
package results;

import android.os.Parcelable;
import base.ParcelableTileInfo;
import common.ParcelableAnchor;
import maps.parcel.MapParcelCreator;

/** A versioned pair of parcelables (MapParcelCreator's default kind). */
public final class ParcelableTriple {
    public static final Parcelable.Creator<ParcelableTriple> CREATOR = new MapParcelCreator(29);

    public final int version;
    public final ParcelableTileInfo info;
    public final ParcelableAnchor anchor;

    public ParcelableTriple(int version, ParcelableTileInfo info, ParcelableAnchor anchor) {
        this.version = version;
        this.info = info;
        this.anchor = anchor;
    }
}
