package com.google.android.gms.internal.mlkit_common

import android.graphics.Bitmap

/** The converted-bitmap transform: a colour-inverted copy, so light-on-dark codes read as dark-on-light. */
object BitmapInverter {
    @JvmStatic
    fun invert(src: Bitmap): Bitmap {
        val pixels = IntArray(src.width * src.height)
        src.getPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
        for (i in pixels.indices) pixels[i] = pixels[i] xor 0x00ffffff
        return Bitmap.createBitmap(pixels, src.width, src.height, Bitmap.Config.ARGB_8888)
    }
}
