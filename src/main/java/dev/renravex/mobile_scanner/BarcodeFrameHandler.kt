/*
 * Handles one ML Kit result for one frame. In NO_DUPLICATES mode it drops repeats, and it keeps
 * only barcodes that lie wholly inside the optional crop rectangle. It then either calls
 * scanner.callback directly or hands the work to AsyncResultTask on the IO dispatcher. Every path
 * that does not go async recycles the inverted bitmap, if there is one, and closes the frame,
 * because the analyzer leaves both of these to this handler.
 */
package dev.renravex.mobile_scanner

import android.graphics.Bitmap
import android.graphics.Rect

import androidx.camera.core.impl.h0_2

import camera.ImageFrame

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import config.ScanMode

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BarcodeFrameHandler(
    val scanner: MobileScanner,
    val imageProxy: ImageFrame,
    val inputImage: InputImage,
    val outputRef: Ref.ObjectRef<Bitmap>,
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val width: Int = imageProxy.width
        val height: Int = imageProxy.height
        val barcodes = result as List<Barcode>

        // Only non-null raw values are compared, in order, and an empty result never overwrites
        // lastValues. So for ["A"], then [], then ["A"] again, nothing is reported the third time.
        if (scanner.scanMode == ScanMode.NO_DUPLICATES) {
            val values = ArrayList<String>()
            for (barcode in barcodes) {
                val rawValue = barcode.rawValue
                if (rawValue != null) {
                    values.add(rawValue)
                }
            }

            val barcodeValues = values.toList()

            if (barcodeValues == scanner.lastValues) {
                // New values are the same as previous ones, so return.
                outputRef.element?.recycle()
                imageProxy.close()
                return Unit
            }
            if (barcodeValues.isNotEmpty()) {
                scanner.lastValues = barcodeValues
            }
        }

        val barcodeMap = ArrayList<Any>()

        for (barcode in barcodes) {
            val cropRect = scanner.cropRect
            if (cropRect != null) {
                // When a crop is set, a barcode without corner points is dropped.
                val corners = barcode.getCornerPoints() ?: continue

                val crop: Rect? = try {
                    // cropRect holds fractions of the frame; at 90 or 270 degrees x is scaled by
                    // height and y by width. For 640x480 with [0.25, 0.25, 0.75, 0.75] at 0
                    // degrees, the rectangle is (160, 120, 480, 360).
                    val isUpright = imageProxy.imageInfo.rotationDegrees() % 180 == 0
                    Rect(
                        ((cropRect[0] as Number).toFloat() * (if (isUpright) width else height)).roundToInt(),
                        ((cropRect[1] as Number).toFloat() * (if (isUpright) height else width)).roundToInt(),
                        ((cropRect[2] as Number).toFloat() * (if (isUpright) width else height)).roundToInt(),
                        ((cropRect[3] as Number).toFloat() * (if (isUpright) height else width)).roundToInt(),
                    )
                } catch (e: IllegalArgumentException) {
                    // roundToInt throws IllegalArgumentException for NaN, which gives a null crop
                    // and so drops the barcode.
                    null
                }

                if (crop == null || !corners.all { point -> crop.contains(point.x, point.y) }) {
                    // Ignore barcodes outside of the crop area.
                    continue
                }
            }

            barcodeMap.add(BarcodeUtils.toMap(barcode))
        }

        if (barcodeMap.isEmpty()) {
            outputRef.element?.recycle()
            imageProxy.close()
            return Unit
        }

        val rotationProvider = scanner.rotationProvider

        // Rotation falls back to 0 without a provider. At 0 or 180 the InputImage width and height
        // are passed unchanged; otherwise they are swapped.
        val rotation = (rotationProvider?.cameraInfo() as h0_2?)?.b() ?: 0
        val invertSize = rotation % 180 == 0

        if (!scanner.asyncOutput) {
            scanner.callback.invoke(
                barcodeMap,
                null,
                if (invertSize) inputImage.width else inputImage.height,
                if (invertSize) inputImage.height else inputImage.width,
            )

            outputRef.element?.recycle()
            imageProxy.close()
        } else {
            // In async mode, recycling the bitmap and closing the frame are left to
            // AsyncResultTask.
            CoroutineScope(Dispatchers.IO).launch(
                block = AsyncResultTask(outputRef, imageProxy, scanner, barcodeMap),
            )
        }

        return Unit
    }
}
