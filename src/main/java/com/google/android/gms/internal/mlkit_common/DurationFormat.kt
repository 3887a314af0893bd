package com.google.android.gms.internal.mlkit_common

import java.util.Locale

object DurationFormat {
    /** Formats a duration in milliseconds as mm:ss, or h:mm:ss from one hour. */
    @JvmStatic
    fun format(durationMs: Int): String {
        val s = durationMs / 1000
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
