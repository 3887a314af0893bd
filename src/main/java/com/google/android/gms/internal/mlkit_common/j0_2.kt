package com.google.android.gms.internal.mlkit_common

import android.os.Looper

object j0_2 {
    /** Whether this is the main looper's thread. */
    @JvmStatic
    fun b(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()
}
