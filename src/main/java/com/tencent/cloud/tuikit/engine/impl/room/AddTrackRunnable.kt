package com.tencent.cloud.tuikit.engine.impl.room

import album.process.TrackType
import android.media.MediaFormat
import app.transcode.Remuxer

/** Kind 12: adds track format b of type c to remuxer a. */
class AddTrackRunnable(val a: Any?, val b: Any?, val c: Any?, val kind: Int) : Runnable {
    override fun run() {
        (a as Remuxer).addTrack(b as MediaFormat, c as TrackType)
    }
}
