// Stand-in for the maps plug-in's tile worker: holds the controller [f] and the zoom [c], and takes the tile reply that ends its wait.
package io.flutter.plugins.googlemaps

import java.util.concurrent.CountDownLatch
import maps.parcel.ByteDataHolder

class G0_2(val f: Any?, val c: Int) {
    val done = CountDownLatch(1)
    var tile: ByteDataHolder? = null
        private set
    var error: Throwable? = null
        private set

    fun success(tile: ByteDataHolder) {
        this.tile = tile
        done.countDown()
    }

    fun error(error: Throwable) {
        this.error = error
        done.countDown()
    }
}
