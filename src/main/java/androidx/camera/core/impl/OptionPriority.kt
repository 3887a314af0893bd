package androidx.camera.core.impl

/** Priority of a request option. */
enum class OptionPriority {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL,
}
