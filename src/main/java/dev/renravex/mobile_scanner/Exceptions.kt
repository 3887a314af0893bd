package dev.renravex.mobile_scanner

/** No camera is bound yet. */
class CameraNotReadyException : Exception()

/** The scanner was already started. */
class b_2 : Exception()

/** The camera could not be opened. */
class d_2 : Exception()

/** No camera is available. */
class w_2 : Exception()
