/*
 * A fixed holder for a location settings request: the location requests to check plus the
 * alwaysShow and needBle flags, with a static CREATOR built from MapParcelCreator.
 */
package location;

import android.os.Parcelable;
import com.google.android.gms.location.LocationRequest;
import java.util.List;
import maps.parcel.MapParcelCreator;

/** A location settings request: the requests to check and its flags. */
public final class LocationRequestBatch {
    public static final Parcelable.Creator<LocationRequestBatch> CREATOR = new MapParcelCreator(5);

    public final List<LocationRequest> requests;
    public final boolean alwaysShow;
    public final boolean needBle;

    public LocationRequestBatch(List<LocationRequest> requests, boolean alwaysShow, boolean needBle) {
        // The list is stored as given, so later changes the caller makes to it show through here.
        this.requests = requests;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }
}
