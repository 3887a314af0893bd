package com.google.android.gms.internal.mlkit_common

import camera.CameraKey

object CameraKeys {
    @JvmStatic
    fun of(id: String, lensFacing: Any?, characteristics: Any?): CameraKey = CameraKey(id)
}
