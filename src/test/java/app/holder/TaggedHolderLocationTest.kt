/*
 * Covers two location paths of TaggedHolder with selector 0. An availability report with status
 * 1000 becomes a locationServicesDisabled error only while the platform location setting is off,
 * and status 0 reports nothing. The test also writes a settings request into a Binder transaction
 * with code 63, and a fake service reads the fields back in order.
 */
package app.holder

import android.location.LocationManager
import android.os.Binder
import android.os.Parcel
import com.google.android.gms.internal.location.f_2
import com.google.android.gms.internal.location.j_2
import com.google.android.gms.internal.location.z_2
import com.google.android.gms.location.LocationAvailability
import completion.CompletionSource
import dev.renravex.mobile_scanner.RecordingPositions
import dev.renravex.mobile_scanner.gpsRequest
import errors.LocationError
import location.LocationClient
import location.LocationRequestBatch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import request.ParcelRequest

@RunWith(RobolectricTestRunner::class)
class TaggedHolderLocationTest {
    @Test
    fun unavailableLocationWithServicesOffReportsDisabled() {
        val app = RuntimeEnvironment.getApplication()
        val client = LocationClient(app, gpsRequest())
        val errors = RecordingPositions()
        client.callbacks.errorCallback = errors
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Wraps each status in a fresh holder and delivers it to the client.
        fun notify(status: Int) = TaggedHolder(LocationAvailability(status, 1, 1, 0L, null), 0).onLocationResult(client)

        manager.setLocationEnabled(false)
        notify(1000)
        notify(0)
        manager.setLocationEnabled(true)
        notify(1000)
        // Only the first call, status 1000 with services off, produces an error. Status 0, and
        // status 1000 with services on, report nothing.
        assertEquals(listOf(LocationError.locationServicesDisabled), errors.events)
    }

    @Test
    fun acceptWritesTheSettingsCallAsTransaction63() {
        val received = ArrayList<Any?>()
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Checks the interface token the caller must write first, then reads the fields in
                // the order they were written.
                data.enforceInterface("test.LocationService")
                // The leading int read here is expected to be 1, ahead of the parcelled settings.
                received.addAll(listOf(code, data.readInt()))
                val settings = LocationRequestBatch.CREATOR.createFromParcel(data)
                received.addAll(listOf(settings.alwaysShow, settings.needBle, data.readStrongBinder(), data.readString()))
                // writeNoException lets the caller read the reply as a normal return.
                reply?.writeNoException()
                return true
            }
        }
        val source = CompletionSource()
        TaggedHolder(ParcelRequest(true, false), 0).accept(j_2(z_2(service, "test.LocationService")), source)

        assertEquals(listOf(63, 1, true, false), received.take(4))
        // The binder read back wraps the very same completion source, and the trailing string is
        // null.
        assertSame(source, (received[4] as f_2).source)
        assertNull(received[5])
    }
}
