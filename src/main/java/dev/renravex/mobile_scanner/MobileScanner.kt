/*
 * Holds the mutable settings and hooks of one scanning session. callback takes barcodes, optional
 * image bytes, width and height, and errorCallback takes a message. Every other field starts off,
 * empty, null or zero.
 */
package dev.renravex.mobile_scanner

import camera.BoundCamera
import com.google.mlkit.vision.barcode.BarcodeScanner
import config.ScanMode

/** The scanner's state: how frames are analysed and where the results go. */
class MobileScanner(
    var callback: (List<Any?>, ByteArray?, Int, Int) -> Unit,
    var errorCallback: (String) -> Unit,
) {
    var scanMode = ScanMode.NORMAL
    var isProcessing = false
    var convertToBitmap = false
    var barcodeScanner: BarcodeScanner? = null
    var restartDelayMs = 0L
    var lastValues: List<String>? = null
    var cropRect: List<*>? = null
    var rotationProvider: BoundCamera? = null
    var asyncOutput = false
}
