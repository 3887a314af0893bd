package errors

/** Location errors as reported on the channel: toString() gives the error code. */
enum class LocationError(private val code: String, private val description: String) {
    locationServicesDisabled("LOCATION_SERVICES_DISABLED", "Location services are turned off on this device."),
    errorWhileAcquiringPosition("ERROR_WHILE_ACQUIRING_POSITION", "The device's position could not be acquired.");

    override fun toString(): String = code

    fun toDescription(): String = description
}
