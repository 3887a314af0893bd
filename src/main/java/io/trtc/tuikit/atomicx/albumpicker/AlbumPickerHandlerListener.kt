package io.trtc.tuikit.atomicx.albumpicker

/** The bodies of the picker listener's posted steps: each forwards one result to the handler's reply. */
object AlbumPickerHandlerListener {
  /** One string result. */
  @JvmStatic
  fun answerResult(result: String, handler: AlbumPickerHandler) {
    handler.answer(result)
  }

  /** The picked list, followed by the two strings that come with it. */
  @JvmStatic
  fun answerList(items: List<*>, handler: AlbumPickerHandler, first: String, second: String) {
    handler.answer(listOf(items, first, second))
  }
}
