/*
 * Checks that DispatchTask routes its value by the kind number it gets. Kinds 17 and 18 send an
 * event or an error to a SinkHolder's sink, or drop it while no sink is set. Kinds 20 and 21
 * answer an AnalyzeImageRequest's reply once and then clear it. Kinds 22 and 23 answer a
 * ChannelReply with camera start details or with an error code chosen by exception type.
 */
package album.process

import app.camera.CameraStartInfo
import app.channel.StreamSink
import app.common.SinkHolder
import app.platform.ChannelReply
import dev.renravex.mobile_scanner.AnalyzeImageRequest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchTaskScannerTest {
    @Test
    fun eventsReachTheSinkAndAreDroppedWithoutOne() {
        val events = ArrayList<List<Any?>>()
        val holder = SinkHolder()
        // Runs before any sink is set, so the event is dropped without throwing; the final list
        // has no "dropped" entry.
        DispatchTask(holder, "dropped", 17).run()
        holder.sink = object : StreamSink {
            override fun success(event: Any?) { events.add(listOf(event)) }
            override fun error(code: String, message: String?, details: Any?) { events.add(listOf(code, message, details)) }
        }
        DispatchTask(holder, "code", 17).run()
        DispatchTask(holder, "boom", 18).run()
        // Kind 17 hands its value to success. Kind 18 hands its value to error as the message,
        // with a fixed code and null details.
        assertEquals(listOf(listOf("code"), listOf("MOBILE_SCANNER_BARCODE_ERROR", "boom", null)), events)
    }

    @Test
    fun singleImageRequestIsAnsweredOnce() {
        val reply = ChannelReply()
        val request = AnalyzeImageRequest(reply)
        DispatchTask(request, listOf("a"), 20).run()
        // Answering clears the request's reply, so any later task finds nothing to answer.
        assertNull(request.reply)
        assertEquals(mapOf("name" to "barcode", "data" to listOf("a")), reply.result)
        request.reply = reply
        // With the reply restored, "bad" is delivered and clears it again, so "again" is not
        // delivered and errorMessage stays "bad".
        DispatchTask(request, "bad", 21).run()
        DispatchTask(request, "again", 21).run()
        assertEquals(listOf("MOBILE_SCANNER_BARCODE_ERROR", "bad"), listOf(reply.errorCode, reply.errorMessage))
    }

    @Test
    fun startInfoAndErrorsAreReplied() {
        val reply = ChannelReply()
        // The start info becomes a flat map, except width and height, which are nested under size.
        DispatchTask(reply, CameraStartInfo(7L, 640.0, 480.0, "portraitUp", false, 90, 0, 2, 1), 22).run()
        assertEquals(mapOf("textureId" to 7L, "size" to mapOf("width" to 640.0, "height" to 480.0),
            "naturalDeviceOrientation" to "portraitUp", "handlesCropAndRotation" to false, "sensorOrientation" to 90,
            "currentTorchState" to 0, "numberOfCameras" to 2, "cameraDirection" to 1), reply.result)
        // For kind 23 the exception is the first argument and the reply the second; each run
        // overwrites errorCode, and a plain RuntimeException maps to GENERIC.
        val codes = listOf(dev.renravex.mobile_scanner.AlreadyStartedException(), dev.renravex.mobile_scanner.CameraErrorException(),
            dev.renravex.mobile_scanner.NoCameraException(), RuntimeException()).map { DispatchTask(it, reply, 23).run(); reply.errorCode }
        assertEquals(listOf("ALREADY_STARTED", "CAMERA", "NO_CAMERA", "GENERIC").map { "MOBILE_SCANNER_${it}_ERROR" }, codes)
    }
}
