/*
 * A data class pairing an Int width with an Int height.
 */
package util

data class SizePair(val width: Int, val height: Int)
