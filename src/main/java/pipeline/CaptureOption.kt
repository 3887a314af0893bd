package pipeline

/** The AE mode used by a focus and metering request. */
enum class CaptureOption {
    DEFAULT,
    ON_AUTO_FLASH,
}
