package location

import adapters.PositionCallback
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest

/** Where a location client reports positions and errors. */
class LocationCallbacks {
    var positionCallback: PositionCallback? = null
    var errorCallback: PositionCallback? = null
}

/** Requests position updates from the device's location manager for [locationRequest]. */
class LocationClient(val context: Context, val locationRequest: LocationRequest) {
    val callbacks = LocationCallbacks()
    private val listener = LocationListener { callbacks.positionCallback?.onPosition(it) }

    /** Priority 100 (high accuracy) uses GPS, any other priority the network provider. */
    @SuppressLint("MissingPermission")
    fun startUpdates(request: LocationRequest) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = if (request.priority == 100) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        manager.requestLocationUpdates(
            provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, Looper.getMainLooper(),
        )
    }
}
