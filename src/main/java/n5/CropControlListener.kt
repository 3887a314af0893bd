package n5

interface CropControlListener {
  /** [change] is null when the session was cancelled or changed nothing. */
  fun onCropSessionFinished(change: CropChange?)
}
