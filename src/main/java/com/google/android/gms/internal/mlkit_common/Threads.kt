package com.google.android.gms.internal.mlkit_common

import android.os.Looper

object Threads {
    /** Whether this is the main looper's thread. */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()
}
