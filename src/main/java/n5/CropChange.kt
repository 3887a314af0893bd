/*
 * Pairs the crop states before and after one confirmed crop session.
 */
package n5

data class CropChange(val previous: CropState, val next: CropState)
