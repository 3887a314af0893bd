package adapters

import android.location.Location
import errors.LocationError

/** Receives positions and location errors. */
interface PositionCallback {
    fun onPosition(location: Location?)

    fun onError(error: LocationError)
}
