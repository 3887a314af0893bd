// Stand-in for the Maps SDK tile overlay defaults holder.
package maps.parcel;

public final class TileOverlayDefaults {
    public static int value;
}
