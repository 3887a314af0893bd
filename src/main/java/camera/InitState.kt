package camera

/** The camera runtime's lifecycle. */
enum class InitState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZING_ERROR,
    INITIALIZED,
    SHUTDOWN,
}
