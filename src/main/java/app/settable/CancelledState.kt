package app.settable

/** The value a cancelled future holds; [interrupt] tells whether the cancel asked to interrupt. */
class CancelledState(val interrupt: Boolean)
