/*
 * Six flags from a location settings check: for each of GPS, network and BLE, whether it is usable
 * and whether it is present.
 */
package location;

import android.os.Parcelable;
import maps.parcel.MapParcelCreator;

/** Which location sources are usable and present. */
public final class LocationSettingsStates {
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new MapParcelCreator(7);

    public final boolean gpsUsable;
    public final boolean networkUsable;
    public final boolean bleUsable;
    public final boolean gpsPresent;
    public final boolean networkPresent;
    public final boolean blePresent;

    /**
     * Arguments take the three usable flags first, then the three present flags. Since all six are
     * boolean, swapping the groups still compiles.
     */
    public LocationSettingsStates(boolean gpsUsable, boolean networkUsable, boolean bleUsable, boolean gpsPresent, boolean networkPresent, boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkPresent = networkPresent;
        this.blePresent = blePresent;
    }
}
