package com.tencent.cloud.tuikit.engine.impl.room

import album.process.TrackType
import android.media.MediaFormat
import app.transcode.Remuxer

/** Kind 12: adds the track format of the given type to the remuxer. */
class AddTrackRunnable(val remuxer: Any?, val format: Any?, val trackType: Any?, val kind: Int) : Runnable {
    override fun run() {
        (remuxer as Remuxer).addTrack(format as MediaFormat, trackType as TrackType)
    }
}
