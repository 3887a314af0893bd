/*
 * A fixed holder for the parameters of a last-location request: the maximum update age in
 * milliseconds, a granularity value, a bypass flag and clientIdentity. Every field is final and
 * set once in the constructor, so an instance never changes.
 */
package location;

import android.os.Parcelable;
import com.google.android.gms.internal.location.k;
import maps.parcel.MapParcelCreator;

/** Parameters of a last-location request. */
public final class LocationRequestParams {
    public static final Parcelable.Creator<LocationRequestParams> CREATOR = new MapParcelCreator(1);

    public final long maxUpdateAgeMillis;
    public final int granularity;
    public final boolean bypass;
    public final k clientIdentity;

    public LocationRequestParams(long maxUpdateAgeMillis, int granularity, boolean bypass, k clientIdentity) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.granularity = granularity;
        this.bypass = bypass;
        this.clientIdentity = clientIdentity;
    }
}
