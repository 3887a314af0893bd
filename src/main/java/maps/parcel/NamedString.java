package maps.parcel;

import android.os.Parcelable;

/** One string value, such as a map style. */
public final class NamedString {
    public static final Parcelable.Creator<NamedString> CREATOR = new MapParcelCreator(21);

    public final String value;

    public NamedString(String value) {
        this.value = value;
    }
}
