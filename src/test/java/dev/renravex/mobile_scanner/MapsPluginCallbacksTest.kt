/*
 * Tests CompositeCallback as the callback for location and map tasks. Code 2 with
 * ServiceStatusHandler answers a settings check, code 3 with a PositionCallback delivers the last
 * position, code 16 with LocationClient starts updates, and code 0 with a SnapshotResult delivers
 * a map snapshot. RecordingPositions and gpsRequest are shared helpers.
 */
package dev.renravex.mobile_scanner

import adapters.PositionCallback
import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import app.platform.ChannelReply
import com.google.android.gms.location.LocationRequest
import errors.LocationError
import location.*
import maps.parcel.*
import io.flutter.plugins.googlemaps.w_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import support.SnapshotResult
import tasks.TaskImpl

/**
 * Keeps locations and errors in one list in arrival order, so a test checks both kinds and their
 * sequence.
 */
class RecordingPositions : PositionCallback {
    val events = ArrayList<Any?>()
    override fun onPosition(location: Location?) { events += location }
    override fun onError(error: LocationError) { events += error }
}

/**
 * Builds the request from parcel fields. Field 2 holds the 5 000 ms that the type-16 test reads
 * back as the update interval.
 */
fun gpsRequest(): LocationRequest = decode(LocationRequest.CREATOR) { int(1, 100); long(2, 5000L) }

@RunWith(RobolectricTestRunner::class)
class MapsPluginCallbacksTest {
    /**
     * Records each success result or error code, so asserts can also check that exactly one reply
     * was sent.
     */
    private fun settingsCheck(task: TaskImpl): List<Any?> {
        val calls = ArrayList<Any?>()
        val reply = object : ChannelReply() {
            override fun success(result: Any?) { calls += result }
            override fun error(code: String?, message: String?, details: Any?) { calls += code }
        }
        CompositeCallback(ServiceStatusHandler(reply), 2).onComplete(task)
        return calls
    }

    private fun answer(gps: Boolean, network: Boolean) = TaskImpl().apply {
        // Only the first two state arguments, gps and network, vary between tests.
        setResult(SettingsResponse(LocationSettingsResult(null, LocationSettingsStates(gps, network, false, true, true, false))))
    }

    @Test
    fun settingsCheckRepliesOnceWithUsabilityOrTheDisabledError() {
        // Network alone makes location usable; with gps and network both off, the reply is false.
        assertEquals(listOf(true), settingsCheck(answer(gps = false, network = true)))
        assertEquals(listOf(false), settingsCheck(answer(gps = false, network = false)))
        val disabled = listOf("LOCATION_SERVICES_DISABLED")
        // A failed task and a null result both reply with the same disabled-services error code.
        assertEquals(disabled, settingsCheck(TaskImpl().apply { setException(IllegalStateException("off")) }))
        assertEquals(disabled, settingsCheck(TaskImpl().apply { setResult(null) }))
    }

    @Test
    fun lastPositionGoesToOnPositionAndAFailureToOnError() {
        val positions = RecordingPositions()
        val location = Location(LocationManager.GPS_PROVIDER)
        CompositeCallback(positions, 3).onSuccess(location)
        CompositeCallback(positions, 3).onFailure(RuntimeException("no fix"))
        // Any failure becomes errorWhileAcquiringPosition, whatever the exception was.
        assertEquals(listOf(location, LocationError.errorWhileAcquiringPosition), positions.events)
    }

    @Test
    fun type16StartsUpdatesWithTheClientsRequest() {
        val app = RuntimeEnvironment.getApplication()
        // Without the fine-location grant, the client could not request updates from the shadow
        // LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val client = LocationClient(app, gpsRequest())
        CompositeCallback(client, 16).onSuccess(null)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // One GPS request is registered, with the 5 000 ms interval from gpsRequest.
        assertEquals(5000L, manager.getLocationRequests(LocationManager.GPS_PROVIDER).single().intervalMillis)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun snapshotRepliesWithPngBytesOrTheSnapshotFailure() {
        val replies = ArrayList<Any>()
        val result = object : SnapshotResult {
            override fun success(bytes: ByteArray) { replies += bytes }
            override fun fail(error: Throwable) { replies += error }
        }
        val bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)
        // A null bitmap is taken as a failed snapshot.
        CompositeCallback(result, 0).onSnapshot(bitmap)
        CompositeCallback(result, 0).onSnapshot(null)

        val png = replies[0] as ByteArray
        val decoded = BitmapFactory.decodeByteArray(png, 0, png.size)
        // The PNG decodes back to the 7 by 5 source size.
        assertEquals(7 to 5, decoded.width to decoded.height)
        // The source bitmap is recycled once it has been encoded.
        assertTrue(bitmap.isRecycled)
        // The second reply is an error object whose code is Snapshot failure.
        assertEquals("Snapshot failure", (replies[1] as w_2).code)
    }
}
