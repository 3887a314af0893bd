/*
 * The two compression levels the picker offers: standard and high.
 */
package io.trtc.tuikit.albumpickercore.api

enum class CompressQuality { STANDARD, HIGH }
