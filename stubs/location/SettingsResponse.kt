// Stand-in for the Play services location settings response: carries the settings result.
package location

class SettingsResponse(val result: LocationSettingsResult)
