/*
 * Robolectric tests decode hand-built safe-parcel bytes with Play services creators and check the
 * objects they produce. Each parcel is written with the SafeParcelWriting helpers: decode wraps
 * the body in an object record, rewinds the parcel and calls createFromParcel. The cases cover a
 * nested object with an unknown field, a list of lists, defaults for absent fields, flag fields, a
 * binder resolved to a local object, and size checks that reject short parcels.
 */
package maps.parcel

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.internal.mlkit_vision_barcode.g1_2
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tiles.TileProviderDelegate

@RunWith(RobolectricTestRunner::class)
class MapParcelCreatorTest {
    @Test
    fun cameraPositionWithNestedLatLngRoundTripsSkippingUnknownFields() {
        val camera = decode(CameraPosition.CREATOR) {
            // Field 2 holds a sized object record; inside it, latitude field 2 appears twice, and
            // field 9 carries a 12-byte body (int plus long) that is skipped by its size.
            nested(2) { double(2, 1.0); field(9) { writeInt(7); writeLong(8L) }; double(3, 2.35); double(2, 48.85) }
            float(3, 12f)
            float(5, 90f)
        }
        // Field 9 is unknown and skipped; the second latitude wins.
        assertEquals(listOf(48.85, 2.35), listOf(camera.target.latitude, camera.target.longitude))
        // No tilt field (4) is written, so tilt stays 0.
        assertEquals(listOf(12f, 0f, 90f), listOf(camera.zoom, camera.tilt, camera.bearing))
        // The creator built with 10 is expected to make CameraPosition arrays.
        assertEquals(CameraPosition::class.java, MapParcelCreator(10).newArray(2).javaClass.componentType)
    }

    @Test
    fun polygonReadsItsHolesAsListsOfLatLng() {
        val holes = listOf(listOf(LatLng(1.0, 2.0), LatLng(3.0, 4.0)), listOf(LatLng(-5.5, 6.5)))
        // Holes go into field 3 through writeList; the stroke colour is int field 5.
        val polygon = decode(PolylineData.CREATOR) { field(3) { writeList(holes) }; int(5, 7) }
        assertEquals(holes.map { h -> h.map { it.latitude to it.longitude } },
            polygon.holes.map { h -> (h as List<*>).map { (it as LatLng).latitude to it.longitude } })
        assertEquals(7, polygon.strokeColor)
    }

    @Test
    fun locationRequestKeepsDefaultsForAbsentFields() {
        // Only fields 1 and 2 are written; the asserts after this give the values that every other
        // field is expected to keep.
        val request = decode(LocationRequest.CREATOR) { int(1, 100); long(2, 5000L) }
        assertEquals(listOf<Any>(100, 5000L), listOf(request.priority, request.intervalMillis))
        assertEquals(listOf(600000L, Long.MAX_VALUE, -1L), listOf(request.minUpdateIntervalMillis, request.durationMillis, request.expirationTime))
        assertEquals(Int.MAX_VALUE, request.maxUpdates)
        assertNotNull(request.workSource)
        assertNull(request.clientIdentity)
    }

    @Test
    fun mapOptionsDecodeTriStateFlags() {
        // Int values 1, 0 and 5 go into fields 2, 6 and 7, a float into 16 and a string into 21;
        // the members checked as null have no field written for them, or have the value 5.
        val options = decode(GoogleMapOptions.CREATOR) {
            int(2, 1)
            int(6, 0)
            int(7, 5)
            float(16, 4f)
            field(21) { writeString("map-1") }
        }
        assertEquals(listOf(true, false, null, null), listOf(options.a, options.e, options.f, options.b))
        assertEquals(listOf(4f, null, null, "map-1"), listOf(options.n, options.o, options.r, options.s))
    }

    @Test
    fun tileOverlayTakesTheProviderBehindItsBinder() {
        val local = object : Binder(), TileProviderDelegate {
            init {
                // Attaching itself under this descriptor makes queryLocalInterface return this
                // object, so the decoded provider is expected to be the object itself, not a
                // proxy.
                attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate")
            }

            override fun asBinder() = this
        }
        val withLocal = decode(TileOverlayOptions.CREATOR) { field(2) { writeStrongBinder(local) } }
        assertSame(local, withLocal.tileProvider)
        // Neither flag is written, so the decoded options are expected to hold false and true.
        assertEquals(listOf(false, true), listOf(withLocal.visible, withLocal.fadeIn))
    }

    @Test
    fun shortParcelsFailTheEndChecks() {
        fun latLng(declaredSize: Int) = Parcel.obtain().apply {
            // The high half 0xFFFF marks a sized record, so the int after it is read as the
            // record's length.
            writeInt(0xFFFF0000.toInt() or 0x4F45)
            writeInt(declaredSize)
            double(2, 1.0)
            setDataPosition(0)
        }
        // The field runs past the declared end; then the object claims more than the parcel holds.
        assertThrows(g1_2.ParseException::class.java) { LatLng.CREATOR.createFromParcel(latLng(4)) }
        // The parcel holds 8 header bytes plus 12 field bytes, 20 in all, while a declared size of
        // 64 would end at byte 72.
        assertThrows(g1_2.ParseException::class.java) { LatLng.CREATOR.createFromParcel(latLng(64)) }
    }
}
