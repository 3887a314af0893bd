// Stand-in for the maps plug-in's channel error: a code, a message and details for the Dart side.
package io.flutter.plugins.googlemaps

class w_2(val code: String, message: String?, val details: Any?) : RuntimeException(message)
