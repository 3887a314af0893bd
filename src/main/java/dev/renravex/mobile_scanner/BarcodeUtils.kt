/*
 * Flattens a barcode into a string-keyed map of its values, format and type. Corner points become
 * x/y maps and the bounding box becomes width and height, all as doubles; either entry is null
 * when the barcode lacks it.
 */
package dev.renravex.mobile_scanner

import com.google.mlkit.vision.barcode.common.Barcode

/** Turns barcodes into maps the host's codec can carry. */
object BarcodeUtils {
    fun toMap(barcode: Barcode): Map<String, Any?> = mapOf(
        "rawValue" to barcode.rawValue,
        "displayValue" to barcode.displayValue,
        "rawBytes" to barcode.rawBytes,
        "format" to barcode.format,
        "type" to barcode.valueType,
        "corners" to barcode.getCornerPoints()?.map { mapOf("x" to it.x.toDouble(), "y" to it.y.toDouble()) },
        "size" to barcode.boundingBox?.let { mapOf("width" to it.width().toDouble(), "height" to it.height().toDouble()) },
    )
}
