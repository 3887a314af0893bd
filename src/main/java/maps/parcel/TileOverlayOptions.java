package maps.parcel;

import android.os.Parcelable;

import tiles.TileProviderDelegate;

/** Tile overlay options, filled field by field by MapParcelCreator kind 14. */
public final class TileOverlayOptions {
    public static final Parcelable.Creator<TileOverlayOptions> CREATOR = new MapParcelCreator(14);

    public TileProviderDelegate tileProvider;
    public boolean visible;
    public boolean fadeIn;
    public float zIndex;
    public float transparency;

    public TileOverlayOptions(int unused) {
    }
}
