package com.google.android.gms.internal.mlkit_common

import plugin.Orientation

/** Turns a device orientation into the event the host receives. */
object OrientationEvents {
    @JvmStatic
    fun toEvent(p: Orientation): Any? = mapOf("name" to "orientation", "data" to p.name)
}
