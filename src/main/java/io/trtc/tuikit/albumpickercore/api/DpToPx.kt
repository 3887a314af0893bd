/*
 * Converts dp to pixels by the display density: at density 2.0, 16 dp gives 32.0.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context

fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density
