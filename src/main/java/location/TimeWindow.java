/*
 * A fixed record of a status and a code over the span from startTime to endTime, all set once in
 * the constructor.
 */
package location;

import android.os.Parcelable;
import maps.parcel.MapParcelCreator;

/** A status over a time window. */
public final class TimeWindow {
    public static final Parcelable.Creator<TimeWindow> CREATOR = new MapParcelCreator(8);

    public final int status;
    public final int code;
    public final long startTime;
    public final long endTime;

    public TimeWindow(int status, int code, long startTime, long endTime) {
        this.status = status;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
