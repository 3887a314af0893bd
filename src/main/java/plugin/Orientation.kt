package plugin

/** Device orientations reported to the host. */
enum class Orientation {
    PORTRAIT_UP,
    LANDSCAPE_LEFT,
    PORTRAIT_DOWN,
    LANDSCAPE_RIGHT,
}
