package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.content.res.Configuration

/** The picker's colours (ARGB) and font sizes (sp), one instance per application, light or dark by the system's night mode. */
class AlbumPickerCoreTheme private constructor(context: Context) {
    private val dark = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val backgroundColorSecondary: Int = if (dark) 0xFF2B2C2F.toInt() else 0xFFF0F1F3.toInt()
    val textColor: Int = if (dark) 0xFFFFFFFF.toInt() else 0xFF1C1C1E.toInt()
    val currentPrimaryColor: Int = 0xFF1C66E5.toInt()
    val smallFontSize: Float = 12f
    val normalFontSize: Float = 14f

    companion object {
        @Volatile private var instance: AlbumPickerCoreTheme? = null

        @JvmStatic
        fun getInstance(context: Context): AlbumPickerCoreTheme =
            instance ?: synchronized(this) { instance ?: AlbumPickerCoreTheme(context.applicationContext ?: context).also { instance = it } }
    }
}
