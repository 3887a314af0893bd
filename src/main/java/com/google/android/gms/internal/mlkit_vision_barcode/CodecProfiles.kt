package com.google.android.gms.internal.mlkit_vision_barcode

import android.media.MediaFormat

object CodecProfiles {
    /** (profile, level) of [format]; 0 for a key that is absent. */
    @JvmStatic
    fun profileAndLevel(format: MediaFormat): Pair<Int, Int> = Pair(
        if (format.containsKey(MediaFormat.KEY_PROFILE)) format.getInteger(MediaFormat.KEY_PROFILE) else 0,
        if (format.containsKey(MediaFormat.KEY_LEVEL)) format.getInteger(MediaFormat.KEY_LEVEL) else 0,
    )
}
