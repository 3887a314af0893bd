package pipeline

/** How one 3A routine (AF, AE or AWB) is locked during a focus and metering request. */
enum class CaptureSetting {
    DEFAULT,
    IMMEDIATE,
    AFTER_NEW_SCAN,
}
