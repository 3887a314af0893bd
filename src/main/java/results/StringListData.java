/*
 * Holds a name and a list of strings. The list reference is stored as given, so later changes by
 * the caller show through values.
 */
package results;

import android.os.Parcelable;
import java.util.List;
import maps.parcel.MapParcelCreator;

/** A name with a list of strings. */
public final class StringListData {
    public static final Parcelable.Creator<StringListData> CREATOR = new MapParcelCreator(27);

    public final String name;
    public final List<String> values;

    public StringListData(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }
}
