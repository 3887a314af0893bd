/*
 * Runs each camera frame through the ML Kit barcode scanner held by MobileScanner and routes the
 * outcome. A frame with no media image is closed and dropped, and so is a frame that arrives in
 * NORMAL mode while isProcessing is set. Otherwise NORMAL mode sets isProcessing and posts a
 * ScanThrottleRelease to the main looper after restartDelayMs. A successful result goes to
 * BarcodeFrameHandler, which then owns closing the frame. A failure is reported through onFailure
 * of a fresh instance, and a second listener closes the frame.
 */
package dev.renravex.mobile_scanner

import adapters.FunctionListener

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import camera.FrameAnalyzer
import camera.ImageFrame

import com.google.android.gms.internal.mlkit_common.BitmapInverter
import com.google.android.gms.internal.mlkit_common.v4_2
import com.google.mlkit.vision.common.InputImage
import com.tencent.chat.flutter.push.tencent_cloud_chat_push.application.ScanThrottleRelease

import config.ScanMode

import kotlin.jvm.internal.Ref

import tasks.FailureListener
import tasks.TaskExecutors
import tasks.TaskImpl

class BarcodeAnalysisCallback(
    val scanner: MobileScanner,
) : FailureListener, FrameAnalyzer {
    @Override
    override fun analyze(imageProxy: ImageFrame) {
        val camera = imageProxy.imageInfo
        val inputImage = imageProxy.source.mediaImage()

        if (inputImage == null) {
            imageProxy.close()
            return
        }

        if (scanner.scanMode == ScanMode.NORMAL && scanner.isProcessing) {
            // A previous frame is still being processed, so skip this one.
            imageProxy.close()
            return
        }

        if (scanner.scanMode == ScanMode.NORMAL) {
            scanner.isProcessing = true
        }

        val bitmap = Ref.ObjectRef<Bitmap>()
        val inputImageCompat: InputImage

        // With convertToBitmap set, the frame becomes a bitmap that is then inverted. The
        // intermediate bitmap is recycled at once, while the inverted one stays in the Ref so the
        // result handler can recycle it later.
        if (scanner.convertToBitmap) {
            val bmp = v4_2.a(imageProxy)
            bitmap.element = BitmapInverter.invert(bmp)
            bmp.recycle()
            inputImageCompat = InputImage.fromBitmap(bitmap.element, camera.rotationDegrees())
        } else {
            inputImageCompat = InputImage.fromMediaImage(inputImage, camera.rotationDegrees())
        }

        val barcodeScanner = scanner.barcodeScanner

        if (barcodeScanner != null) {

            val task = barcodeScanner.process(inputImageCompat)
            val onResult = FunctionListener(BarcodeFrameHandler(scanner, imageProxy, inputImageCompat, bitmap), 28)
            val executor = TaskExecutors.DEFAULT
            (task as TaskImpl).addOnSuccessListener(executor, onResult)
            task.addOnFailureListener(executor, BarcodeAnalysisCallback(scanner))
            task.addOnFailureListener(executor) { imageProxy.close() }
        } else {
            imageProxy.close()
        }

        // The release is posted for every NORMAL frame that gets this far, even when no scanner
        // exists and the frame was already closed.
        if (scanner.scanMode == ScanMode.NORMAL) {
            Handler(Looper.getMainLooper()).postDelayed(
                ScanThrottleRelease(scanner, 8),
                scanner.restartDelayMs,
            )
        }
    }

    @Override
    override fun onFailure(e: Exception) {
        val errorCallback = scanner.errorCallback
        val localizedMessage = e.localizedMessage
        errorCallback.invoke(localizedMessage ?: e.toString())
    }
}
