package dev.renravex.mobile_scanner

/** No camera is bound yet. */
class CameraNotReadyException : Exception()

/** The scanner was already started. */
class AlreadyStartedException : Exception()

/** The camera could not be opened. */
class CameraErrorException : Exception()

/** No camera is available. */
class NoCameraException : Exception()
