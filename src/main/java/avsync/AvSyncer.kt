package avsync

import java.util.concurrent.atomic.AtomicLong

/** Latest video and audio timestamps (ms) of a transcode; Long.MIN_VALUE while unset. */
class AvSyncer(kind: Int) {
    val videoTimeMs = AtomicLong(Long.MIN_VALUE)
    val audioTimeMs = AtomicLong(Long.MIN_VALUE)
}
