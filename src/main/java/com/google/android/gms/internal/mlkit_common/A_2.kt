package com.google.android.gms.internal.mlkit_common

import camera.CameraKey

object A_2 {
    @JvmStatic
    fun a(id: String, lensFacing: Any?, characteristics: Any?): CameraKey = CameraKey(id)
}
