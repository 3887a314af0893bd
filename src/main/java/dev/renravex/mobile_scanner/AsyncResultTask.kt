package dev.renravex.mobile_scanner

import android.graphics.Bitmap
import camera.ImageFrame
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Reports one frame's barcodes off the main thread, with the converted image as PNG bytes when there is one. */
class AsyncResultTask(
    val outputRef: Ref.ObjectRef<Bitmap>,
    val frame: ImageFrame,
    val scanner: MobileScanner,
    val barcodes: ArrayList<Any>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap: Bitmap? = outputRef.element
        val bytes = bitmap?.let {
            val stream = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        }
        scanner.callback(barcodes, bytes, bitmap?.width ?: frame.width, bitmap?.height ?: frame.height)
        bitmap?.recycle()
        frame.close()
    }
}
