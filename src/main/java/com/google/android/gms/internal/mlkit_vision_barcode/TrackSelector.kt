package com.google.android.gms.internal.mlkit_vision_barcode

import android.media.MediaExtractor
import android.media.MediaFormat

object TrackSelector {
    /** Index of the first track whose MIME type starts with [mimePrefix], or -1. */
    @JvmStatic
    fun findTrack(extractor: MediaExtractor, mimePrefix: String): Int =
        (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true
        } ?: -1
}
