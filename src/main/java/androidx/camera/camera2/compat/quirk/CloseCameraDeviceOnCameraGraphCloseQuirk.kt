package androidx.camera.camera2.compat.quirk

import android.os.Build

/** The camera device must be closed together with its camera graph (older camera HALs). */
class CloseCameraDeviceOnCameraGraphCloseQuirk {
    companion object {
        fun isEnabled(): Boolean = Build.VERSION.SDK_INT <= 23
    }
}
