package androidx.camera.camera2.compat.quirk

import android.os.Build

/** Some Samsung devices crop the output more than requested below API 27. */
class ExtraCroppingQuirk {
    companion object {
        private val MODELS = setOf("SM-T580", "SM-J710MN", "SM-A320FL", "SM-G570M", "SM-G610F", "SM-G610M")

        fun isEnabled(): Boolean =
            "samsung".equals(Build.BRAND, ignoreCase = true) && Build.MODEL.uppercase() in MODELS && Build.VERSION.SDK_INT <= 26
    }
}
