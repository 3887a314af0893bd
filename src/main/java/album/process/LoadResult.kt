package album.process

import android.graphics.Bitmap

/** The outcome of one thumbnail load. */
sealed interface LoadResult

class LoadSuccess(val bitmap: Bitmap) : LoadResult

enum class LoadOutcome : LoadResult { FAILED, CANCELED }
