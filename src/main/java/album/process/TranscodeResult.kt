/*
 * A transcode's outcome: the output file, an optional error message and a success flag.
 */
package album.process

import java.io.File

data class TranscodeResult(val file: File, val error: String?, val success: Boolean)
