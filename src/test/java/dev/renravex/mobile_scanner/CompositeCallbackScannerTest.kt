/*
 * Tests CompositeCallback as a zoom setter around ScannerController, as a task-completion handler
 * (code 1) around a BarcodeScanner, and as a failure handler around a message lambda.
 */
package dev.renravex.mobile_scanner

import androidx.camera.core.impl.b_2
import camera.BoundCamera
import com.google.mlkit.vision.barcode.BarcodeScanner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tasks.TaskImpl

@RunWith(RobolectricTestRunner::class)
class CompositeCallbackScannerTest {
    private val scanner = MobileScanner({ _, _, _, _ -> }, {})

    @Test
    fun setZoomReachesTheCameraControlOrAnswersFalseWithoutCamera() {
        val zoom = CompositeCallback(ScannerController(scanner), 0)
        // No bound camera is set yet, so setZoom answers false.
        assertFalse(zoom.setZoom(2f))
        val control = b_2()
        scanner.rotationProvider = object : BoundCamera {
            override fun cameraInfo(): Any? = null
            override fun cameraControl(): Any? = control
        }
        // Once the bound camera exposes a control object, the ratio is stored on it and setZoom
        // answers true.
        assertTrue(zoom.setZoom(2.5f))
        assertEquals(2.5f, control.zoomRatio)
    }

    @Test
    fun completionClosesTheScannerAndFailurePassesTheMessage() {
        val barcodeScanner = BarcodeScanner()
        // The scanner is closed even though the task failed.
        CompositeCallback(barcodeScanner, 1).onComplete(TaskImpl().apply { setException(Exception("x")) })
        assertTrue(barcodeScanner.isClosed)
        val messages = ArrayList<Any?>()
        listOf(Exception("lost"), Exception()).forEach { CompositeCallback({ m: Any? -> messages.add(m) }, 0).onFailure(it) }
        // An exception with no message is passed as its class name instead.
        assertEquals(listOf("lost", "java.lang.Exception"), messages)
    }
}
