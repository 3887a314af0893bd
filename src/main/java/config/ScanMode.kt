package config

/** How the scanner treats successive frames. */
enum class ScanMode {
    NORMAL,
    NO_DUPLICATES,
    UNRESTRICTED,
}
