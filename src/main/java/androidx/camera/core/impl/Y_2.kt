package androidx.camera.core.impl

/** Priority of a request option. */
enum class Y_2 {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL,
}
