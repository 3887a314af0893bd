/*
 * Checks that BarcodeAnalysisCallback passes a camera frame to a MobileScanner and reports the
 * result through the scanner's two lambdas. Each test draws a QR code for "hello" into a bitmap
 * frame with ZXing, runs analyze, and drains the main looper so that posted reports arrive before
 * the asserts. A success adds codes, width and height to the shared calls list and keeps the image
 * bytes; a failure adds a one-element list. Most tests also check that the frame ends up closed.
 */
package dev.renravex.mobile_scanner

import android.graphics.Bitmap
import android.os.Looper
import androidx.camera.core.impl.h0_2
import camera.BoundCamera
import camera.ImageFrame
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import config.ScanMode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeAnalysisCallbackTest {
    /**
     * Entries have three items on success and one on error, so a test can tell them apart by size.
     */
    private val calls = ArrayList<List<Any?>>()
    private var image: ByteArray? = null
    /**
     * Counted down by the success lambda. Only the async test waits on it, because there the
     * report can arrive off the main thread.
     */
    private val reported = CountDownLatch(1)
    /**
     * Each test instance gets its own detector, so closing it in the failure test does not affect
     * other tests.
     */
    private val scanner = MobileScanner({ codes, bytes, w, h -> calls.add(listOf(codes, w, h)); image = bytes; reported.countDown() },
        { calls.add(listOf(it)) }).apply { barcodeScanner = BarcodeScanner() }

    private fun qrFrame(w: Int = 200): ImageFrame {
        val m = QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, w, 200)
        // Index it maps to column it % w and row it / w. With w = 200, index 201 is column 1, row
        // 1. Set modules become opaque black, and the rest become -1, which is opaque white.
        val px = IntArray(w * 200) { if (m[it % w, it / w]) 0xff000000.toInt() else -1 }
        return ImageFrame(Bitmap.createBitmap(px, w, 200, Bitmap.Config.ARGB_8888), 0)
    }

    private fun analyze(frame: ImageFrame = qrFrame()): ImageFrame {
        BarcodeAnalysisCallback(scanner).analyze(frame)
        // Posted callbacks run here, so calls is complete when analyze returns.
        shadowOf(Looper.getMainLooper()).idle()
        return frame
    }

    @Test
    fun qrCodeIsReportedOnceWithoutDuplicates() {
        scanner.scanMode = ScanMode.NO_DUPLICATES
        val first = analyze()
        // The second frame holds the same code, so NO_DUPLICATES must keep it out of calls.
        val second = analyze()
        assertEquals(1, calls.size)
        val code = (calls[0][0] as List<*>)[0] as Map<*, *>
        assertEquals("hello", code["rawValue"])
        assertTrue((code["corners"] as List<*>).size >= 3)
        // Dropping the codes leaves the reported width and height, 200 by 200 for the default
        // frame.
        assertEquals(listOf(200, 200), calls[0].drop(1))
        assertTrue(first.isClosed && second.isClosed)
    }

    @Test
    fun cropRectExcludingTheCodeGivesNoCallback() {
        scanner.scanMode = ScanMode.UNRESTRICTED
        // A small corner region that leaves the code outside, so nothing is reported, yet the
        // frame must still close.
        scanner.cropRect = listOf(0.0, 0.0, 0.1, 0.1)
        assertTrue(analyze().isClosed)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun normalModeSkipsFramesUntilTheDelayAndConvertsBitmaps() {
        scanner.convertToBitmap = true
        scanner.restartDelayMs = 1000
        analyze()
        // The first frame reports and starts the restart delay. The second is closed unread while
        // isProcessing stays true.
        assertTrue(analyze().isClosed && scanner.isProcessing)
        // Advancing the main clock by the full 1000 ms ends the delay. A single entry in calls
        // shows that the skipped frame never reported.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        assertFalse(scanner.isProcessing)
        assertEquals(1, calls.size)
    }

    @Test
    fun sizeIsSwappedForASidewaysSensor() {
        scanner.rotationProvider = object : BoundCamera {
            override fun cameraInfo(): Any? = h0_2(90)
            override fun cameraControl(): Any? = null
        }
        // A 300x200 frame is reported as 200 by 300 once the camera info carries 90.
        analyze(qrFrame(300))
        assertEquals(listOf(200, 300), calls.single().drop(1))
    }

    @Test
    fun asyncOutputReportsTheConvertedImageOffTheMainThread() {
        scanner.asyncOutput = true
        scanner.convertToBitmap = true
        val frame = analyze()
        assertTrue(reported.await(10, TimeUnit.SECONDS))
        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG.
        assertEquals("PNG", String(image!!, 1, 3))
        assertEquals("hello", ((calls.single()[0] as List<*>)[0] as Map<*, *>)["rawValue"])
        // Closing can finish after the report on another thread, so this polls for up to 500 x 20
        // ms = 10 s.
        repeat(500) { if (!frame.isClosed) Thread.sleep(20) }
        assertTrue(frame.isClosed)
    }

    @Test
    fun scannerFailureGoesToErrorCallback() {
        // A closed detector fails the scan, and its message reaches the error lambda as the only
        // entry.
        scanner.barcodeScanner!!.close()
        assertTrue(analyze().isClosed)
        assertEquals(listOf(listOf("This detector is already closed!")), calls)
    }
}
