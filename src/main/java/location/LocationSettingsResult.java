/*
 * Pairs the status of a location settings check with the per-source states. Both are final, set
 * once in the constructor and never changed.
 */
package location;

import android.os.Parcelable;
import com.google.android.gms.common.api.Status;
import maps.parcel.MapParcelCreator;

/** The outcome of a location settings check. */
public final class LocationSettingsResult {
    public static final Parcelable.Creator<LocationSettingsResult> CREATOR = new MapParcelCreator(6);

    public final Status status;
    public final LocationSettingsStates states;

    public LocationSettingsResult(Status status, LocationSettingsStates states) {
        this.status = status;
        this.states = states;
    }
}
