/*
 * An immutable holder of a version, a result code and an Intent, with public final fields and a
 * CREATOR built as MapParcelCreator(26).
 */
package results;

import android.content.Intent;
import android.os.Parcelable;
import maps.parcel.MapParcelCreator;

/** A versioned activity result. */
public final class IntentResult {
    public static final Parcelable.Creator<IntentResult> CREATOR = new MapParcelCreator(26);

    public final int version;
    public final int resultCode;
    public final Intent intent;

    public IntentResult(int version, int resultCode, Intent intent) {
        this.version = version;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
