// Stand-in for the maps plug-in's tile position: the tile's x and y.
package io.flutter.plugins.googlemaps

data class q0_2(val x: Long, val y: Long)
